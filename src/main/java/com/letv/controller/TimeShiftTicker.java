/*
 * Each run advances the owning controller's clock by one second, reports it, and reposts itself on
 * the owner's Handler until stopTicking removes it.
 */
package com.letv.controller;

import android.util.Log;

import com.lecloud.leutils.TimerUtils;

class TimeShiftTicker implements Runnable {
	final TimeShiftController owner;

	TimeShiftTicker(TimeShiftController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.serverTime += 1000;
		owner.serverDate = TimerUtils.timestampToDate(owner.serverTime,true);
		// With serverTime at 1000000 and an offset of -30 s, the position is 970000 ms.
		owner.positionMillis = owner.serverTime+owner.timeShiftOffset*1000;
		owner.positionDate = TimerUtils.timestampToDate(owner.positionMillis,true);
		Log.d(TimeShiftController.tag,"[time] serverTime:"+owner.serverTime+",curPos:"+owner.positionMillis);
		if(null!=owner.listener)
		owner.listener.onGetTimeShirtPosition(owner.startDate, owner.serverDate,owner.positionDate);
		owner.handler.postDelayed(this, 1000);
	}

}
