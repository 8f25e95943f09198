/*
 * Drives playback of a live stream. playVideo stores the live id, stream id and flags, then
 * startAuth clears the previous stream table and asks LiveAuth to authenticate with this worker as
 * its callback. onWorkSuccess keeps the streams whose state suits the mode, keyed by rate type,
 * fills mediaInfo and hands the rate list up so a definition can be chosen. playVideoByDefinition
 * then checks the chosen stream and the CDE state, and requestDispacher either passes the URL
 * straight on for live-to-VOD or appends query parameters and asks mCdeHelper to resolve it.
 * seekTime is set on each playback request and steers both the timeshift parameter and checkState.
 */
package com.lecloud.dispatcher.worker;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.base.common.LecloudErrorConstant;
import com.lecloud.dispatcher.auth.LiveAuth;
import com.lecloud.dispatcher.cde.NodeCallBack;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.dispatcher.manager.LeDispatcherManager;
import com.lecloud.dispatcher.play.entity.Stream;
import com.lecloud.dispatcher.play.entity.StreamInfoArray;
import com.lecloud.dispatcher.play.parser.NodeParser;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class LivePlayWorker extends BasePlayWorker {

    private static final String TAG = "LivePlayWorker";
    /**
     * Last stream list from authentication; set to null at each startAuth.
     */
    private StreamInfoArray streamInfoArray;

    private String liveId;

    private String streamId;

    /**
     * Only passed on to LiveAuth here.
     */
    protected boolean isLetv = false;
    
    /**
     * Seek offset given to the latest playVideoByDefinition call. With HLS a negative value adds a
     * timeshift parameter, and zero lets checkState point the current live time at the stream
     * start.
     */
    private int seekTime = 0;
    
    /**
     * When true, streams in any state but not-begun are kept, and dispatch hands the URL on
     * without CDE resolution.
     */
    private boolean isLiveToVod = false;
    
    /**
     * The "{???}" placeholder is replaced with the seek time in seconds before use; a seek time of
     * -30 appends "&timeshift=-30".
     */
    public static final String TIMESHIFT = "&timeshift={???}";


    /**
     * Asks for the rtmp scheme; a request with HLS on sends it with "hls" in place of "rtmp".
     */
    private String PARAMS = "&tag=live&platid=10&splatid=1080&format=1&expect=3&scheme=rtmp&ext=m3u8";

    /**
     * Maps rate type to Stream for the current session. A repeated rate type replaces the earlier
     * stream but keeps its first position in iteration order.
     */
    private LinkedHashMap<String, Stream> streamMap = new LinkedHashMap<String, Stream>();

    public LivePlayWorker(Context context, JavaJsProxy jsProxy) {
        super(context, jsProxy);
    }

    /**
     * Every argument is stored before startAuth because authentication and later dispatch read
     * these fields. Calling again restarts authentication and drops the previous streams.
     */
    public void playVideo(String liveId, String streamId, boolean isHls, boolean isLetv, boolean isLiveToVod) {
        this.liveId = liveId;
        this.streamId = streamId;
        this.mIsHLS = isHls;
        this.isLetv = isLetv;
        this.isLiveToVod = isLiveToVod;

        startAuth();
    }
    
    @Override
    protected void startAuth() {
    	super.startAuth();
    	LeLog.dPrint(TAG, "点播开始鉴权:liveid:"+liveId+" streamId:"+streamId+" isHls:"+mIsHLS+" 是否直播转点播:"+isLiveToVod);
        // Clearing both first means a definition from an earlier session fails the lookup instead
        // of playing a stale URL.
        streamInfoArray = null;
        streamMap.clear();
        LiveAuth.liveAuth(context, jsProxy, liveId, streamId, mIsHLS, mediaInfo, this, isLetv);
    }
    
    /**
     * Replays the current definition from a new offset. While mDefinition is still null the lookup
     * normally fails with an unavailable-definition error.
     */
    public void playBySeekTime(int time){
    	playVideoByDefinition(mDefinition, time);    	
    }

	@Override
	public void playVideoByDefinition(String definition) {
		// A seek time of 0 adds no timeshift.
		this.playVideoByDefinition(definition, 0);
	}
    
	@Override
	public void playVideoByDefinition(String definition, int time) {
		super.playVideoByDefinition(definition, time);
		// Stored before validation, so even a rejected request changes the seekTime that
		// requestDispacher and checkState read later.
		this.seekTime = time;
        LeLog.dPrint(TAG, "播放清晰度为：" + definition + "的视频流");

        // Checks run in order: known definition, non-empty URL, CDE initialized. Each failure
        // reports through workerCallback and returns before this method sets mDefinition.
        if (!streamMap.containsKey(definition)) {
            LeLog.ePrint(TAG, "非法的直播码率：" + definition);
            workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.UNAVAILABLE_DEFINITION, "视频没有该码率"));
            return;
        }

        Stream stream = streamMap.get(definition);

        String url = stream.getStreamUrl();

        if (TextUtils.isEmpty(url)) {
            LeLog.ePrint(TAG, "对应的直播码率url为空");
            workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.UNAVAILABLE_DEFINITION,
                    "码率对应的播放地址为空"));
            return;
        }

        if (LeDispatcherManager.isInitCDE) {
            this.mDefinition = definition;
            requestDispacher(url);
        } else {
            LeLog.ePrint(TAG, "鉴权成功，没有调用播放，由于CDE未初始化成功");
            workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.PLAY_ERROR_CDE_NOT_INIT,
                    "CDE未初始化成功"));
        }
	}

    /**
     * Reads a 14-digit yyyyMMddHHmmss string in the device's default time zone and returns epoch
     * milliseconds. Text that fails to parse yields 0 after the stack trace is printed.
     */
    public long parseTime(String timeStr) {
        long time = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            time = format.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns an empty string when no definition is chosen or the definition is not in the current
     * table.
     */
    public String getCurrentStreamId() {
        if (mDefinition != null && streamMap.containsKey(mDefinition)) {
            Stream stream = streamMap.get(mDefinition);
            return stream.getStreamId();
        }
        return "";
    }

    @Override
    protected void requestDispacher(String url) {
    	super.requestDispacher(url);
        // Live-to-VOD skips parameters, timeshift and CDE resolution and hands the raw stream URL
        // to getUrlSuceeful.
        if(isLiveToVod){
        	LeLog.dPrint(TAG, "当前直播已经秒转为点播");
            getUrlSuceeful(url);
            return;
        }
        
        String params = PARAMS;
        if(mIsHLS){
        	// replace changes every "rtmp" in the string, so any added parameter containing it
        	// would be altered too.
        	params = PARAMS.replace("rtmp", "hls");
        }
        url = url + params;
        
        // negative seek time requests a time-shifted HLS stream
        if(mIsHLS && seekTime < 0){
        	url = url + TIMESHIFT.replace("{???}", String.valueOf(seekTime));
        }
        LeLog.dPrint(TAG, "调度地址:" + url);
        // A fresh parser and callback per dispatch bind the current mediaInfo.
        mCdeHelper.setNodeParser(new NodeParser());
        mCdeHelper.setNodeCallBack(new NodeCallBack(this, mediaInfo));
        mCdeHelper.getUrl(url, getCurrentJsUUID(), mIsHLS, true , false, liveId, jsProxy, mediaInfo.getUserId(), this);
    }

    @Override
    public void onWorkSuccess(Object object) {

        requestMeiziDone();

        // The cast throws ClassCastException for any other result type. failMsg only collects
        // rejected streams for the log.
        streamInfoArray = (StreamInfoArray) object;
        String failMsg = "";
        for (Stream stream : streamInfoArray.getStreams()) {
        	// Example: in normal mode a playing stream and an idle one give one entry, and the
        	// idle stream is logged in failMsg; in live-to-VOD mode both would be kept.
        	if(isLiveToVod && stream.getStreamState() != Stream.STATE_LIVE_NOT_BEGINING){
        		streamMap.put(stream.getRateType(), stream);
                videoRateMap.put(stream.getRateType(), stream.getRateName());
        	}else if(!isLiveToVod && stream.getStreamState() == Stream.STATE_LIVE_PlAYING){        		
	            streamMap.put(stream.getRateType(), stream);
	            videoRateMap.put(stream.getRateType(), stream.getRateName());
        	}else{
        		failMsg += " 直播流信息-> "
                        + " sreamId:" + stream.getStreamId() + " 清晰度:" + stream.getRateName() + " 状态:"
                        + stream.getStreamState();
        	}
            
        }

        String errorMsg = "";
        if (videoRateMap.isEmpty()) {
            // Distinguishes a server reply with no streams from one whose streams were all
            // rejected.
            if (streamInfoArray.getStreams().isEmpty()) {
                errorMsg = "服务器返回的结果为空";
            } else {
                errorMsg = "没有可以播放的码率";
            }
            LeLog.ePrint(TAG, "直播请求媒资完成 " + errorMsg + failMsg);

            workerCallback.onPlayError(new DispacherError(LecloudErrorConstant.DEFINITION_LIST_EMPTY, errorMsg));

        } else {
            LeLog.dPrint(TAG, "直播请求媒资完成，通知上层选取一个清晰度播放");

            mediaInfo.setVideoTitle(streamInfoArray.getTitle());
            mediaInfo.setAbTimeShift(streamInfoArray.getAbTimeShift());
            long liveBeginTime = 0;
            // A missing or non-numeric begin time leaves 0.
            try {
            	liveBeginTime = Long.parseLong(streamInfoArray.getLiveBeginTime());
            } catch (Exception e) {
            }
            mediaInfo.setLiveBeginTime(liveBeginTime);
            mediaInfo.setServerTime(streamInfoArray.getTimestamp());

            // Media info goes up before success and the rate list, so the upper layer has the
            // title and times when it picks a definition.
            workerCallback.setMediaInfo(mediaInfo);
            workerCallback.onWorkSuccess();
            workerCallback.playByDefinition(videoRateMap);
        }
    }

    @Override
    public void onWorkFail(DispacherError error) {
    	workerCallback.onPlayError(error);
    }

    @Override
    public void playAdDone() {
    	super.playAdDone();
        // After the ad, the rate list is offered again for a definition choice.
        workerCallback.playByDefinition(videoRateMap);
    }
    
    /**
     * Acts only on a known definition whose stream is in the idle state; any other stream leaves
     * mediaInfo untouched.
     */
    public void checkState(String definition){
    	if (!streamMap.containsKey(definition)) {
            return;
        }
    	Stream stream = streamMap.get(definition);
      if (stream.getStreamState() != Stream.STATE_LIVE_IDIE) {
    	  return;
      }
      // Unparseable start or end text becomes 0.
      long begintimeL = parseTime(stream.getStartTime());
      long endtimeL = parseTime(stream.getEndTime());
      // Only at seek time 0 is the current live time flagged and set to the stream start, together
      // with timeshift 1.
      if(seekTime == 0){	    	  
    	  mediaInfo.setAbTimeShift(1);
    	  mediaInfo.setNotifyCurrentLiveTime(true);
    	  mediaInfo.setCurrentLiveTime(begintimeL);
      }
	  mediaInfo.setLiveBeginTime(begintimeL);
	  mediaInfo.setLiveEndTime(endtimeL);
	  workerCallback.setMediaInfo(mediaInfo);
	  
	  // mediaInfo is the same object just handed up, so anything holding it sees the flag and
	  // current time cleared right after setMediaInfo returns.
	  mediaInfo.setNotifyCurrentLiveTime(false);
	  mediaInfo.setCurrentLiveTime(0);
    	
    }
}
