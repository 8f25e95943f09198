/*
 * Callback a play worker uses to report results to its owner: errors, definition maps, live info,
 * a direct URL, an ad to play and media info. getADPlayerCurTime is the one call that pulls a
 * value back from the owner.
 */
package com.lecloud.dispatcher.worker;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.entity.ActionInfo;

import java.util.LinkedHashMap;

public interface DispacherCallback {
    /**
     * 任务成功
     */
    void onWorkSuccess();

    /**
     * 任务失败
     */
    void onPlayError(DispacherError error);

    /**
     * 按清晰度url列表播放
     */
    void playByDefinition(LinkedHashMap<String, String> videoRateMap);

    /**
     * 直播播放
     */
    void playByLive(ActionInfo actionInfo);

    /**
     * 播放url
     */
    void playVideoByUrl(String playUrl);

    /**
     * 广告播放器当前播放时间
     */
    int getADPlayerCurTime();

    /**
     * 播放广告
     */
    void playVideoAD(AdPlayInfo adPlayInfo);

    /**
     * 设置媒体信息
     *
     * @param mediaInfo
     */
    void setMediaInfo(MediaInfo mediaInfo);

}
