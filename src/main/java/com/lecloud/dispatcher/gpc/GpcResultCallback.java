/*
 * Handles a successful GPC data object: copies title, duration, user and video ids and the
 * download flag into the shared MediaInfo, parses video_list with Gson, then hands the worker the
 * ark id first and the streams after.
 */
package com.lecloud.dispatcher.gpc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.dispatcher.worker.MediaInfo;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 点播媒资应答：填充 MediaInfo，设置广告 ark id，把码流列表按 vtype 交给 worker。
 */
public class GpcResultCallback extends BaseGpcResultCallback {

    private final MediaInfo mediaInfo;

    public GpcResultCallback(MediaInfo mediaInfo, WorkerListener listener, TimeStampRetry retry) {
        super(listener, retry);
        this.mediaInfo = mediaInfo;
    }

    @Override
    protected void onGpcSuccess(JSONObject data) throws Exception {
        mediaInfo.setVideoTitle(data.optString("video_name"));
        mediaInfo.setDuration(data.optString("duration"));
        mediaInfo.setUserId(data.optString("user_id"));
        mediaInfo.setVideoId(data.optString("video_id"));
        // Only the value 1 allows download; a missing key reads as 0.
        mediaInfo.setCanBeDownload(data.optInt("download") == 1);
        // getJSONArray throws when video_list is missing, which the base class reports as error
        // 154.
        List<Video> videos = new Gson().fromJson(data.getJSONArray("video_list").toString(),
                new TypeToken<List<Video>>() {
                }.getType());
        // Keyed by vtype in list order; a later entry with the same vtype replaces the earlier one
        // but keeps its position.
        LinkedHashMap<String, Video> videoMap = new LinkedHashMap<String, Video>();
        for (Video video : videos) {
            videoMap.put(video.getVtype(), video);
        }
        // 空串或"0"表示没有广告
        listener.setArkId(data.optString("ark_id"));
        listener.onWorkSuccess(videoMap);
    }
}
