// Stand-in for the player skin library's UIPlayContext (the library cannot be had): the state the skin shows, as PlayCenter sets it.
package com.letv.skin.utils;

import com.lecloud.entity.ActionInfo;
import com.letv.controller.interfacev1.ILetvPlayerController;

import java.util.Map;

public class UIPlayContext {

    private int skinBuildType;
    private int screenResolution;
    private String activityId;
    private ILetvPlayerController playerController;
    private boolean clickPauseByUser;
    private int currentRateType;
    private Map<Integer, String> rateTypeItems;
    private ActionInfo actionInfo;
    private String videoTitle;
    private boolean downloadable;
    private String multCurrentLiveId;
    private boolean playingAd;

    public void setSkinBuildType(int skinBuildType) {
        this.skinBuildType = skinBuildType;
    }

    public void setScreenResolution(int screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void registerPlayerController(ILetvPlayerController playerController) {
        this.playerController = playerController;
    }

    /** The stand-in skin has no pause button, so the user never pauses through it. */
    public boolean isClickPauseByUser() {
        return clickPauseByUser;
    }

    public int getCurrentRateType() {
        return currentRateType;
    }

    public void setCurrentRateType(int currentRateType) {
        this.currentRateType = currentRateType;
    }

    public void setRateTypeItems(Map<Integer, String> rateTypeItems) {
        this.rateTypeItems = rateTypeItems;
    }

    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setMultCurrentLiveId(String multCurrentLiveId) {
        this.multCurrentLiveId = multCurrentLiveId;
    }

    public void setIsPlayingAd(boolean playingAd) {
        this.playingAd = playingAd;
    }
}
