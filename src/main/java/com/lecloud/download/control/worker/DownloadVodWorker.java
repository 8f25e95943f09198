/*
 * Drives the standard on-demand play dispatch to learn what can be downloaded, without starting
 * playback. A callback registered in the constructor sends results to a DownloadVodCallback.
 * setMediaInfo keeps the video title and reports the download permission. playByDefinition sends
 * the inherited videoMap together with that title, which relies on setMediaInfo having come first.
 * Dispatch errors become onError, and play, live and ad requests are empty.
 */
package com.lecloud.download.control.worker;

import android.content.Context;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.ad.types.BaseAdReqParam;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.dispatcher.worker.DispacherCallback;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.dispatcher.worker.VodPlayWorker;
import com.lecloud.entity.ActionInfo;
import com.lecloud.js.webview.JavaJsProxy;

import java.util.LinkedHashMap;

/**用自主 Ark 下载的点播
 */
public class DownloadVodWorker extends VodPlayWorker {

    /**
     * Target for all results; it is assigned before the dispatcher callback is registered.
     */
    DownloadVodCallback callback;

    /**
     * Title from the last setMediaInfo, passed along in getVideoInfo; null until media info
     * arrives.
     */
    String videoTitle;

    public DownloadVodWorker(Context context, DownloadVodCallback callback, JavaJsProxy proxy) {
        super(context, proxy);
        this.callback = callback;
        registerCallback(new DispacherCallback() {

            @Override
            public void onWorkSuccess() {

            }

            @Override
            public int getADPlayerCurTime() {
                // Zero because this worker never plays an ad.
                return 0;
            }

            @Override
            public void playByDefinition(LinkedHashMap<String, String> definitions) {
                // the worker's own videoMap is reported, not the definition map
                DownloadVodWorker.this.callback.getVideoInfo(videoMap, videoTitle);
            }

            @Override
            public void playVideoByUrl(String url) {

            }

            @Override
            public void playByLive(ActionInfo actionInfo) {

            }

            @Override
            public void playVideoAD(AdPlayInfo adPlayInfo) {
            }

            @Override
            public void setMediaInfo(MediaInfo mediaInfo) {
                videoTitle = mediaInfo.getVideoTitle();
                DownloadVodWorker.this.callback.canBeDownload(mediaInfo.isCanBeDownload());
            }

            @Override
            public void onPlayError(DispacherError errorInfo) {
                DownloadVodWorker.this.callback.onError();
            }
        });
    }

    @Override
    public BaseAdReqParam getArkAdReqParam() {
        // No ad request parameters for download.
        return null;
    }

    /**
     * Implemented by the caller that starts a download lookup; both workers in this package report
     * through it.
     */
    public interface DownloadVodCallback {

        /**
         * Receives the worker's video map and the title stored earlier; the title may be null if
         * no media info was seen.
         */
        void getVideoInfo(LinkedHashMap<String, Video> stringVideoLinkedHashMap, String title);

        /**
         * Called once per setMediaInfo with the media's download flag.
         */
        void canBeDownload(boolean canBeDownload);

        /**
         * Carries no error details; the dispatcher error is dropped before this call.
         */
        void onError();

    }
}
