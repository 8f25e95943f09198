/*
 * Parses a GPC reply body into a JSONObject and routes it by its code field to the WorkerListener:
 * data to the subclass, failure codes to onWorkFail, and a first timestamp error to the retry
 * hook. Volley failures also end in onWorkFail, as 151 for a timeout and 150 otherwise, with the
 * HTTP status kept. One instance serves a retried request too, so the retried flag limits retries
 * to one per callback.
 */
package com.lecloud.dispatcher.gpc;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.dispatcher.event.DispatcherEvent;
import com.lecloud.leutils.LeLog;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 媒资（GPC）请求的解析与回调：应答为 {"code":0,"message":"","data":{...}}，code 不为0时按错误码通知 worker。
 */
public abstract class BaseGpcResultCallback extends BaseJsonParser<JSONObject> implements BaseCallback<JSONObject> {

    private static final String TAG = "GpcResultCallback";

    /**
     * 服务器返回的时间戳错误（请求时间与服务器时间相差太大），重新请求一次
     */
    public static final int CODE_TIMESTAMP_ERROR = 20;

    /**
     * 时间戳错误时重新发起媒资请求
     */
    public interface TimeStampRetry {
        void onTimeStampRetry();
    }

    protected final WorkerListener listener;
    private final TimeStampRetry retry;
    /**
     * Set on the first timestamp error; a second code 20 on the same callback falls through to the
     * generic failure 152.
     */
    private boolean retried = false;

    public BaseGpcResultCallback(WorkerListener listener, TimeStampRetry retry) {
        this.listener = listener;
        this.retry = retry;
    }

    /**
     * code 为0时由子类读取 data
     */
    protected abstract void onGpcSuccess(JSONObject data) throws Exception;

    @Override
    public ResultJson<JSONObject> parseModel(String json) {
        ResultJson<JSONObject> result = new ResultJson<JSONObject>();
        try {
            result.setData(new JSONObject(json));
        } catch (Exception e) {
            // 不是json时给一个空对象，按数据不合法通知，请求不会没有结果
            LeLog.ePrint(TAG, "媒资数据不是json:" + json, e);
            // The empty object has no code, so onSuccess reads -1 and reports 153.
            result.setData(new JSONObject());
        }
        return result;
    }

    @Override
    public void onSuccess(ResultJson<JSONObject> result) {
        JSONObject json = result.getData();
        // -1 is the default for a missing or non-numeric code, kept apart from a real server 0.
        int code = json.optInt("code", -1);
        String message = json.optString("message");
        LeLog.dPrint(TAG, "媒资请求返回 code:" + code + " message:" + message);
        if (code == 0 && json.optJSONObject("data") != null) {
            try {
                onGpcSuccess(json.optJSONObject("data"));
            } catch (Exception e) {
                LeLog.ePrint(TAG, "媒资数据解析失败", e);
                listener.onWorkFail(new DispacherError(154, "媒资数据解析失败"));
            }
        } else if (code == 0 || code == -1) {
            // Reached for code 0 without a data object, or for no code at all.
            listener.onWorkFail(new DispacherError(153, "媒资数据不合法"));
        } else if (code == CODE_TIMESTAMP_ERROR && !retried) {
            retried = true;
            retry.onTimeStampRetry();
        } else if (code >= 10 && code <= 15) {
            // 视频不存在、海外屏蔽、黑名单、未上线、版权过期、大陆屏蔽，与 LecloudErrorConstant 中的错误码一致
            listener.onWorkFail(new DispacherError(code, String.valueOf(code), message));
        } else {
            // Example: code 30 with message m gives DispacherError(152, "30", m), whose getErrorMs
            // reads "m (30)".
            listener.onWorkFail(new DispacherError(152, String.valueOf(code), message));
        }
    }

    @Override
    public void onFail(VolleyError error) {
        LeLog.ePrint(TAG, "媒资请求失败:" + DispatcherEvent.parseVolleyError(error), error);
        // setHttpCode records a status only when Volley got a response, so connection errors carry
        // no HTTP code.
        DispacherError dispacherError = new DispacherError(error instanceof TimeoutError ? 151 : 150, "媒资请求失败");
        dispacherError.setHttpCode(error);
        listener.onWorkFail(dispacherError);
    }
}
