/*
 * Gson-filled result of the online-count request; the count arrives as a string, and nowTime stays
 * 0 when absent.
 */
package com.lecloud.js.action.entity;

public class LinePeople {

    private String count;   //用户数量
    private long nowTime;   //当前接口系统时间

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }
}
