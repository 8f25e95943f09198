/*
 * Reuses the SaaS on-demand play dispatch flow to collect download information instead of playing
 * video. The constructor registers a dispatcher callback that turns dispatch events into
 * DownloadVodWorker.DownloadVodCallback calls. setMediaInfo stores the title and reports whether
 * download is allowed. playByDefinition then reports videoMap with that stored title, so the title
 * is only filled if setMediaInfo ran first. Errors become onError, and play, live and ad events
 * are ignored.
 */
package com.lecloud.download.control.worker;

import android.content.Context;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.ad.types.BaseAdReqParam;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.dispatcher.sass.SaasVodPlayWorker;
import com.lecloud.dispatcher.worker.DispacherCallback;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.ActionInfo;
import com.lecloud.js.webview.JavaJsProxy;

import java.util.LinkedHashMap;

/**下载的 SAAS 点播
 */
public class DownloadSaasVodWorker extends SaasVodPlayWorker {

    /**
     * Receiver of every result this worker produces; it is set before registerCallback so events
     * never reach a null field.
     */
    DownloadVodWorker.DownloadVodCallback callback;

    /**
     * Written by setMediaInfo and read by playByDefinition; it stays null if definitions arrive
     * before media info.
     */
    String videoTitle;

    public DownloadSaasVodWorker(Context context,DownloadVodWorker.DownloadVodCallback callback,JavaJsProxy proxy) {
        super(context,proxy);
        this.callback = callback;
        registerCallback(new DispacherCallback() {

            @Override
            public void onWorkSuccess() {

            }

            @Override
            public void playByDefinition(LinkedHashMap<String, String> definitions) {
                // the worker's own videoMap is reported, not the definition map
                DownloadSaasVodWorker.this.callback.getVideoInfo(videoMap, videoTitle);
            }

            @Override
            public int getADPlayerCurTime() {
                // Reports zero ad playback time, since playVideoAD does nothing and no ad is ever
                // played here.
                return 0;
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
                DownloadSaasVodWorker.this.callback.canBeDownload(mediaInfo.isCanBeDownload());
            }

            @Override
            public void onPlayError(DispacherError errorInfo) {
                DownloadSaasVodWorker.this.callback.onError();
            }
        });
    }

    @Override
    public BaseAdReqParam getArkAdReqParam() {
        // No ad request parameters are supplied for this download flow.
        return null;
    }
}
