/*
 * Runs the SaaS video-on-demand download flow as a single shared instance. downloadVideo first
 * checks the manager's record for the vu and may stop, resume or cancel it; otherwise it marks the
 * vu pending and starts a DownloadSaasVodWorker. The worker's callback must report permission
 * through canBeDownload before getVideoInfo, because the download flag starts false. getVideoInfo
 * picks a rate's URL, decodes it, and passes it to getDownloadUrl; the resolved address then
 * becomes either a new download or a database update for a file that already exists.
 */
package com.lecloud.download.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.lecloud.common.entity.VideoRateType;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.download.control.worker.DownloadSaasVodWorker;
import com.lecloud.download.control.worker.DownloadVodWorker;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 负责SaasVod下载操作与逻辑控制
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DownloadSaasCenter extends BaseDownloadCenter {
	private final String TAG = "DownloadSaasCenter";
	
	private static DownloadSaasCenter sInstance;

	protected DownloadSaasCenter(Context context) {
		this.mContext = context;
		mDownloadMgr = LeDownloadService.getDownloadManager(context);
		allowShowMsg(true);//默认开启Toast显示
		jsProxy = new JavaJsProxy(null);
	}

	/**
	 * The first caller's context is kept for good; contexts passed later are ignored.
	 */
	public static synchronized DownloadSaasCenter getInstances(Context context) {
		if (sInstance == null)
			sInstance = new DownloadSaasCenter(context);
		return sInstance;
	}

	@Override
	public void downloadVideo(String userKey, String uu, String vu) {
		// Passes a null rate, so the rate text set earlier stays in effect.
		downloadVideo(userKey, uu, vu, null);
	}

	public void downloadVideo(final String userKey, final String uu, final String vu, final String rateText, final String... tmpSavePath) {
		if(rateText!=null){
			setDownloadRateText(rateText);
		}
		LeDownloadInfo downloadInfo = mDownloadMgr.findDownloadInfo(vu);
		if (downloadInfo == null) {
			// An empty vu, or one whose address is already being requested, is rejected with a
			// toast.
			if (!TextUtils.isEmpty(vu) && !mDownloadRequestSet.contains(vu)) {
				addDownloadRequestSet(vu);
			} else {
				DownloadToastUtil.getInstances(mContext).showToast("**该视频已经在下载任务中**");
				LeLog.d(TAG, "This task is exsited in waiting queue.");
				return;
			}
		} else if (downloadInfo != null) {
			String templeName = downloadInfo.getFileName();
			switch (downloadInfo.getDownloadState()) {
				case 0: 
				case 1:
					DownloadToastUtil.getInstances(mContext).showToast(templeName + " 已经在下载任务中");
					LeLog.d(TAG, "This task is exsited in downloading queue.");
					return;

				case 2:
					mDownloadMgr.resumeDownload(downloadInfo);
					LeLog.dPrint(TAG, "downloadVideo resume last download task");
					return;
				case 3:
					DownloadToastUtil.getInstances(mContext).showToast(templeName + " 已经下载完成");
					return;
				// State 4 removes the old task and its file, then falls through to start a fresh
				// request.
				case 4:
					mDownloadMgr.cancelDownload(downloadInfo, true);
				default:
					break;
			}
		}

		DownloadSaasVodWorker worker = new DownloadSaasVodWorker(mContext, new DownloadVodWorker.DownloadVodCallback() {
			private boolean download = false;

			@Override
			public void canBeDownload(boolean canDownload) {
				download = canDownload;
				if (!download) {
					LeLog.ePrint(TAG, "This vedio is not allow Download!");
					List<LeDownloadObserver> observers = mDownloadMgr.getDownloadObserver();
					if (observers != null) {
						for (LeDownloadObserver observer : observers) {
							observer.onDownloadMsg("该视频您没有下载权限");
						}
					}
					removeDownloadRequestSet(vu);
				}
			}

			@Override
			public void onError() {
				removeDownloadRequestSet(vu);
			}

			@Override
			public void getVideoInfo(LinkedHashMap<String, Video> videoRateMap, String fileName) {
				String orignalUrl = null;
				if (download) {
					if (null != mDownloadListener) {
						mDownloadListener.onGetVideoInfo(videoRateMap);
					}

					// Rate choice example: with rate "21" absent from the map, the standard rate's
					// URL is tried, and if that is empty too, the first entry in the map's
					// insertion order is used.
					if (videoRateMap.get(getDownloadRateText()) != null) {
						orignalUrl = videoRateMap.get(getDownloadRateText()).getMain_url();
					}

					if (TextUtils.isEmpty(orignalUrl)) {
						if (videoRateMap.get(VideoRateType.STANDARD.getValue()) != null) {
							orignalUrl = videoRateMap.get(VideoRateType.STANDARD.getValue()).getMain_url();
						}

						if (TextUtils.isEmpty(orignalUrl)) {
							for (String key : videoRateMap.keySet()) {
								orignalUrl = videoRateMap.get(key).getMain_url();
								break;
							}
						}
					}
					
					// The chosen main URL is Base64 text; it is decoded as UTF-8 and the extra
					// query parameters are appended before the link-shell lookup.
					String mackUrl = new String(Base64.decode(orignalUrl, Base64.DEFAULT), Charset.forName("UTF-8")) + "&format=2&expect=3";

					LeLog.d(TAG, "gpc parse url:" + orignalUrl);
					DownloadCallback downloadCallback = new DownloadCallback() {

						@Override
						public void onDownloadUrlSuccess(String result) {
							String downNmae = fileName;
							if (TextUtils.isEmpty(fileName)) {
								// With no file name from the worker, the current time in
								// milliseconds plus ".mp4" is used as the name on disk.
								downNmae = String.valueOf(System.currentTimeMillis()) + ".mp4";
							}
							StringBuilder savePath = new StringBuilder(mDownloadSavePath).append(downNmae);
							long length = isExsitDownloadFile(savePath);
							// A non-empty file already at the final path is recorded in the
							// manager instead of being downloaded again.
							if (length != 0) {
								LeLog.d(TAG, "The vide file is exsited,synchronized DB.");

								LeDownloadService.getDownloadManager(mContext).exsitDownloadFileUpdateDB(uu, vu, result, savePath.toString(), fileName, length, tmpSavePath);

							} else {
								// New downloads are written to the name with ".temp" appended.
								StringBuilder tempSavePath = savePath.append(".temp");
								LeDownloadService.getDownloadManager(mContext).addDownload(uu, vu, result, tempSavePath.toString(), fileName, tmpSavePath);
							}

							// Reached on both branches, which frees the vu for later requests.
							removeDownloadRequestSet(vu);
						}

					};
					getDownloadUrl(mackUrl, downloadCallback, uu, vu);
				}
			}

		}, jsProxy);
		worker.playVideo(uu, vu, "0");
	}
}
