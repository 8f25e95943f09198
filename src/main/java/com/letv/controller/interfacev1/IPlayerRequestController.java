/*
 * Contract for action requests. Each method takes an id or code and delivers its result,
 * LinePeople or ActionLiveConfig, through a BaseCallback rather than a return value.
 */
package com.letv.controller.interfacev1;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.js.action.entity.ActionLiveConfig;
import com.lecloud.js.action.entity.LinePeople;

public interface IPlayerRequestController {

	public void tipOff(String tipoffCode,BaseCallback<LinePeople> callback);
	public void getLinePeople(String actionId,BaseCallback<LinePeople> callback);
	public void requestActionConfig(String actionId,BaseCallback<ActionLiveConfig> callback);
	
}
