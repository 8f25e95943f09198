// Stand-in for the player skin library's IActionCallback (the library cannot be had): what the skin asks of the player side.
package com.letv.skin.interfacev1;

import android.view.SurfaceHolder;

import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

public interface IActionCallback {

    void switchMultLive(String liveId);

    ISplayer createPlayerCallback(SurfaceHolder holder, String path, OnPlayStateListener listener);
}
