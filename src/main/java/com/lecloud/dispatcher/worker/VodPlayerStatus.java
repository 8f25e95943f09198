/*
 * Lets the ad request read the ad player's current time, asking the worker's callback afresh on
 * every call.
 */
package com.lecloud.dispatcher.worker;

import com.lecloud.ad.types.IPlayerStatus;

class VodPlayerStatus implements IPlayerStatus {

	final  VodPlayWorker worker;

	VodPlayerStatus(VodPlayWorker worker) {
		this.worker = worker;
	}
	  @Override
	    public int getCurADPlayerCurTime() {
	        return worker.workerCallback.getADPlayerCurTime();
	    }

}
