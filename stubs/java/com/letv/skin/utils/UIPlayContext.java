// Stand-in for the player skin library's UIPlayContext (the library cannot be had): the state the skin shows, as PlayCenter
// sets it; the plain skin shows only the title, and PlayCenter reads back the rate it set.
package com.letv.skin.utils;

import com.lecloud.entity.ActionInfo;
import com.letv.controller.interfacev1.ILetvPlayerController;

import java.util.Map;

public class UIPlayContext {

    private int currentRateType;
    private String videoTitle;

    public void setSkinBuildType(int skinBuildType) {
    }

    public void setScreenResolution(int screenResolution) {
    }

    public void setActivityId(String activityId) {
    }

    public void registerPlayerController(ILetvPlayerController playerController) {
    }

    /** The stand-in skin has no pause button, so the user never pauses through it. */
    public boolean isClickPauseByUser() {
        return false;
    }

    public int getCurrentRateType() {
        return currentRateType;
    }

    public void setCurrentRateType(int currentRateType) {
        this.currentRateType = currentRateType;
    }

    public void setRateTypeItems(Map<Integer, String> rateTypeItems) {
    }

    public void setActionInfo(ActionInfo actionInfo) {
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setDownloadable(boolean downloadable) {
    }

    public void setMultCurrentLiveId(String multCurrentLiveId) {
    }

    public void setIsPlayingAd(boolean playingAd) {
    }
}
