/*
 * Collects the caller's ad request settings and converts them into the SDK's ArkAdReqParam.
 * getArkAdReqParam copies arkId and maps adReqType one-to-one. It also fixes the zone to pre-roll
 * and takes vid, vlen, uuid and androidId from dynamicParams. Finally it wires a player-status
 * delegate that only reports the ad player's current time from the given IPlayerStatus.
 */
package com.lecloud.ad.types;

import android.content.Context;
import android.graphics.Rect;

import com.letv.adlib.sdk.types.ArkAdReqParam;
import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：
 * 广告请求参数
 * 
 */
public class BaseAdReqParam {

	/**
	 * Request kind; value() returns the number given in the declaration, e.g. REQ_Live.value() is
	 * 1.
	 */
	public enum BaseAdReqType {
		/**
		 * 点播视频 
		 */
		REQ_Vod(0),
		/**
		 * 直播视频
		 */
		REQ_Live(1),
		/**
		 * 画中画视频
		 */
		REQ_Loop(2),
		/**
		 * 离线缓存
		 */
		REQ_Offline(3);
		private int _value;

		BaseAdReqType(int value) {
			this._value = value;
		}

		public int value() {
			return this._value;
		}
	};
	//广告类型
	public BaseAdReqType adReqType = BaseAdReqType.REQ_Vod;
	public String arkId;// 广告id
	public boolean isUseToPlay = true;// 广告是否播放  为true时，不对video.json接口做返回判断；为false时，对video.json接口进行返回判断，返回的广告数据是否播放的逻辑判断
	/**
	 * 广告区域
	 *
	 */
   public enum BaseLetvAdZoneType {
		/**
		 * 开机广告区间
		 */
		SPLASH_SCREEN(0),
		/**
		 * 焦点广告
		 */
		FOCUS(1),
		/**
		 * 异型广告
		 */
		BANNER(2),
		/**
		 * 提示广告
		 */
		ALERT(3),
		/**
		 * 关键字广告
		 */
		KEYWORD(4),
		/**
		 * 片头广告
		 */
		PREROLL(5),
		/**
		 * 暂停广告
		 */
		PAUSE(6),
		/**
		 * 浮层广告
		 */
		OVERLAY(7),
		/**
		 * 浮球广告
		 */
		FLOATBALL(8),
		/**
		 * 分类扶持
		 */
		TYPEBRAND(9),
		/**
		 * 分类榜单
		 */
		TYPETITLE(10),
		/**
		 * 文字link广告
		 */
		TEXTLINK(11);
		
		private int _value;
		BaseLetvAdZoneType(int value)
		{
			this._value = value;
		}
		
		/**
		 * Returns the declared number, e.g. PREROLL gives 5 and TEXTLINK gives 11.
		 */
		public int value()
		{
			return this._value;
		}
	};
	public BaseLetvAdZoneType adZoneType = BaseLetvAdZoneType.PREROLL;// 广告区域类型，片头广告
	/**
	 * 用户id
	 */
	public String uid;
	/**
	 * 电视流id
	 */
	public String streamId;
	public String sid;// 电视流id
	/**
	 * 业务平台
	 */
	public Map<String, String> dynamicParams;
	public Context context;
	/**
	 * 是否禁止广告
	 */
	public boolean isDisableAd = false;// 禁止广告；默认值为false，表示可以播放广告
	/**
	 * 是否禁止离线广告
	 */
	public boolean isDisableOfflineAd = false;// 禁止离线广告
	/**
	 * 是否禁止AVD
	 */
	public boolean isDisableAVD = false;// 禁止AVD
	public boolean isVIP = false;// 当前用户是VIP用户
	public boolean isFromPush = false;// 通过push推送消息出现的二维码扫描
	public boolean isHotVideo = false;// 热门视频
	public boolean isTryLook = false;// 试看视频
	public boolean isVipMovie = false;// VIP电影，和试看电影就是不带请求广告和显示广告
	public boolean isFromQrCode = false;// 影片来自二维码扫描
	public boolean isOfflineAd = false;// 影片来自离线广告
	public boolean isLandscape = false;// 横向维频播放
	public boolean needMultiPreRoll = true;// 允许广告拼接

	public BaseAdReqParam() {

	}

	/**
	 * Expects dynamicParams to be non-null. A missing key gives null, e.g.
	 * {"vid":"123","vlen":"600"} yields vid "123", vlen "600", and null uuid and androidId. Only
	 * androidId is copied into the SDK's own dynamicParams map.
	 */
	public ArkAdReqParam getArkAdReqParam(final IPlayerStatus iPlayerStatus) {
		ArkAdReqParam arkParam = new ArkAdReqParam();
		arkParam.arkId = arkId;
		// Each local type maps to the SDK type of the same name. The final else falls back to VOD,
		// which happens only when adReqType is null.
		if (BaseAdReqType.REQ_Vod == adReqType) {
			arkParam.adReqType = com.letv.adlib.sdk.types.ArkAdReqParam.AdReqType.REQ_Vod;
		} else if (BaseAdReqType.REQ_Live == adReqType) {
			arkParam.adReqType = com.letv.adlib.sdk.types.ArkAdReqParam.AdReqType.REQ_Live;
		} else if (BaseAdReqType.REQ_Loop == adReqType) {
			arkParam.adReqType = com.letv.adlib.sdk.types.ArkAdReqParam.AdReqType.REQ_Loop;
		} else if (BaseAdReqType.REQ_Offline == adReqType) {
			arkParam.adReqType = com.letv.adlib.sdk.types.ArkAdReqParam.AdReqType.REQ_Offline;
		} else {
			arkParam.adReqType = com.letv.adlib.sdk.types.ArkAdReqParam.AdReqType.REQ_Vod;// 默认 点播视频
		}
		// The zone is always pre-roll here, whatever adZoneType holds.
		arkParam.adZoneType =  com.letv.adlib.sdk.types.ArkAdReqParam.LetvAdZoneType.PREROLL;// 片头广告
		// Only getCurADPlayerCurTime reaches iPlayerStatus, and it does so each time the SDK asks.
		// The other methods do nothing or return null or 0.
		arkParam.iPlayerStatusDelegate = new IPlayerStatusDelegate() {
			
			@Override
			public void resumeVideo() {
			}
			
			@Override
			public void pauseVideo() {
			}
			
			@Override
			public void WriteLog(String arg0, String arg1, String arg2) {
			}
			
			@Override
			public Rect getPlayerRect() {
			    return null;
			}
			
			
			@Override
			public int getVideoCurrentTime() {
				return 0;
			}
			
			@Override
			public int getCurADPlayerCurTime() {
				return iPlayerStatus.getCurADPlayerCurTime();
			}
		};
		arkParam.dynamicParams = new HashMap<String, String>();
		String vid = dynamicParams.get("vid");
		String vlen = dynamicParams.get("vlen");
		String uuid = dynamicParams.get("uuid");
		String py = dynamicParams.get("py");
		String androidId = dynamicParams.get("androidId");

		// The stream id comes from sid, not from the streamId field.
		arkParam.streamId = sid;// 电视流id

		arkParam.uuid = uuid;// 播放器支持获取
		arkParam.vlen = vlen;
		arkParam.vid = vid;
		arkParam.dynamicParams.put("androidId", androidId);
		return arkParam;

	}
	/**
	 * Returns null if either argument is null; otherwise returns arkParam as given.
	 */
	public ArkAdReqParam setIPlayerStatus(  ArkAdReqParam arkParam, final IPlayerStatus iPlayerStatus){
		if(arkParam == null || iPlayerStatus  == null ){
			return null;
		}
		return arkParam;
	}
}
