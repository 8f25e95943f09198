/*
 * Resends the VOD GPC request when a timestamp error calls for a retry. It reads the worker's
 * current config and reuses its gpcCallback, so the result reaches the same handler.
 */
package com.lecloud.dispatcher.worker;

import com.lecloud.dispatcher.gpc.BaseGpcResultCallback;
import com.lecloud.dispatcher.gpc.GpcHelper;
import com.lecloud.leutils.LeLog;

import java.util.HashMap;
import java.util.Map;

class TimeStampErrorRetry implements BaseGpcResultCallback.TimeStampRetry {

	final VodPlayWorker worker;

	TimeStampErrorRetry(VodPlayWorker worker) {
		this.worker = worker;
	}

	@Override
	public void onTimeStampRetry() {

		LeLog.dPrint("VodPlayWorker", "[TimeStampErrorRetry]");
		Map<String, String> playType = new HashMap<String, String>();
		// Unlike startAuth, only "playid" is sent, without "pf" or "spf".
		playType.put("playid", "0");
		GpcHelper.gpcRequestNew(worker.context, worker.jsProxy, worker.mConfig.getUserKey(), worker.mConfig.getUserUnique(),
				worker.mConfig.getVideoUnique(), worker.mConfig.getPayerName(), worker.mConfig.getCheckCode(), playType,
				worker.gpcCallback);
	}
}
