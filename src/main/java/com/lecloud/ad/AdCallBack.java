package com.lecloud.ad;

import com.lecloud.ad.types.BaseAdElement;

import java.util.ArrayList;

/**
 * 请求完广告后回调
 */
public interface AdCallBack {

	/**
	 * Event codes passed as the first argument of onAdBack; the muri, duration and list arguments
	 * are non-null only with AD_COMBINE_SUCCESS.
	 */
	public static final int AD_COMBINE_ERROR = 2;// 广告拼接失败
	public static final int AD_COMBINE_SUCCESS = 1;// 广告拼接成功
	public static final int AD_NO_EXIST = 3;// 不存在广告

	/**
	 * 广告返回
	 * 
	 * @param muri
	 *            广告拼接后的videoid ，issue上播放视频时传入，用作广告播放多次后续视频的播放
	 * @param arrayList
	 *            广告对象
	 * 
	 */
	public void onAdBack(int event, String muri, int adDuration , ArrayList<BaseAdElement> arrayList);

}
