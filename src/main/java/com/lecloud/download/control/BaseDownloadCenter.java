/*
 * Exposes the download plugin operations for an Android app, mostly by forwarding them to a shared
 * download manager, and resolves a playable video URL into a real download address. getDownloadUrl
 * asks CDEHelper for a link-shell URL, fetches it off the main thread with requestDownloadUrl, and
 * parses the XML reply with MyHandler; the result goes to a DownloadCallback, or every registered
 * observer is told that the request failed. mDownloadRequestSet holds the vu of each video whose
 * address request is in flight, so subclasses can refuse duplicates. Subclasses must set mContext
 * and mDownloadMgr before any forwarding method or allowShowMsg is called.
 */
package com.lecloud.download.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lecloud.common.plugin.DonwloadPlugin;
import com.lecloud.dispatcher.cde.CDEHelper;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.ProxySelector;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public abstract class BaseDownloadCenter implements DonwloadPlugin {
	private final String TAG = "DownloadControl";

	protected Context mContext;

	protected LeDownloadManager mDownloadMgr;

	protected boolean isShowMsg;

	protected DownloadListener mDownloadListener;

	protected String videoRateText = "21";

	protected JavaJsProxy jsProxy;

	/**
	 * Static, so a new path set through any instance applies to all of them; it must end with a
	 * separator because callers append the file name directly.
	 */
	public static String mDownloadSavePath = "/sdcard/LeCloud/downloadVedio/";

	public interface DownloadListener {

		public void onGetVideoInfo(LinkedHashMap<String, Video> list);

	}

	/**
	 * Keeps the text of the last element named "location", or an empty string if there is none;
	 * the buffer is cleared at every start tag, so only text after the most recent opening tag
	 * counts.
	 */
	static class MyHandler extends DefaultHandler {
		private StringBuilder sb;
		private String downloadUrl;

		public String getDownloadurl() {
			return downloadUrl;
		}

		// 不解析外部实体
		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
			// Each external entity is swapped for an empty reader, so its reference expands to
			// nothing and the parser does not open it.
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			downloadUrl = new String();
			sb = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			sb.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
			sb.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			super.endElement(uri, localName, qName);

			if (localName.equals("location")) {
				downloadUrl = sb.toString();
			}
		}

	}

	class DownloadVideo {
		public String _uu;
		public String _vu;
		public String _userKey;

		public DownloadVideo(String uu, String vu, String userKey) {
			_uu = uu;
			_vu = vu;
			_userKey = userKey;
		}
	}

	public static void destoryDownloadService(Context context) {
		Intent downloadService = new Intent("Ledownload.service.action");
		context.stopService(downloadService);
	}

	public void setDownloadSavePath(String tmpSavePath) {
		mDownloadSavePath = tmpSavePath;
	}

	@Override
	public void setDownloadRateText(String tmpRateText) {
		// A null or empty value leaves the current rate, which starts at "21", unchanged.
		if (!TextUtils.isEmpty(tmpRateText)) {
			videoRateText = tmpRateText;
		}

	}

	public String getDownloadRateText() {
		// Never returns null, so it can be used directly as a map key in lookups.
		return videoRateText != null ? videoRateText : "";
	}

	public void allowShowMsg(boolean tmpIsShowMsg) {
		isShowMsg = tmpIsShowMsg;
		// Uses mContext, so the subclass must assign it first; the toast helper is a singleton and
		// keeps whichever context reaches it first.
		DownloadToastUtil.getInstances(mContext).allowShowMsg(tmpIsShowMsg);
	}

	public boolean isShosMsg() {
		return isShowMsg;
	}

	/**
	 * Holds the vu of each video whose download address is being requested; entries are removed on
	 * success, on failure, and on cancel, so the same video can be asked for again later.
	 */
	protected Set<String> mDownloadRequestSet = Collections.synchronizedSet(new HashSet<String>());

	protected synchronized void addDownloadRequestSet(String vu) {
		mDownloadRequestSet.add(vu);
	}

	protected synchronized void removeDownloadRequestSet(String vu) {
		mDownloadRequestSet.remove(vu);
	}

	public List<LeDownloadInfo> getDownloadInfoList() {
		return mDownloadMgr.getDownloadInfoList();
	}

	public int getDownloadInfoSize() {
		return mDownloadMgr.getDownloadInfoSize();
	}

	public void setMaxDownloadThread(int maxNum) {
		mDownloadMgr.setMaxDownloadThread(maxNum);
	}

	public void resumeDownload(final LeDownloadInfo downloadInfo) {
		mDownloadMgr.resumeDownload(downloadInfo);
	}

	public void stopDownload(final LeDownloadInfo downloadInfo) {
		mDownloadMgr.stopDownload(downloadInfo);
	}

	public void retryDownload(LeDownloadInfo downloadInfo) {
		mDownloadMgr.retryDownload(downloadInfo);
	}

	public void stopAllDownload() {
		mDownloadMgr.stopAllDownload();
	}

	public void cancelDownload(LeDownloadInfo downloadInfo, boolean isDeleteFile) {
		mDownloadMgr.cancelDownload(downloadInfo, isDeleteFile);
		// Clears the pending entry as well, so a later downloadVideo for this vu is not rejected
		// as a duplicate.
		removeDownloadRequestSet(downloadInfo.getVu());
	}

	public LeDownloadInfo findDownloadInfo(String vu) {
		return mDownloadMgr.findDownloadInfo(vu);
	}

	@Override
	public String getDownloadFilePath(String vu) {
		LeDownloadInfo downloadInfo = findDownloadInfo(vu);
		return downloadInfo != null ? downloadInfo.getFileSavePath() : null;
	}

	@Override
	public boolean isDownloadCompleted(String vu) {
		return mDownloadMgr.isDownloadCompleted(vu);
	}

	public void backupDownloadInfoList() {
		mDownloadMgr.backupDownloadInfoList();
	}

	public void registerDownloadObserver(LeDownloadObserver observer) {
		mDownloadMgr.registerDownloadObserver(observer);
	}

	public void unregisterDownloadObserver(LeDownloadObserver observer) {
		mDownloadMgr.unregisterDownloadObserver(observer);
	}

	/**
	 * 请求下载地址统一接口
	 */
	protected String getDownloadUrl(final String url, final DownloadCallback callBack, final String uu, final String vu) {
		// The HTTP request goes to the link-shell URL, not to the one passed in.
		final String linkShellUrl = CDEHelper.newInstance(mContext).getLinkShellUrl(url);
		LeLog.dPrint(TAG, "download linkshellUrl:" + linkShellUrl);
		// Runs the blocking request on a background thread; onPostExecute runs on the main thread,
		// so observers and the callback are called there.
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {
				return requestDownloadUrl(linkShellUrl);
			}

			@Override
			protected void onPostExecute(String result) {
				LeLog.dPrint(TAG, "DownloadUrl:" + result);

				// An empty reply and a null callback both take the failure branch: observers are
				// notified and the vu is dropped from the pending set.
				if (!TextUtils.isEmpty(result) && callBack != null) {
					callBack.onDownloadUrlSuccess(result);
				} else {
					List<LeDownloadObserver> observers = mDownloadMgr.getDownloadObserver();
					if (observers != null) {
						for (LeDownloadObserver observer : observers) {
							observer.onRequestDownloadUrlFailed(uu, vu, "请求下载地址失败");
						}
					}
					removeDownloadRequestSet(vu);
				}
			}

		}.execute(null, null, null);
		// Always returns null at once; the address reaches the caller only through callBack.
		return null;
	}

	final String requestDownloadUrl(String downloadLinkShellUrl) {
		HttpClient client = new DefaultHttpClient();
		try {
			((DefaultHttpClient) client).setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
			HttpGet get = new HttpGet(downloadLinkShellUrl);
			HttpResponse response;
			response = client.execute(get);

			// Only a 200 reply is parsed; any other status, or an I/O or protocol error, ends in a
			// null return.
			if (response.getStatusLine().getStatusCode() == 200) {
				return parseDownloadUrl(response.getEntity().getContent());
			} else {
				LeLog.ePrint(TAG, "requestDownloadUrl failed.");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the return inside try, so the client's
			// connections are always released.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	private String parseDownloadUrl(InputStream inputStream) {
		String download = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 处理命名空间时 endElement 才给出 localName（否则为空串）
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			MyHandler handler = new MyHandler();
			parser.parse(inputStream, handler);
			download = handler.getDownloadurl();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null only when parser setup or parsing throws; a well-formed reply with no location
		// element gives an empty string.
		return download;
	}

	/**
	 * 检查是否存在已经下载的文件，存在则返回其长度
	 */
	protected long isExsitDownloadFile(StringBuilder downloadPath) {
		File file = new File(downloadPath.toString());
		// Returns the size of an existing regular file and 0 otherwise, so a directory or an empty
		// file counts as absent: a 0-byte file gives 0, and the caller then starts a new download.
		return (file.isFile() && file.exists()) ? file.length() : 0;
	}

	@Override
	public abstract void downloadVideo(final String userKey, final String uu, final String vu);

	public void setOnDownloadListener(DownloadListener downloadListener) {
		mDownloadListener = downloadListener;
	}
}
