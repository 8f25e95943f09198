/*
 * Builds the statistics payloads for playback events and hands each one to the JavaJsProxy given
 * at construction, tagged with an action constant. init gathers device, app, network and playback
 * identifiers into one flat object. The other methods send no payload, a one-entry object from
 * getParamsJson, or a small nested object. The cdev value comes from setCDEversion, so that setter
 * must run before init; otherwise the key is left out, because org.json's put drops a null value.
 */
package com.lecloud.js.event;

import android.content.Context;
import android.util.Pair;

import com.lecloud.js.config.LeConfigSaveHelper;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.NetworkUtils;
import com.lecloud.leutils.ScreenResolution;
import com.lecloud.leutils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendJsEventHelper {
	private JavaJsProxy jsProxy;
	private String cdeVersion;
	private Context context;

	public SendJsEventHelper(Context context, JavaJsProxy jsProxy) {
		this.context = context;
		this.jsProxy = jsProxy;
	}

	public void setCDEversion(String cdeVersion) {
		this.cdeVersion = cdeVersion;
	}

	/**
	 * 初始化统计设备信息
	 * 
	 * @param ptype
	 */
	public void init(String ptype, String uu, String vu, String liveId, String streamId,String activityId) {
		// If collecting any value fails, the error is printed and the partly filled object is
		// still posted below.
		JSONObject params = new JSONObject();
		try {
			params.put("deviceId", DataUtils.generateDeviceId(context));
			params.put("os", "android");
			params.put("osv", DataUtils.getOSVersionName());
			params.put("package", context.getPackageName());
			// Width is read from the pair's first element and height from its second.
			Pair resolution = ScreenResolution.getResolution(context);
			params.put("height", resolution.second);
			params.put("width", resolution.first);
			params.put("appv", "4.0");
			params.put("nt", NetworkUtils.getNetType(context));
			params.put("bd", DataUtils.getBrandName());
			params.put("xh", DataUtils.getDeviceName());
			params.put("cs", SystemUtils.getCPUClock());
			// Every double-quote character is removed, so an SSID reported as "home" with quotes
			// is sent as home.
			params.put("ssid", DataUtils.getSSID(context).replaceAll("\\\"", ""));
			params.put("lo", "-");
			params.put("la", "-");
			params.put("cdev", cdeVersion);
			params.put("ptype", ptype);
			new LeConfigSaveHelper(context);
			params.put("autoplay", 1);
			params.put("uu", uu);
			params.put("vu", vu);
			params.put("liveId", liveId);
			params.put("streamId", streamId);
			params.put("activityId", activityId);
			LeLog.d(SendJsEventHelper.class.getSimpleName(), "uu:" + uu + " vu:" + vu + " liveId:" + liveId + " streamId:" + streamId+" activityId:"+activityId);
		} catch (Exception e) {
            e.printStackTrace();
		}
		jsProxy.postEvent(JavaJsProxy.ACTION_INIT, params, true);
	}

	public void postStartEvent() {
		jsProxy.postEvent(JavaJsProxy.ACTION_START, null, true);
	}

	public void postPlayEvent(long mr, long gslbr, long adr, long pr, int joint) {
		JSONObject json = new JSONObject();
        try {
            // Resulting shape: {"cv":{"stc":{"mr":..,"gslbr":..,"adr":..,"pr":..},"joint":..}}. An
            // exception here is swallowed, and whatever was built so far is still sent.
            JSONObject cv = new JSONObject();
            JSONObject subObj = new JSONObject();
            subObj.put("mr", mr);
            subObj.put("gslbr", gslbr);
            subObj.put("adr", adr);
            subObj.put("pr", pr);
            cv.put("stc", subObj);
            cv.put("joint", joint);
            // 播放信息放在顶级key cv下传给JS
            json.put("cv", cv);
        } catch (Exception e){
        }
		// Unlike the other events, this one passes the string form of the payload instead of the
		// JSONObject.
		jsProxy.postEvent(JavaJsProxy.ACTION_PLAY, json.toString(), true);
	}

	public void postConnectCdnEvent(String url) {
		jsProxy.postEvent(JavaJsProxy.ACTION_CONNECT, getParamsJson("url", url), true);
	}

	/**
	 * Buffer, pause, resume, stop and complete events pass false as the last argument, while init,
	 * start, play, connect, seek, definition and error pass true.
	 */
	public void postBufferEmptyEvent() {
		jsProxy.postEvent(JavaJsProxy.ACTION_BUFFEREMPTY, null, false);
	}

	public void postBufferFullEvent() {
		jsProxy.postEvent(JavaJsProxy.ACTION_BUFFERFULL, null, false);
	}

	public void postSeekEvent(int time) {
		jsProxy.postEvent(JavaJsProxy.ACTION_SEEK, getParamsJson("time", time), true);
	}

	public void postPauseEvent() {
		jsProxy.postEvent(JavaJsProxy.ACTION_PAUSE, null, false);
	}

	public void postResumeEvent() {
		jsProxy.postEvent(JavaJsProxy.ACTION_RESUME, null, false);
	}

	public void postChangeDefinitionEvent(String definition) {
		jsProxy.postEvent(JavaJsProxy.ACTION_DEFINITION, getParamsJson("definition", definition), true);
	}

	public void postStopPlayEvent() {
		jsProxy.postEvent(JavaJsProxy.ACTION_STOPPLAY, null, false);
	}

	public void postPlayCompleteEvent() {
		jsProxy.postEvent(JavaJsProxy.ACTION_PLAYSTOP, null, false);
	}

	public void postError(String errcode, String message) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("errcode", errcode);
			jsonObj.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsProxy.postEvent(JavaJsProxy.ACTION_ERROR, jsonObj, true);
	}

	/**
	 * Builds a one-entry object, for example getParamsJson("time", 30) gives {"time":30}. A null
	 * value or a failed put leaves the object empty, but it is still returned.
	 */
	private JSONObject getParamsJson(String key, Object value) {
		JSONObject json = new JSONObject();
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
