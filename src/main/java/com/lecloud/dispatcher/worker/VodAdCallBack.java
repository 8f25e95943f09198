/*
 * Receives the VOD ad result and picks the next step. A combined ad is played first; anything else
 * marks no ad join and goes straight to definition choice with the worker's rate list.
 */
package com.lecloud.dispatcher.worker;

import android.text.TextUtils;

import com.lecloud.ad.AdCallBack;
import com.lecloud.ad.AdPlayInfo;
import com.lecloud.ad.types.BaseAdElement;

import java.util.ArrayList;

class VodAdCallBack implements AdCallBack {

	final VodPlayWorker worker;

	VodAdCallBack(VodPlayWorker worker) {
		this.worker = worker;
	}

	@Override
	public void onAdBack(int code, String url, int time, ArrayList<BaseAdElement> adList) {
		// Only a combined ad with a non-empty URL counts as an ad.
		if (code == AD_COMBINE_SUCCESS && !TextUtils.isEmpty(url)) {
			worker.setAdJoint(BaseWorkerRequestUseTime.ADJOINT_STATUS_PINJIE);
			worker.workerCallback.playVideoAD(new AdPlayInfo(url, time, adList));
		} else {
			worker.setAdJoint(BaseWorkerRequestUseTime.ADJOINT_STATUS_NO);
			// This is the same step playAdDone takes after an ad.
			worker.workerCallback.playByDefinition(worker.videoRateMap);
		}
	}
}
