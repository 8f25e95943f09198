/*
 * Wraps one SDK ad element for playback. createFromAdElementMime copies its click URL, duration
 * and media URL and creates an AdStatusManager; the on* methods then forward click and playback
 * events to that manager. AdManager builds one per successfully combined segment. The event
 * methods do nothing until createFromAdElementMime has run. onAdClicked needs that call first,
 * since it reads the wrapped element.
 */
package com.lecloud.ad.types;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lecloud.ad.WebViewActivity;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.types.AdElementMime;

import java.io.Serializable;

/**
 * 描述：一则广告的信息
 */
public class BaseAdElement implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 视频素材的id
     */
    public String sid;
    /**
     * 频道id
     */
    public String pid;
    /**
     * 视频素材文件的存放本地的时候的URL
     */
    public String localPath;
    /**
     * 类型
     */
    public int mediaFileType;
    /**
     * 点击状态
     */
    public int clickShowType;
    /**
     * 文字标题
     */
    public String text;
    /**
     * 文字链接
     */
    public String textEx;
    /**
     * 视频素材文件的URL
     */
    public String mediaFileUrl;
    /**
     * 标识符
     */
    public int index;
    /**
     * 是否是离线广告
     */
    public int isRequestOffline;
    /**
     * 错误码
     */
    public int errCode = -1;
    /**
     * 标识是否已经曝光
     */
    public boolean hadExposed = false;
    /**
     * 视频长度 毫秒
     */
    public int duration;
    /**
     * 视频点播的时候会用到videoId
     */
    public String vid;

    private AdElementMime mAdElementMime;

    private AdStatusManager mAdStatusManager;

    private String clickUrl;

    private String shortPath;

    /**
     * Type 5 is the only value treated as non-complex; any other mediaFileType returns true.
     */
    public boolean isComplexAD() {
        return mediaFileType != 5;
    }

    public String getClickThrough() {
        return clickUrl;
    }

    /**
     * 点播还是直播的音频url
     **/
    public String streamURL;

    public BaseAdElement() {
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Only clickUrl, duration and mediaFileUrl are copied; other public fields keep their
     * defaults. Returns this so it can be chained after the constructor, as AdManager does.
     */
    public BaseAdElement createFromAdElementMime(AdElementMime adElementMime) {
        mAdElementMime = adElementMime;
        clickUrl = adElementMime.getClickThrough();
        duration = adElementMime.duration;
        mediaFileUrl = adElementMime.mediaFileUrl;
        this.mAdStatusManager = new AdStatusManager(adElementMime);
        return this;
    }

    /**
     * With clickShowType 2, the URL opens in WebViewActivity titled "广告". If starting that
     * activity throws, and for every other value, the URL goes to the system ACTION_VIEW handler.
     * The click is reported only after a launch call returns.
     */
    public void onAdClicked(Context mContext, String mClickUrl) {
        // 2: 在内置浏览器中打开
        if (mAdElementMime.clickShowType == 2) {
            try {
                Intent __webIntent = new Intent(mContext, WebViewActivity.class);
                __webIntent.putExtra("title", "广告");
                __webIntent.putExtra("url", mClickUrl);
                mContext.startActivity(__webIntent);
            } catch (Exception e) {
                Intent __webIntent = new Intent(Intent.ACTION_VIEW);
                __webIntent.setData(Uri.parse(mClickUrl));
                mContext.startActivity(__webIntent);
            }
        } else {
            Intent __webIntent = new Intent(Intent.ACTION_VIEW);
            __webIntent.setData(Uri.parse(mClickUrl));
            mContext.startActivity(__webIntent);
        }
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdClicked();
        }
    }

    /**
     * This and the playback event methods below forward to the status manager and do nothing while
     * it is null.
     */
    public void onAdPlayStart() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPlayStart();
        }
    }

    public void onAdLoadError() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdLoadError();
        }
    }

    public void onAdPlayComplete() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPlayComplete();
        }
    }

    public void onAdResumed() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdResumed();
        }
    }

    public void onAdPaused() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPaused();
        }
    }

}
