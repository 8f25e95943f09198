/*
 * Entry contract that takes a player and a play context and exposes separate controllers for
 * playback and for server requests.
 */
package com.letv.controller.interfacev1;

import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;

public interface ILetvPlayerController {

	public void setPlayer(ISplayer player);
	public void setPlayContext(PlayContext playContext);
	public IPlayerRequestController getRequestController();
	public ISplayerController getIsPlayerController();

}
