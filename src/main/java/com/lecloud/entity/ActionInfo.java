/*
 * Holds one live activity as a serializable record: its names, cover, page URL, encrypted string,
 * error fields and its list of LiveInfo entries. Beyond plain accessors, the lookup methods pick
 * entries from the lives list by position, by liveId or by playability. Playability depends on
 * each entry's status and on the global LeCloudPlayerConfig live-to-vod switch.
 * getFirstCanPlayLiveInfo builds on getCanPlayLiveInfos, so both follow the same filter.
 */
package com.lecloud.entity;

import android.text.TextUtils;

import com.lecloud.config.LeCloudPlayerConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionInfo implements Serializable {
    private static final long serialVersionUID = 3275024694823553537L;

    private String activityId;
    private String activityName;
    private String coverImgUrl;
    private String description;
    private int liveNum;
    private String ark;//加密串

    private String playerPageUrl;

    /**
     * May be null; each lookup below checks for that before reading it.
     */
    private List<LiveInfo> lives;

    private String errCode;
    private String errMsg;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public String getPlayerPageUrl() {
        return playerPageUrl;
    }

    public void setPlayerPageUrl(String playerPageUrl) {
        this.playerPageUrl = playerPageUrl;
    }

    public List<LiveInfo> getLiveInfos() {
        return lives;
    }

    public void setLiveInfos(List<LiveInfo> lives) {
        this.lives = lives;
    }

    /**
     * Returns null when the list is null or empty; otherwise the list's own get runs, so an
     * out-of-range index throws IndexOutOfBoundsException.
     */
    public LiveInfo getLiveInfo(int index) {
        if(this.lives==null || this.lives.size()==0)
            return null;
        return this.lives.get(index);
    }

    /**
     * Linear scan that returns the first entry whose id matches, or null when the list is null or
     * nothing matches.
     */
    public LiveInfo getLiveInfoById(String liveId){
        if(this.lives==null)
            return null;
        Iterator<LiveInfo> iterator = this.lives.iterator();
        while (iterator.hasNext()){
            LiveInfo info = iterator.next();
            if(info.getLiveId().equals(liveId)){
                return info;
            }
        }
        return null;
    }

    /**
     * Returns null when no entry is playable, so callers need to check the result.
     */
    public LiveInfo getFirstCanPlayLiveInfo(){
        List<LiveInfo> lives = getCanPlayLiveInfos();
        if(lives.isEmpty()){
            return null;
        }else{
            return lives.get(0);
        }
    }

    /**
     * Builds a new list on each call and keeps the original order. An entry is included if it is
     * on use, or if it has ended while live-to-vod is enabled. With statuses [0, 1, 3] the result
     * is [1, 3] when the switch is on and [1] when it is off.
     */
    public List<LiveInfo> getCanPlayLiveInfos(){
        List<LiveInfo> lives = new ArrayList<>();
        if(this.lives!=null) {
            for (LiveInfo info : this.lives) {
                if (info.isOnUse() || (LeCloudPlayerConfig.getInstance().isUseLiveToVod() && info.isEnd())) {
                    lives.add(info);
                }
            }
        }
        return lives;
    }

    /**
     * Matching uses TextUtils.equals, so a null liveId matches an entry with a null id; returns -1
     * when nothing matches.
     */
    public int IndexOfLiveInfo(String liveId){
        for(LiveInfo liveInfo : lives){
            if(TextUtils.equals(liveInfo.getLiveId(), liveId)){
                // LiveInfo does not override equals, so indexOf finds this same object by
                // identity.
                return lives.indexOf(liveInfo);
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        // An empty string stands in for the list when lives is null.
        String liveInfo = "";
        if(lives!=null){
            liveInfo = lives.toString();
        }
        return "ActionInfo [activityId=" + activityId + ", activityName="
                + activityName + ", ark="
                + ark + ", liveNum="
                + liveNum + ",lives:" + liveInfo + "]";
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getArk() {
        return ark;
    }

    public void setArk(String ark) {
        this.ark = ark;
    }
}
