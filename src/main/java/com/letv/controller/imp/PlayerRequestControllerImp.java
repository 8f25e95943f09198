/*
 * Sends action-related server requests through LeActionRequestHelper, which is obtained from the
 * JS proxy of the stored PlayContext. Each public method passes its id or code and its callback
 * straight to one helper request method.
 */
package com.letv.controller.imp;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.js.action.LeActionRequestHelper;
import com.lecloud.js.action.entity.ActionLiveConfig;
import com.lecloud.js.action.entity.LinePeople;
import com.letv.controller.PlayContext;
import com.letv.controller.interfacev1.IPlayerRequestController;

public class PlayerRequestControllerImp implements IPlayerRequestController {
	
	private PlayContext playContext;

	public void setPlayContext(PlayContext playContext) {
		this.playContext = playContext;
	}

	@Override
	public void tipOff(String tipoffCode, BaseCallback<LinePeople> callback) {
		// Without a play context the request is dropped silently and the callback is never
		// invoked, so setPlayContext must be called before any request.
		if(playContext!=null){
			LeActionRequestHelper.getInstance(playContext.getJsProxy()).requestInformMessage(tipoffCode,callback);
		}
	}

	@Override
	public void getLinePeople(final String actionId, final BaseCallback<LinePeople> callback) {
		if(playContext!=null){
			LeActionRequestHelper.getInstance(playContext.getJsProxy()).requestLinePeople(actionId,callback);
		}
	}

	@Override
	public void requestActionConfig(String actionlive,BaseCallback<ActionLiveConfig> callback) {
		if(playContext!=null){
			LeActionRequestHelper.getInstance(playContext.getJsProxy()).requestActionConfig(actionlive,callback);
		}
	}

}
