/*
 * Turns ad playback callbacks into LetvPlayer events for ad start, ad end and ad position. On
 * completion it clears the playing-ad flag and, only when a play proxy is in use, tells the play
 * worker the ad is done.
 */
package com.letv.controller;

import android.os.Bundle;

import com.letv.controller.interfacev1.OnSubstanceListener;
import com.letv.universal.iplay.EventPlayProxy;

/**
 * 贴片广告监听
 */
class SubstanceEventListener implements OnSubstanceListener {

    final LetvPlayer player;

    SubstanceEventListener(LetvPlayer player) {
        this.player = player;
    }

    @Override
    public void onStartPlay() {
        //发送广告开始播放事件
        player.sendEvent(EventPlayProxy.PLAYER_PROXY_AD_START, null);
    }

    @Override
    public void onPlayComplete() {
        // The flag is cleared before the end event is sent, so listeners of that event already see
        // no ad playing.
        player.playContext.setPlayingAd(false);
        player.sendEvent(EventPlayProxy.PLAYER_PROXY_AD_END, null);
        if (!player.usesPlayProxy()) {
            return;
        }
        PlayProxy playProxy = (PlayProxy) player.playProxy;
        playProxy.getPlayWorker().playAdDone();
    }

    @Override
    public void onPlayPrepared() {
    }

    /**
     * 监测广告播放时间
     */
    @Override
    public void onPlaying(int time) {
        // The current ad time is stored only for an AdPlayer; other ad players leave the
        // stored value unchanged.
        if (player.adPlayer instanceof AdPlayer) {
            player.playContext.setAdPlayerCurTime(((AdPlayer) player.adPlayer).getAdPlaybackPosition());
        }
        // The position in the bundle is stored under the event code written as a string, beside
        // the usual "state" entry.
        Bundle data = new Bundle();
        data.putInt("state", EventPlayProxy.PLAYER_PROXY_AD_POSITION);
        data.putInt(String.valueOf(EventPlayProxy.PLAYER_PROXY_AD_POSITION), time);
        player.sendEvent(EventPlayProxy.PLAYER_PROXY_AD_POSITION, data);
    }
}
