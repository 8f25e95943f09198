/*
 * Shows short toasts through one shared instance that holds the first context it was given; a flag
 * that starts as true turns showing on or off for every caller.
 */
package com.lecloud.download.control;

import android.content.Context;
import android.widget.Toast;

public class DownloadToastUtil{
	
	private static DownloadToastUtil sInstance;
	private Context mContext;
	private boolean isShowMsg = true;
	
	private DownloadToastUtil(Context context){
		this.mContext = context;
	}
	
	public static synchronized DownloadToastUtil getInstances(Context context) {
		if(sInstance==null)
			sInstance = new DownloadToastUtil(context);
		return sInstance;
	}
	
	public void showToast(String msg){
		if(isShowMsg){
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void allowShowMsg(boolean tmpIsShowMsg){
		isShowMsg = tmpIsShowMsg;
	}
	
	public boolean isShosMsg(){
		return isShowMsg;
	}

}
