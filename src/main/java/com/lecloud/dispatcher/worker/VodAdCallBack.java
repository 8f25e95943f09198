package com.lecloud.dispatcher.worker;

import android.text.TextUtils;

import com.lecloud.ad.AdCallBack;
import com.lecloud.ad.AdPlayInfo;
import com.lecloud.ad.types.BaseAdElement;

import java.util.ArrayList;

/**
 * On a usable ad URL the ad is played; any other reply marks no ad and starts the video.
 */
class VodAdCallBack implements AdCallBack {

	final VodPlayWorker worker;

	VodAdCallBack(VodPlayWorker worker) {
		this.worker = worker;
	}

	@Override
	public void onAdBack(int code, String url, int time, ArrayList<BaseAdElement> adPlayInfo) {
		// Only code 1 with a non-empty URL counts as an ad.
		if (code == 1 && !TextUtils.isEmpty(url)) {
			worker.setAdJoint(1);
			worker.workerCallback.playVideoAD(new AdPlayInfo(url, time, adPlayInfo));
		} else {
			worker.setAdJoint(0);
			worker.workerCallback.playByDefinition(worker.videoRateMap);
		}
	}
}
