/*
 * Facade that owns one playback controller and one request controller. setPlayer and
 * setPlayContext forward to them, and the two getters return those same instances, so settings
 * made here reach any caller that later uses the getters.
 */
package com.letv.controller.imp;

import com.letv.controller.PlayContext;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.interfacev1.IPlayerRequestController;
import com.letv.controller.interfacev1.IPlayerWorkerController;
import com.letv.controller.interfacev1.ISplayerController;
import com.letv.universal.iplay.ISplayer;

public class LetvPlayerControllerImp implements ILetvPlayerController {

	private IPlayerWorkerController workerController;
	/**
	 * Both inner controllers are built together with the facade and are never replaced, so the
	 * getters never return null, even before setPlayer or setPlayContext has run.
	 */
	private SplayerControllerImp splayerControllerImp = new SplayerControllerImp();
	private PlayerRequestControllerImp requestControllerImp = new PlayerRequestControllerImp();


	@Override
	public void setPlayer(ISplayer player) {
		this.splayerControllerImp.setPlayer(player);
	}

	@Override
	public void setPlayContext(PlayContext playContext) {
		this.requestControllerImp.setPlayContext(playContext);
	}

	@Override
	public IPlayerRequestController getRequestController() {
		return this.requestControllerImp;
	}

	@Override
	public ISplayerController getIsPlayerController() {
		return this.splayerControllerImp;
	}

}
