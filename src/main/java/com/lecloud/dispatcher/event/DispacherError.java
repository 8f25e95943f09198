package com.lecloud.dispatcher.event;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lecloud.base.common.LecloudErrorConstant;

/**
 * A dispatch failure: an event code from LecloudErrorConstant, the server's own error code and
 * message when there are any, and the HTTP status of a failed request.
 */
public class DispacherError {
	private final int event;
	private String serverCode;
	private String errorMs;
	private int httpCode = -1;

	public DispacherError(int event) {
		this.event = event;
	}

	public DispacherError(int event, String errorMs) {
		this.event = event;
		this.errorMs = errorMs;
	}

	public DispacherError(int event, String serverCode, String errorMs) {
		this.event = event;
		this.serverCode = serverCode;
		this.errorMs = errorMs;
	}

	public int getEvent() {
		return event;
	}

	/**
	 * The message given, or else the description of the event code with the server code and the
	 * HTTP status, when known.
	 */
	public String getErrorMs() {
		if (!TextUtils.isEmpty(errorMs))
			return errorMs;
		String description = describe(event);
		if (description != null && !TextUtils.isEmpty(serverCode))
			description += " (" + serverCode + ")";
		if (description != null && httpCode != -1)
			description += " (http " + httpCode + ")";
		return description;
	}

	/**
	 * Keeps the HTTP status of the failed request, when it got a response.
	 */
	public void setHttpCode(VolleyError error) {
		if (error != null && error.networkResponse != null) {
			httpCode = error.networkResponse.statusCode;
		}
	}

	private static String describe(int event) {
		switch (event) {
		case LecloudErrorConstant.SDK_PARAMS_ERROR:
			return "SDK参数错误";
		case LecloudErrorConstant.LIVE_NOT_START:
			return "视频课程未开播，不能访问";
		case LecloudErrorConstant.LIVE_INTURRPT:
			return "视频正在直播，不能访问";
		case LecloudErrorConstant.LIVE_NO_PLAN:
			return "直播没有直播计划，不能访问";
		case LecloudErrorConstant.PEOPLE_OUT_OF_NUM:
			return "您访问的人数已经超出限制";
		case LecloudErrorConstant.WHITE_LIST_NOT_ACCESS:
			return "白名单内用户不能访问";
		case LecloudErrorConstant.VIDEO_NOT_EXIST:
			return "此视频不存在";
		case LecloudErrorConstant.OVERSEAS_SHIELDING:
			return "独播视频海外不能播放";
		case LecloudErrorConstant.BLACK_LIST:
			return "黑名单内用户不能访问";
		case LecloudErrorConstant.NOT_ONLINE:
			return "片源未上线，不能访问";
		case LecloudErrorConstant.COPYRIGHT_EXPIRES:
			return "播放版权过期，不能访问";
		case LecloudErrorConstant.MAINLAND_SHIELD:
			return "大陆地区屏蔽";
		case LecloudErrorConstant.LIVE_SERVER_REQUESST_FAILED:
			return "直播服务请求失败";
		case LecloudErrorConstant.LIVE_SERVER_REQUESST_TIME_OUT:
			return "直播服务请求超时";
		case LecloudErrorConstant.LIVE_SERVER_SAFE_ERROR:
			return "直播服务鉴权失败";
		case LecloudErrorConstant.LIVE_SERVER_REQUEST_PARSE_ERROR:
			return "直播服务返回数据解析失败";
		case LecloudErrorConstant.LIVE_SERVER_REQUEST_PARAMS_ILLEGAL:
			return "直播服务请求参数错误";
		case LecloudErrorConstant.MULT_LIVE_NOT_USE_LIVE:
			return "没有可用的直播信息";
		case LecloudErrorConstant.MULT_LIVE_REQUEST_ERROR:
			return "活动直播请求出错";
		case LecloudErrorConstant.CDE_START_FAILED:
			return "CDE启动失败";
		case LecloudErrorConstant.CDE_REQUEST_ERROR:
			return "CDE数据请求超时或返回数据不完整";
		case LecloudErrorConstant.CDE_NO_RESPONSE:
			return "CDE未返回数据";
		case LecloudErrorConstant.CDE_PASSING_DATA_ERROR:
			return "传入CDE的数据解析失败";
		case LecloudErrorConstant.ERROR_CODE_CDE_LINKSHELL:
			return "LinkShell加密失败";
		case LecloudErrorConstant.GPC_REQUEST_FAILED:
			return "请求媒资系统失败";
		case LecloudErrorConstant.GPC_REQUEST_TIMEOUT:
			return "请求媒资系统超时";
		case LecloudErrorConstant.GPC_SAFE_ERROR:
			return "媒资系统鉴权失败";
		case LecloudErrorConstant.GPC_RETURN_DATA_ILLEGAL:
			return "媒资系统返回数据不合法";
		case LecloudErrorConstant.GPC_RETURN_DATA_PARSE_FAILED:
			return "媒资系统返回数据解析失败";
		case LecloudErrorConstant.CDN_RESPONSE_NO_DATA:
			return "CDN返回数据为空";
		case LecloudErrorConstant.CDN_REQUEST_HTTP_ERROR:
			return "CDN请求返回错误码";
		case LecloudErrorConstant.PLAY_ERROR_CDE_NOT_INIT:
			return "未初始化就播放";
		case LecloudErrorConstant.UNAVAILABLE_DEFINITION:
			return "不支持的码流";
		case LecloudErrorConstant.DEFINITION_LIST_EMPTY:
			return "没有可播放的码流";
		default:
			return null;
		}
	}
}
