// Stand-in for the ad library (an ad service that cannot be had): what the ad service asks of the player.
package com.letv.adlib.sdk.utils;

import android.graphics.Rect;

public interface IPlayerStatusDelegate {
    void resumeVideo();

    void pauseVideo();

    void WriteLog(String tag, String level, String msg);

    Rect getPlayerRect();

    int getVideoCurrentTime();

    int getCurADPlayerCurTime();
}
