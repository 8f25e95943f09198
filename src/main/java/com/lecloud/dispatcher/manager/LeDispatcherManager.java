/*
 * Holds process-wide static state for one CDE helper. init sets up config requests, creates the
 * helper, registers a callback that sets isInitCDE on success and clears it on failure, then
 * starts background HTTP jobs. destory unregisters and tears down the helper and resets the flag,
 * but only after init has created a helper.
 */
package com.lecloud.dispatcher.manager;

import android.content.Context;

import com.lecloud.dispatcher.callback.cde.CDECallBack;
import com.lecloud.dispatcher.cde.CDEHelper;
import com.lecloud.http.LeHttpJobManager;
import com.lecloud.js.config.LeConfigRequestManager;
import com.lecloud.leutils.LeLog;

public class LeDispatcherManager {

	/**
	 * Set only by the callback and by destory, so it reads false until the helper reports a
	 * successful init.
	 */
	public static boolean isInitCDE = false;
	static String TAG = "LeCloud";
	/**
	 * cde sdk相关
	 */
	private static CDEHelper mCdeHelper;

	private static CDECallBack mCallback = new CDECallBack() {

		@Override
		public void onCDEInitSuceeful() {
			LeLog.d(TAG, "onCDEInitSuceeful");
			isInitCDE = true;
		}

		@Override
		public void onCDEInitFailed(int errorCode) {
			LeLog.d(TAG, "onCDEInitFailed");
			isInitCDE = false;
		}

	};

	public static void init(Context context){
		LeLog.d(TAG, "init");
		LeConfigRequestManager.init(context);
		mCdeHelper = CDEHelper.newInstance(context);
		mCdeHelper.registerCallBack(mCallback);
		LeHttpJobManager.getInstance().startBackground();
	}

	public static void destory() {
		if (mCdeHelper != null) {
			LeLog.d(TAG, "destory");
			mCdeHelper.unregisterCallBack(mCallback);
			mCdeHelper.destory();
			isInitCDE = false;
		}
	}

	public static CDEHelper getCDEHelper(){
		return mCdeHelper;
	}
}
