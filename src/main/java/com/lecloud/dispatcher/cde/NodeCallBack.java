/*
 * Handles the CDN dispatch reply for a play request. A reply without any node counts as empty.
 * Empty replies ask for a retry and are otherwise reported as CDN_RESPONSE_NO_DATA, with the
 * server's error code and message if present. A non-empty reply takes the first node's location as
 * the real play URL and stores the server time in MediaInfo. It then notifies the listener: a
 * refresh first, then the URL. Network errors become CDN_REQUEST_HTTP_ERROR carrying the HTTP
 * status.
 */
package com.lecloud.dispatcher.cde;

import com.lecloud.base.common.LecloudErrorConstant;
import com.lecloud.base.net.BaseNeedRetryCallback;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.dispatcher.event.DispatcherEvent;
import com.lecloud.dispatcher.play.entity.NodeInfoList;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.leutils.LeLog;
import com.android.volley.VolleyError;

/**
 * cdn调度回调
 */
public class NodeCallBack implements BaseNeedRetryCallback<NodeInfoList> {
    private static final String TAG = NodeCallBack.class.getSimpleName();
    private WorkerListener workerListener;
    private MediaInfo dispacherResult;

    public NodeCallBack(WorkerListener listener, MediaInfo result) {
        workerListener = listener;
        dispacherResult = result;
    }

    @Override
    public boolean isNeedRetry(ResultJson<NodeInfoList> json) {
        // A retry is requested exactly when onSuccess would report missing data: a null reply,
        // null data, or a null or empty node list.
        return !isNotEmpty(json);
    }

    /**
     * 调用获取播放地址接口成功
     */
    @Override
    public void onSuccess(ResultJson<NodeInfoList> json) {
        if (isNotEmpty(json)) { // 请求到的数据不为空
            // 真实url
            String realUrl = json.getData().getNodelist().get(0).getLocation();
            LeLog.dPrint(NodeCallBack.class.getSimpleName(), "url:" + realUrl);

            // The server time is stored before refreshMediaInfo so that the refresh sees it, and
            // both happen before the listener gets the URL.
            dispacherResult.setServerTime(json.getData().getCurtime());
            workerListener.refreshMediaInfo();
            workerListener.getUrlSuceeful(realUrl);
        } else {
            // 请求到的数据为空，通知最外层失败
            String code = null;
            String msg = null;
            // code and msg stay null when the reply or its data is missing; the error is still
            // reported with them.
            if (json != null && json.getData() != null) {
                code = json.getData().getErrCode();
            }
            if (json != null && json.getData() != null) {
                msg = json.getData().getErrMsg();
            }
            LeLog.ePrint(TAG, "CDN 请求到的数据为空 错误信息：" + code + " " + msg);
            workerListener.onWorkFail(new DispacherError(LecloudErrorConstant.CDN_RESPONSE_NO_DATA, code, msg));
        }
    }

    @Override
    public void onFail(VolleyError error) {
        LeLog.ePrint(TAG, "CDN 请求网络失败:\n" + DispatcherEvent.parseVolleyError(error), error);
        DispacherError dispacherError = new DispacherError(LecloudErrorConstant.CDN_REQUEST_HTTP_ERROR);
        dispacherError.setHttpCode(error);
        workerListener.onWorkFail(dispacherError);
    }

    private boolean isNotEmpty(ResultJson<NodeInfoList> json) {
        return (json != null && json.getData() != null && json.getData().getNodelist() != null
                && json.getData().getNodelist().size() > 0);
    }

}
