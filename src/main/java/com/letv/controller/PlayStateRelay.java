/*
 * Forwards each player state to LetvPlayer's handler as a Message whose what is the state and
 * whose obj is the bundle. Before that, buffer start becomes play complete once a live with a
 * positive end time has reached it, e.g. current 5000 with end 5000 completes, but with end 0 it
 * never does.
 */
package com.letv.controller;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lecloud.leutils.LeLog;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.OnPlayStateListener;

/**
 * 播放状态监听
 */
class PlayStateRelay implements OnPlayStateListener {

    final LetvPlayer player;

    PlayStateRelay(LetvPlayer player) {
        this.player = player;
    }

    @Override
    public void videoState(int state, Bundle bundle) {
        Log.w("lecplayer", "[LEPlayer][play state] state:" + state);
        // 5: 缓冲开始
        if (state == IPlayer.MEDIA_EVENT_BUFFER_START)
            LeLog.d("123", "current" + player.playContext.getCurrentLiveTime() + "   end:" + player.playContext.getLiveEndTime());
        if (state == IPlayer.MEDIA_EVENT_BUFFER_START && player.playContext.getLiveEndTime() > 0
                && player.playContext.getCurrentLiveTime() >= player.playContext.getLiveEndTime()) {
            LeLog.d("lecplayer", "[live to vod] play state buffer start -> complete");
            state = IPlayer.MEDIA_EVENT_PLAY_COMPLETE; // 播放完成
        }
        Message msg = player.handler.obtainMessage();
        msg.what = state;
        msg.obj = bundle;
        player.handler.sendMessage(msg);
    }
}
