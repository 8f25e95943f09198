/*
 * Passes every message on its Looper to LetvPlayer.handlePlayerMessage; the no-argument Handler
 * constructor uses the creating thread's Looper.
 */
package com.letv.controller;

import android.os.Handler;
import android.os.Message;

/**
 * 播放消息handler
 */
class PlayerHandler extends Handler {

    final LetvPlayer player;

    PlayerHandler(LetvPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        player.handlePlayerMessage(msg);
    }

}
