/*
 * Builds parameter Bundles for the LecPlayerPlus core and sends them through IPlayer.setParameter.
 * Each setter first checks isPlayCore1, so other cores receive nothing. Every bundle carries cmd,
 * arg1 and arg2, with arg2 set to 0 when a command has only one value, plus PLAYER_PARAM set to
 * PARAM_PLAYER_CONFIRM. The target id passed is the player's own getPlayerId, and LecPlayerPlus
 * acts on a bundle only when that id is "lecplayer".
 */
package com.letv.universal.play.util;

import android.os.Bundle;

import com.letv.lecplayer.LecPlayer;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.playercore.LecPlayerPlus;

public class PlayerParamsHelper {
    //软硬解码两种模式，value=1 软解模式，value=0硬解模式
    public static int SOFTWARE_DECODER = 1;
    public static int HARDWARE_DECODER = 0;

    /**
     * value becomes arg1 of the software-decoder command, so pass SOFTWARE_DECODER (1) or
     * HARDWARE_DECODER (0).
     */
    public static void setDecoder(IPlayer iPlayer, int value) {
        if (iPlayer != null && isPlayCore1(iPlayer)) {
            Bundle bundle = new Bundle();
            bundle.putInt(IPlayer.PARAM_KEY_CMD, LecPlayer.lec_player_parameter_decoder_software);
            bundle.putInt(IPlayer.PARAM_KEY_ARG1, value);
            bundle.putInt(IPlayer.PARAM_KEY_ARG2, 0);
            bundle.putInt(IPlayer.PLAYER_PARAM, IPlayer.PARAM_PLAYER_CONFIRM);
            iPlayer.setParameter(iPlayer.getPlayerId(), bundle);
        }
    }

    //视图尺寸变化设置
    public static void setViewSizeChange(IPlayer iPlayer, int width, int height) {
        if (iPlayer != null && isPlayCore1(iPlayer)) {
            Bundle bundle = new Bundle();
            bundle.putInt(IPlayer.PARAM_KEY_CMD, LecPlayer.lec_player_parameter_window_changed);
            bundle.putInt(IPlayer.PARAM_KEY_ARG1, width);
            bundle.putInt(IPlayer.PARAM_KEY_ARG2, height);
            bundle.putInt(IPlayer.PLAYER_PARAM, IPlayer.PARAM_PLAYER_CONFIRM);
            iPlayer.setParameter(iPlayer.getPlayerId(), bundle);
        }
    }

    //预加载设置
    public static void setPreCache(IPlayer iPlayer, int timeMs) {
        // No separate null check here, because isPlayCore1 already returns false for a null
        // player.
        if (isPlayCore1(iPlayer)) {
            Bundle bundle = new Bundle();
            bundle.putInt(IPlayer.PARAM_KEY_CMD, LecPlayer.lec_player_parameter_precache_ms);
            bundle.putInt(IPlayer.PARAM_KEY_ARG1, timeMs);
            bundle.putInt(IPlayer.PARAM_KEY_ARG2, 0);
            bundle.putInt(IPlayer.PLAYER_PARAM, IPlayer.PARAM_PLAYER_CONFIRM);
            iPlayer.setParameter(iPlayer.getPlayerId(), bundle);
        }
    }

    //最大预加载设置
    public static void setMaxCache(IPlayer iPlayer, int timeMs) {
        if (isPlayCore1(iPlayer)) {

            Bundle bundle = new Bundle();
            bundle.putInt(IPlayer.PARAM_KEY_CMD, LecPlayer.lec_player_parameter_max_cache_ms);
            bundle.putInt(IPlayer.PARAM_KEY_ARG1, timeMs);
            bundle.putInt(IPlayer.PARAM_KEY_ARG2, 0);
            bundle.putInt(IPlayer.PLAYER_PARAM, IPlayer.PARAM_PLAYER_CONFIRM);
            iPlayer.setParameter(iPlayer.getPlayerId(), bundle);
        }
    }

    //添加水印
    public static void setWaterMark(IPlayer iPlayer, int x, int y) {
        if (isPlayCore1(iPlayer)) {

            Bundle bundle = new Bundle();
            bundle.putInt(IPlayer.PARAM_KEY_CMD, 1);
            bundle.putInt(IPlayer.PARAM_KEY_ARG1, x);
            bundle.putInt(IPlayer.PARAM_KEY_ARG2, y);
            bundle.putInt(IPlayer.PLAYER_PARAM, IPlayer.PARAM_PLAYER_CONFIRM);
            iPlayer.setParameter(iPlayer.getPlayerId(), bundle);
        }
    }

    /**
     * 判断播放器是否为LecPlayerPlus
     */
    public static boolean isPlayCore1(IPlayer iPlayer) {
        // A null player or a null id gives false. For example, LecPlayerPlus returns "lecplayer"
        // and passes, MediaPlayerPlus returns "mediaplayer" and fails, and BasePlayer returns null
        // and fails.
        return iPlayer != null && iPlayer.getPlayerId() != null && (iPlayer.getPlayerId().equals(IPlayer.PLAYER_CORE_1) || iPlayer.getPlayerId().equals(LecPlayerPlus.LECPLAYER));
    }
}
