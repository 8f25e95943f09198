package com.letv.controller;

import android.os.Bundle;

import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.SerializableMap;
import com.lecloud.log.KLog;
import com.letv.universal.notice.PlayObservable;

import java.io.Serializable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Receives player state notifications as a Bundle and writes a log line for each known state code.
 */
public class PlayerMonitor implements Observer {

	private final String tag = "PlayerMonitor";

	@Override
	public void update(Observable o, final Object data) {
		// The cast runs before the observable check, so data must be a Bundle from any observable
		// it is registered with.
		Bundle b = (Bundle) data;
		if (o instanceof PlayObservable) {
			dispatchState(b);
		}
	}

	private void dispatchState(Bundle b) {
		// A missing "state" key reads as 0, which the player group logs as the width and height
		// event.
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
		case 4211:
			LeLog.dPrint(tag, "广告开始");
			break;
		case 4212:
			LeLog.dPrint(tag, "广告结束");
			break;
		case 4213:
			// The countdown value is stored under the state code itself as a string key, here
			// "4213".
			int adp = b.getInt(String.valueOf(4213));
			KLog.d("广告倒计时:" + adp);
			LeLog.dPrint(tag, "广告倒计时:" + adp);
			break;
		default:
			break;
		}
	}

	private void logPlayerEvent(int state, Bundle b) {
		switch (state) {
		case 101:
			KLog.d("播放器解码错误");
			LeLog.dPrint(tag, "播放器解码错误");
			break;
		case 1:
			KLog.d("播放到末尾了");
			LeLog.dPrint(tag, "播放到末尾了");
			break;
		case 0:
			// Missing width or height keys read as 0 in the log rather than failing.
			KLog.d("获取视频宽高:[width]:" + b.getInt("width") + ",[height]" + ":"
					+ b.getInt("height"));
			LeLog.dPrint(tag, "获取视频宽高:[width]:" + b.getInt("width")
					+ ",[height]:" + b.getInt("height"));
			break;
		case 2:
			KLog.d("成功播放第一帧画面");
			LeLog.dPrint(tag, "成功播放第一帧画面");
			KLog.d("----------------------------------------------------------------------------------------");
			LeLog.dPrint(tag,
					"----------------------------------------------------------------------------------------");
			// onPlayStarted and onPrepare are empty hooks, so these calls add no behaviour beyond
			// the log.
			onPlayStarted();
			break;
		case 3:
			KLog.d("播放器seek（快进或者快退）成功");
			LeLog.dPrint(tag, "播放器seek（快进或者快退）成功");
			break;
		case 5:
			KLog.d("播放器开始缓冲");
			LeLog.dPrint(tag, "播放器开始缓冲");
			onPrepare();
			break;
		case 100:
			KLog.d("无法连接视频媒体服务器，no stream!");
			LeLog.dPrint(tag, "无法连接视频媒体服务器，no stream!");
			break;
		case 6:
			KLog.d("播放器缓冲结束");
			LeLog.dPrint(tag, "播放器缓冲结束");
			onPlayStarted();
			break;
		case 8:
			int progress = b.getInt(String
					.valueOf(8));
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
		case 4004:
			KLog.d("获取到视频信息");
			LeLog.dPrint(tag, "获取到视频信息");
			break;
		case 400:
			KLog.d("请求乐视云服务失败");
			LeLog.dPrint(tag, "请求乐视云服务失败");
			break;
		case 4000:
			KLog.d("获取到视频码率信息:");
			LeLog.dPrint(tag, "获取到视频码率信息:");
			// The bitrate list is logged only when the value is a SerializableMap. Keys must be
			// Integer and values String, or the casts below throw ClassCastException.
			Serializable sa = b.getSerializable(String.valueOf(4000));
			if (sa instanceof SerializableMap) {
				SerializableMap smap = (SerializableMap) sa;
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
		case 4001:
			KLog.d("获取到活动直播信息");
			LeLog.dPrint(tag, "获取到活动直播信息");
			break;
		case 4215:
			KLog.d("时移开始,传入的时移时间:"
					+ b.getLong(String.valueOf(4215)));
			LeLog.dPrint(
					tag,
					"时移开始,传入的时移时间:"
							+ b.getLong(String
									.valueOf(4215)));
			break;
		case 4216:
			KLog.d("时移成功");
			LeLog.dPrint(tag, "时移成功");
			break;
		case 4217:
			KLog.d("时移失败");
			LeLog.dPrint(tag, "时移失败");
			break;
		case 4209:
			KLog.d("即将播放的活动直播id："
					+ b.getString("liveId"));
			LeLog.dPrint(tag, "即将播放的活动直播id："
					+ b.getString("liveId"));
			break;
		}
	}

	private void logPlayerCommand(int state, Bundle data) {
		switch (state) {
		case 200:
			KLog.d("播放器开始准备-> prepareAsync");
			LeLog.dPrint(tag, "播放器开始准备-> prepareAsync");
			onPrepare();

			break;
		case 201:
			KLog.d("播放器停止->stop");
			LeLog.dPrint(tag, "播放器停止->stop");
			break;
		case 202:
			KLog.d("播放器开始->start");
			LeLog.dPrint(tag, "播放器开始->start");
			break;
		case 203:
			KLog.d("播放器暂停->pause");
			LeLog.dPrint(tag, "播放器暂停->pause");
			break;
		case 204:
			KLog.d("播放器释放->release");
			LeLog.dPrint(tag, "播放器释放->release");
			onPlayStarted();
			break;
		case 205:
			KLog.d("播放器开始初始化->init");
			LeLog.dPrint(tag, "播放器开始初始化->init");
			break;
		case 206:
			KLog.d("播放器seek(快进或者快退)->seek");
			LeLog.dPrint(tag, "播放器seek(快进或者快退)->seek");
			break;
		case 250:
			String definationName = data.getString("definationName");
			KLog.d("开始切换码率:" + definationName);
			LeLog.dPrint(tag, "开始切换码率:" + definationName);
			break;
		}
	}

}
