/*
 * Stands in for the player's normal state listener during a time-shift seek. It starts playback on
 * prepare complete, sends seek complete on first render or seek error on a no-stream or decode
 * error, and in those two end cases it ends the seek and puts the normal listener back. Other
 * states are ignored while it is in place.
 */
package com.letv.controller;

import android.os.Bundle;

import com.lecloud.log.KLog;
import com.letv.universal.iplay.EventPlayProxy;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;

/**
 * 时移播放状态监听
 */
class TimeShiftStateListener implements OnPlayStateListener {

    final LetvPlayer player;

    TimeShiftStateListener(LetvPlayer player) {
        this.player = player;
    }

    private void restoreDefaultListener() {
        KLog.d();
        // The seek is ended before the normal listener comes back, so that listener does not take
        // part in a seek.
        player.endTimeShiftSeek();
        player.setOnPlayStateListener(player.playStateListener);
    }

    @Override
    public void videoState(int state, Bundle data) {
        KLog.d("onGetTimeShirtUrl msg:" + state);
        switch (state) {
            case IPlayer.MEDIA_EVENT_FIRST_RENDER:// 开始播放
                player.sendEvent(EventPlayProxy.PLAYER_TIME_SHIRT_SEEK_COMPLETE, null);
                restoreDefaultListener();
                break;
            case IPlayer.MEDIA_EVENT_PREPARE_COMPLETE:// 准备完成
                // Preparation finishing only starts playback; the listener stays in place until
                // first render or failure.
                player.mediaPlayer.start();
                break;
            case IPlayer.MEDIA_ERROR_NO_STREAM:// 失败
            case IPlayer.MEDIA_ERROR_DECODE_ERROR:// 失败
                player.sendEvent(EventPlayProxy.PLAYER_TIME_SHIRT_SEEK_ERROR, null);
                restoreDefaultListener();

                break;
        }
    }
}
