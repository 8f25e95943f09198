/*
 * Fetches pre-roll ads through the ad SDK on a background thread, then posts their media URLs
 * together with the video URL to the combine server and reports the outcome to an AdCallBack.
 * getAdData drives the flow: doInBackground loads the ad list, onPostExecute joins the URLs and
 * calls combineRequest, and the CombineBack result decides which AdCallBack event is sent. Each
 * path ends in one onAdBack call.
 */
package com.lecloud.ad;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lecloud.ad.types.BaseAdElement;
import com.lecloud.leutils.LeLog;
import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.HttpUtils;
import com.lecloud.xutils.http.RequestParams;
import com.lecloud.xutils.http.ResponseInfo;
import com.lecloud.xutils.http.callback.RequestCallBack;
import com.lecloud.xutils.http.client.HttpRequest.HttpMethod;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.types.ArkAdReqParam;

import java.util.ArrayList;

/**
 * 广告管理类
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class AdManager {

	private static final String TAG = "LetvAdManager";

	public static final boolean DEBUG = false;

	/** 广告服务器地址 */
	public static final String SERVER_URL = "http://ad-combine.example/m3u8api/";

	public static final int RETRY_COUNT = 0;

	/** ad 拼接mark请求 超时时间 **/
	public static final int SO_TIMEOUT = 8000;

	/** ad 拼接mark请求 连接超时时间 **/
	public static final int CONNECTION_TIMEOUT = 5000;

	/**
	 * Result of combineRequest: event 1 with a parsed AdModel on success, event 0 with null on any
	 * failure.
	 */
	public interface CombineBack {

		public void onEvent(int event, AdModel mADModel);
	}

	/**
	 * 获得广告数据
	 */
	public void getAdData(final Context mContext, final ArkAdReqParam reqParam, final String videoUrl, final AdCallBack mAdCallBack) {

		// The SDK call runs in doInBackground, off the UI thread. onPostExecute receives the list
		// on the UI thread, so the AD_NO_EXIST callbacks run there. The execute arguments are
		// ignored.
		new AsyncTask<String, String, ArrayList<AdElementMime>>() {

			@Override
			protected ArrayList<AdElementMime> doInBackground(String... params) {
				long time = System.currentTimeMillis();
				LeLog.dPrint(TAG, "开始请求广告 arkId = " + reqParam.arkId);
				ArrayList<AdElementMime> adInfo = CommonAdDataService.getAdData(reqParam);
				LeLog.dPrint(TAG, "广告请求耗时  ： " + (System.currentTimeMillis() - time));
				return adInfo;
			}

			@Override
			protected void onPostExecute(final ArrayList<AdElementMime> adInfo) {
				// A null list (request failed) and an empty list both end in AD_NO_EXIST; only a
				// non-empty list goes on to combining.
				if (adInfo != null && adInfo.size() != 0) {
					StringBuilder builder = new StringBuilder();
					// Each URL gets "&m3v=1&tss=ios" and the entries are joined with "|", e.g.
					// URLs A and B give "A&m3v=1&tss=ios|B&m3v=1&tss=ios".
					for (int i = 0, length = adInfo.size(); i < length; i++) {
						AdElementMime mAdItem = adInfo.get(i);
						builder.append(mAdItem.mediaFileUrl);
						builder.append("&m3v=1&tss=ios");
						if (i < adInfo.size() - 1) {
							builder.append("|");
						}
					}
					LeLog.dPrint(TAG, "拼接地址 ： " + builder.toString());

					final long time = System.currentTimeMillis();
					combineRequest(mContext, builder.toString(), videoUrl, null, new CombineBack() {

						@Override
						public void onEvent(int event, AdModel mADModel) {
							// ahs is a comma list matched by position to adInfo, and a value above
							// zero marks that ad as combined. For "1,0" only the first ad is kept,
							// and adDuration is that ad's duration.
							if (event == 1 && !TextUtils.isEmpty(mADModel.getAhs())) {
								String[] ahs = mADModel.getAhs().split(",");
								ArrayList<BaseAdElement> mBaseAdElements = new ArrayList<BaseAdElement>();
								int adDuration = 0;
								for (int i = 0; i < ahs.length; i++) {
									if (ahs[i] != null && Integer.valueOf(ahs[i]) > 0) {
										mBaseAdElements.add(new BaseAdElement().createFromAdElementMime(adInfo.get(i)));
										adDuration += adInfo.get(i).duration;
									} else {
										LeLog.dPrint(TAG, "某段广告拼接失败" + adInfo.get(i).getShortPath());
									}
								}
								// If no segment was combined, control falls through to
								// AD_COMBINE_ERROR, as it does for event 0 or an empty ahs.
								if (mBaseAdElements.size() > 0) {
									LeLog.dPrint(TAG, "广告拼接成功 广告个数 ： " + mBaseAdElements.size() + "  耗时 ：" + (System.currentTimeMillis() - time));
									mAdCallBack.onAdBack(AdCallBack.AD_COMBINE_SUCCESS,   mADModel.getMuri() ,adDuration ,mBaseAdElements);
									return;
								}
							}
							mAdCallBack.onAdBack(AdCallBack.AD_COMBINE_ERROR, null, 0,  null );
							LeLog.dPrint(TAG, "广告拼接失败");
						}
					});
				} else if (adInfo != null) {
					LeLog.dPrint(TAG, "广告不到广告 ");
					mAdCallBack.onAdBack(AdCallBack.AD_NO_EXIST, null, 0,  null );
				} else {
					LeLog.dPrint(TAG, "请求广告失败");
					mAdCallBack.onAdBack(AdCallBack.AD_NO_EXIST, null, 0,  null );
				}
			}
		}.execute(null, null, null);

	}

	/**
	 * Sends a POST form with ahl (joined ad URLs), vl (video URL) and atl, each only when
	 * non-null; getAdData passes null for atl. Uses an 8 s socket timeout and a 5 s connection
	 * timeout.
	 */
	public void combineRequest(Context context, String ahl, String vl, String atl, final CombineBack mCombineBack) {
		RequestParams mRequestParams = new RequestParams();
		if (ahl != null) {
			mRequestParams.addBodyParameter("ahl", ahl);
		}
		if (vl != null) {
			mRequestParams.addBodyParameter("vl", vl);
		}
		if (atl != null) {
			mRequestParams.addBodyParameter("atl", atl);
		}
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(SO_TIMEOUT);
		http.configTimeout(CONNECTION_TIMEOUT);
		http.send(HttpMethod.POST, SERVER_URL, mRequestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only status 200 with a body that AdParser turns into an AdModel counts as
				// success; anything else reports event 0.
				if (responseInfo != null && responseInfo.statusCode == 200) {
					AdModel adModel = new AdParser().parseModel(responseInfo.result);
					if (adModel != null) {
						LeLog.dPrint(TAG, "广告拼接请求成功 ");
						mCombineBack.onEvent(1, adModel);
						return;
					}
				}
				LeLog.dPrint(TAG, "广告拼接失败 ");
				mCombineBack.onEvent(0, null);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LeLog.dPrint(TAG, "广告拼接请求失败 combine ad request failure " + msg + " http:exception-" + error.getMessage());
				mCombineBack.onEvent(0, null);
			}
		});
	}

}
