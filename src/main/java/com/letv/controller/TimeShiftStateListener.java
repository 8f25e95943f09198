package com.letv.controller;

import android.os.Bundle;

import com.lecloud.log.KLog;
import com.letv.universal.iplay.OnPlayStateListener;

/**
 * 时移播放状态监听
 */
class TimeShiftStateListener implements OnPlayStateListener {

    final LetvPlayer player;

    TimeShiftStateListener(LetvPlayer player) {
        this.player = player;
    }

    /**
     * Ends the time-shift seek and puts the normal state listener back, so this listener is used
     * for one seek only.
     */
    private void restoreDefaultListener() {
        KLog.d();
        player.endTimeShiftSeek();
        player.setOnPlayStateListener(player.playStateListener);
    }

    @Override
    public void videoState(int msg, Bundle data) {
        KLog.d("onGetTimeShirtUrl msg:" + msg);
        switch (msg) {
            case 2:// 开始播放
                player.sendEvent(4216, null);
                restoreDefaultListener();
                break;
            case 4:// 获取url成功
                // A url arriving only starts playback; the listener stays in place until first
                // render or failure.
                player.mediaPlayer.start();
                break;
            case 100:// 失败
            case 101:// 失败
                player.sendEvent(4217, null);
                restoreDefaultListener();

                break;
        }
    }
}
