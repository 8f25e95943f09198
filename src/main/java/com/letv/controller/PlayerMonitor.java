/*
 * Logs playback, ad, source, live and command events from a PlayObservable to both KLog and LeLog,
 * and keeps no state. Each Bundle's "state" code passes through five switches in a fixed order.
 * Each switch logs only the codes it lists and ignores the rest, so a code listed in more than one
 * switch is logged by each. Event details come from the same Bundle, some under fixed keys and
 * some under the decimal string of the event code itself.
 */
package com.letv.controller;

import android.os.Bundle;

import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.SerializableMap;
import com.lecloud.log.KLog;
import com.letv.lecplayer.LecPlayer;
import com.letv.universal.iplay.EventPlayProxy;
import com.letv.universal.iplay.IPlayer;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.notice.PlayObservable;

import java.io.Serializable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class PlayerMonitor implements Observer {

	private final String tag = "PlayerMonitor";

	/**
	 * Updates from any other observable are ignored; the payload is cast to Bundle before that
	 * check.
	 */
	@Override
	public void update(Observable o, final Object data) {
		Bundle b = (Bundle) data;
		if (o instanceof PlayObservable) {
			dispatchState(b);
		}
	}

	/**
	 * A Bundle with no "state" entry yields 0 from getInt, which is then matched like any other
	 * code.
	 */
	private void dispatchState(Bundle b) {
		int state = b.getInt("state");
		// 与广告相关
		logAdEvent(state, b);
		// 与播放器相关
		logPlayerEvent(state, b);
		// 与视频源相关
		logSourceEvent(state, b);
		// 与直播相关
		logLiveEvent(state, b);
		// 用于播放器事件
		logPlayerCommand(state, b);

	}

	private void logAdEvent(int state, Bundle b) {
		switch (state) {
		case EventPlayProxy.PLAYER_PROXY_AD_START:
			LeLog.dPrint(tag, "广告开始");
			break;
		case EventPlayProxy.PLAYER_PROXY_AD_END:
			LeLog.dPrint(tag, "广告结束");
			break;
		// The countdown value is stored under the event code's own decimal string; a missing entry
		// is logged as 0.
		case EventPlayProxy.PLAYER_PROXY_AD_POSITION:
			int adp = b.getInt(String.valueOf(EventPlayProxy.PLAYER_PROXY_AD_POSITION));
			KLog.d("广告倒计时:" + adp);
			LeLog.dPrint(tag, "广告倒计时:" + adp);
			break;
		default:
			break;
		}
	}

	private void logPlayerEvent(int state, Bundle b) {
		switch (state) {
		case IPlayer.MEDIA_ERROR_DECODE_ERROR:
			KLog.d("播放器解码错误");
			LeLog.dPrint(tag, "播放器解码错误");
			break;
		case IPlayer.MEDIA_EVENT_PLAY_COMPLETE:
			KLog.d("播放到末尾了");
			LeLog.dPrint(tag, "播放到末尾了");
			break;
		// Width and height come from the "width" and "height" keys and read as 0 when absent.
		case IPlayer.MEDIA_EVENT_VIDEO_SIZE:
			KLog.d("获取视频宽高:[width]:" + b.getInt("width") + ",[height]" + ":"
					+ b.getInt("height"));
			LeLog.dPrint(tag, "获取视频宽高:[width]:" + b.getInt("width")
					+ ",[height]:" + b.getInt("height"));
			break;
		case IPlayer.MEDIA_EVENT_FIRST_RENDER:
			KLog.d("成功播放第一帧画面");
			LeLog.dPrint(tag, "成功播放第一帧画面");
			KLog.d("----------------------------------------------------------------------------------------");
			LeLog.dPrint(tag,
					"----------------------------------------------------------------------------------------");
			onPlayStarted();
			break;
		case IPlayer.MEDIA_EVENT_SEEK_COMPLETE:
			KLog.d("播放器seek（快进或者快退）成功");
			LeLog.dPrint(tag, "播放器seek（快进或者快退）成功");
			break;
		case IPlayer.MEDIA_EVENT_BUFFER_START:
			KLog.d("播放器开始缓冲");
			LeLog.dPrint(tag, "播放器开始缓冲");
			onPrepare();
			break;
		case IPlayer.MEDIA_ERROR_NO_STREAM:
			KLog.d("无法连接视频媒体服务器，no stream!");
			LeLog.dPrint(tag, "无法连接视频媒体服务器，no stream!");
			break;
		case IPlayer.MEDIA_EVENT_BUFFER_END:
			KLog.d("播放器缓冲结束");
			LeLog.dPrint(tag, "播放器缓冲结束");
			onPlayStarted();
			break;
		// Buffering progress is a percentage stored under the string form of this event code.
		case LecPlayer.lec_player_event_buffering_update:
			int progress = b.getInt(String
					.valueOf(LecPlayer.lec_player_event_buffering_update));
			LeLog.dPrint(tag, "缓冲进度:" + progress + "%");
			KLog.d("缓冲进度:" + progress + "%");
			break;
		}
	}

	private void onPlayStarted() {
	}

	private void onPrepare() {
	}

	private void logSourceEvent(int state, Bundle b) {
		switch (state) {
		case EventPlayProxy.PROXY_VIDEO_INFO_REFRESH:
			KLog.d("获取到视频信息");
			LeLog.dPrint(tag, "获取到视频信息");
			break;
		case ISplayer.PLAYER_PROXY_ERROR:
			KLog.d("请求乐视云服务失败");
			LeLog.dPrint(tag, "请求乐视云服务失败");
			break;
		case EventPlayProxy.PROXY_WAITING_SELECT_DEFNITION_PLAY:
			KLog.d("获取到视频码率信息:");
			LeLog.dPrint(tag, "获取到视频码率信息:");
			// The rate list arrives as a SerializableMap, and any other or missing value skips the
			// loop. Each entry's key is cast to Integer and its value to String, so an entry of
			// another type throws ClassCastException.
			Serializable rates = b.getSerializable(String.valueOf(EventPlayProxy.PROXY_WAITING_SELECT_DEFNITION_PLAY));
			if (rates instanceof SerializableMap) {
				SerializableMap smap = (SerializableMap) rates;
				for (Object item : smap.getMap().entrySet()) {
					Map.Entry entry = (Map.Entry) item;
					Integer k = (Integer) entry.getKey();
					String v = (String) entry.getValue();
					KLog.d("获得的视频码率[ key:" + k + "],[value:" + v + "]");
					LeLog.dPrint(tag, "获得的视频码率[ key:" + k + "],[value:" + v + "]");
				}
			}

			break;
		}
	}

	private void logLiveEvent(int state, Bundle b) {
		switch (state) {
		case EventPlayProxy.PROXY_WATING_SELECT_ACTION_LIVE_PLAY:
			KLog.d("获取到活动直播信息");
			LeLog.dPrint(tag, "获取到活动直播信息");
			break;
		// The seek offset is read as a long under the string form of the event code, once for each
		// log call.
		case EventPlayProxy.PLAYER_TIME_SHIRT_SEEK:
			KLog.d("时移开始,传入的时移时间:"
					+ b.getLong(String.valueOf(EventPlayProxy.PLAYER_TIME_SHIRT_SEEK)));
			LeLog.dPrint(
					tag,
					"时移开始,传入的时移时间:"
							+ b.getLong(String
									.valueOf(EventPlayProxy.PLAYER_TIME_SHIRT_SEEK)));
			break;
		case EventPlayProxy.PLAYER_TIME_SHIRT_SEEK_COMPLETE:
			KLog.d("时移成功");
			LeLog.dPrint(tag, "时移成功");
			break;
		case EventPlayProxy.PLAYER_TIME_SHIRT_SEEK_ERROR:
			KLog.d("时移失败");
			LeLog.dPrint(tag, "时移失败");
			break;
		// The live id is read from the "liveId" key and logged as null when absent.
		case EventPlayProxy.PROXY_SET_ACTION_LIVE_CURRENT_LIVE_ID:
			KLog.d("即将播放的活动直播id："
					+ b.getString("liveId"));
			LeLog.dPrint(tag, "即将播放的活动直播id："
					+ b.getString("liveId"));
			break;
		}
	}

	private void logPlayerCommand(int state, Bundle data) {
		switch (state) {
		case IPlayer.PLAYER_EVENT_PREPARE:
			KLog.d("播放器开始准备-> prepareAsync");
			LeLog.dPrint(tag, "播放器开始准备-> prepareAsync");
			onPrepare();

			break;
		case IPlayer.PLAYER_EVENT_STOP:
			KLog.d("播放器停止->stop");
			LeLog.dPrint(tag, "播放器停止->stop");
			break;
		case IPlayer.PLAYER_EVENT_START:
			KLog.d("播放器开始->start");
			LeLog.dPrint(tag, "播放器开始->start");
			break;
		case IPlayer.PLAYER_EVENT_PAUSE:
			KLog.d("播放器暂停->pause");
			LeLog.dPrint(tag, "播放器暂停->pause");
			break;
		case IPlayer.PLAYER_EVENT_RELEASE:
			KLog.d("播放器释放->release");
			LeLog.dPrint(tag, "播放器释放->release");
			onPlayStarted();
			break;
		case IPlayer.PLAYER_EVENT_INIT:
			KLog.d("播放器开始初始化->init");
			LeLog.dPrint(tag, "播放器开始初始化->init");
			break;
		case IPlayer.PLAYER_EVENT_SEEK:
			KLog.d("播放器seek(快进或者快退)->seek");
			LeLog.dPrint(tag, "播放器seek(快进或者快退)->seek");
			break;
		// The new rate name comes from the "definationName" key and logs as null when absent.
		case ISplayer.PLAYER_EVENT_RATE_TYPE_CHANGE:
			String definationName = data.getString("definationName");
			KLog.d("开始切换码率:" + definationName);
			LeLog.dPrint(tag, "开始切换码率:" + definationName);
			break;
		}
	}

}
