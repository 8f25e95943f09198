/*
 * Contract for building a preview player on a surface from a URL with a state listener, plus
 * download and switching the action live by id.
 */
package com.letv.controller.interfacev1;

import android.view.SurfaceHolder;

import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

public interface IPlayerWorkerController {
	
	/**
	 * 创建预览播放器
	 */
	public ISplayer createPreviewPlayer(SurfaceHolder surfaceHolder,String url,OnPlayStateListener onPlayStateListener);
	public void download();
	public void switchActionLive(String tvId);

}
