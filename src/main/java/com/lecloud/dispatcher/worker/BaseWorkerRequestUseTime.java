/*
 * Holds a play worker's timing for its ad, media and dispatch requests, along with the ad flags.
 * Each duration is a difference of System.currentTimeMillis values: startRequestAd pairs with
 * playAdDone, and the media start time set by a subclass pairs with requestMeiziDone. Dispatch
 * time is filled in by subclasses. The getters expose the results, with 0 after a reset or before
 * any measurement.
 */
package com.lecloud.dispatcher.worker;

/**
 * 网络请求时间 统计，控制类
 */
public abstract class BaseWorkerRequestUseTime {

    private long startRequestAdTime;
    protected long startRequestMeiziTime;

    /**
     * 请求广告耗时
     */
    protected long requestAdTime;
    /**
     * 请求媒资耗时
     */
    protected long requestMeiziTime;

    /**
     * 请求调度耗时
     */
    protected long requestDispacherTime;
    /**
     * 开始请求调度时间
     */
    protected long startRequestDispacherTime;

    /**
     * 广告有无状态
     */
    protected static final int ADJOINT_STATUS_NO = 0;
    protected static final int ADJOINT_STATUS_PINJIE = 1;
    /**
     * 广告有无 标记
     */
    protected int adJoint;

    /**
     * 开始请求广告时间
     */
    public void startRequestAd() {
        startRequestAdTime = System.currentTimeMillis();
    }

    /**
     * 广告请求耗时
     */
    public long getAdRequestUseTime() {
        return requestAdTime;
    }

    /**
     * 广告请求耗时 记录
     */
    public void setRequestAdTime(long time) {
        requestAdTime = time;
    }

    public int getAdJoint() {
        return adJoint;
    }

    public void setAdJoint(int status) {
        adJoint = status;
    }

    /**
     * 是否请求广告
     */
    private boolean isAd = true;

    /**
     * Defaults to true; ActionPlayWorker checks it through getAd before it requests an ad.
     */
    public void setAD(boolean isAd) {
        this.isAd = isAd;
    }

    public boolean getAd() {
        return isAd;
    }

    protected void requestMeiziDone() {
        requestMeiziTime = System.currentTimeMillis() - startRequestMeiziTime;
    }

    public long getRequestMeiziTime() {
        return requestMeiziTime;
    }

    public long getRequestDispacherTime() {
        return requestDispacherTime;
    }


    /**
     * 结束广告请求时间 统计
     */
    public void playAdDone() {
        // If startRequestAd was never called, the start time is 0 and the result is the raw
        // current time.
        requestAdTime = System.currentTimeMillis() - startRequestAdTime;
    }

}
