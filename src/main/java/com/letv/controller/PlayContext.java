/*
 * Keeps the mutable state of one player, shared between the player views and PlayProxy: the video
 * source type, the definition list and chosen level, live and time-shift times, ad progress, error
 * info and countdown-timer styling. Most members are plain accessors, but a few tie fields
 * together: setting the definition list picks the current level, clearing the ad flag zeroes the
 * time-shift position, and time shift counts as on only when a duration is set. The constructor
 * builds the JavaScript bridge and its event helper, which PlayProxy's constructor reads, and
 * destory releases that bridge.
 */
package com.letv.controller;

import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.CoverConfig;
import com.lecloud.js.event.SdkPrividerJsContext;
import com.lecloud.js.event.SendJsEventHelper;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.log.KLog;
import com.letv.controller.model.PlayDefination;
import com.letv.universal.play.util.PlayerParamsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 播放模式
 */
public class PlayContext {

    private Context context;
    /**
     * Saved playback position; both the getter and the setter log each access.
     */
    private long lastPosition = 0;
    private boolean resumeFlag = true;
    private boolean rusumeTopause = false;//还原是否要在prepare后直接暂停
    private boolean enabled = true;
    /**
     * A level set from outside, with -1 meaning none; when set, it takes first priority whenever a
     * new definition list is applied.
     */
    private int definationProperty = -1;
    private boolean usePlayerProxy = true;
    private String videoTitle;
    /**
     * Held weakly, so this context does not keep the container alive and getVideoContainer can
     * return null once the view is collected. The reference is created only by setVideoContainer
     * or setVideoContentView, which must run before getVideoContainer is called.
     */
    private WeakReference<ViewGroup> videoContainer;
    private ArrayList<PlayDefination> definationsList;
    private ActionInfo actionInfo;
    /**
     * The level now in use, with -1 meaning none chosen; it is kept across list changes unless an
     * external level overrides it.
     */
    private int currentDefinationType = -1;
    private int seekRetryCount = 0;
    /**
     * Hex colour strings for the ad countdown timer.
     */
    private String timerBackgroundColor = "#60000000";
    private String timerTextColor = "#ffffff";
    /**
     * A RelativeLayout rule constant that says where the timer is aligned.
     */
    private int timerPosition = RelativeLayout.ALIGN_PARENT_RIGHT;
    /**
     * Holds the width first and the height second.
     */
    private int[] timerRectSize = new int[]{32, 32};
    private float timerTextSize = 14;
    private boolean useDefaultAdSkin = true;
    /**
     * -1 with a null message means no error has been recorded.
     */
    private int errorCode = -1;
    private String errorMsg = null;
    /**
     * PlayProxy passes this flag to each worker's setAD and sets it while reading new parameters.
     */
    private boolean urlCheck = true;
    private boolean canbeDownload = false;
    //时移开关，时移时长不为0时才生效
    private boolean useTimeShift = true;
    //播放器解码模式   硬解
    private int decoderMode = PlayerParamsHelper.HARDWARE_DECODER;
    /**
     * Zero means time shift is off whatever useTimeShift says; PlayProxy.reset sets it back to
     * zero.
     */
    private long timeShiftDuration;
    //直播开始时间
    private long liveBeginTime;
    //直播结束时间
    private long liveEndTime;
    //服务器请求时间，也就是服务器当前时间
    private long serverTime;
    //当前播放器的时间戳
    private long currentLiveTime;
    //是否是广告中
    private boolean playingAd = false;
    //时移拖动的时间
    private long timeShiftPosition = 0;
    //是否正在seek中
    private boolean seeking = false;
    //是否正在时移拖动中
    private boolean timeShirtSeeking = false;
    private CoverConfig coverConfig;
    private JavaJsProxy jsProxy;
    private SendJsEventHelper sendJsEventHelper;
    private String liveId;
    private String streamId;
    private View videoContentView;
    private Surface surface;
    private String lehaiUrl;
    private AdPlayInfo adPlayInfo;
    private int indexAd;
    //当前广告的播放位置
    private int adPlayerCurTime;
    /**
     * The isUse*Meizi checks compare against these values, and PlayProxy chooses the SaaS
     * on-demand worker when the value is saas.
     */
    public static final String MEIZI_LETV = "letv";
    public static final String MEIZI_SAAS = "saas";
    public static final String MEIZI_CLOUD = "cloud";
    public static final String MEIZI_OTHER = "oth";
    private String meizi = MEIZI_CLOUD;

    public Surface getSurface() {
        return surface;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public boolean isRusumeTopause() {
        return rusumeTopause;
    }

    public void setRusumeTopause(boolean rusumeTopause) {
        this.rusumeTopause = rusumeTopause;
    }

    public boolean isResumeFlag() {
        return resumeFlag;
    }

    public void setResumeFlag(boolean resumeFlag) {
        this.resumeFlag = resumeFlag;
    }

    public long getLastPosition() {
        KLog.d();
        return lastPosition;
    }

    public void setLastPosition(long lastPosition) {
        KLog.d("lastPostion:" + lastPosition);
        this.lastPosition = lastPosition;
    }

    public int getDefinationProperty() {
        return definationProperty;
    }

    public void setDefinationProperty(int definationProperty) {
        this.definationProperty = definationProperty;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public boolean isUsePlayerProxy() {
        return usePlayerProxy;
    }

    public void setUsePlayerProxy(boolean usePlayerProxy) {
        this.usePlayerProxy = usePlayerProxy;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getVideoContainer() {
        return videoContainer.get();
    }

    public void setVideoContainer(ViewGroup videoContainer) {
        this.videoContainer = new WeakReference<ViewGroup>(videoContainer);
    }

    /**
     * Returns null when no list is set. The list is walked from its last entry to its first, so
     * the map order is reversed: levels [1, 2, 3] give keys in the order 3, 2, 1. If two entries
     * share a level, the key keeps the position of the later list entry but ends up with the
     * earlier entry's name.
     */
    public Map<Integer, String> getDefinationsMap() {
        LinkedHashMap<Integer, String> definationsMap = null;
        if (definationsList != null) {
            definationsMap = new LinkedHashMap<Integer, String>();
            for (int i = definationsList.size() - 1; i >= 0; i--) {
                PlayDefination playDefination = definationsList.get(i);
                definationsMap.put(playDefination.level, playDefination.name);
            }
        }
        return definationsMap;
    }

    public ArrayList<PlayDefination> getDefinationsList() {
        return definationsList;
    }

    /**
     * Stores the list and then recomputes the current level from it; a null list leaves the
     * current level as it was.
     */
    public void setDefinationsList(ArrayList<PlayDefination> definationsList) {
        this.definationsList = definationsList;
        applyDefinationType(definationsList);
    }

    /**
     * Priority is an externally set level, then the level already chosen, then the first list
     * entry's level; -1 means unset. With both at -1 an empty list leaves the level at -1.
     */
    private void applyDefinationType(ArrayList<PlayDefination> definationsList) {
        if (definationsList != null) {
            int defType = -1;
            if (definationProperty != -1) {//外部设置的清晰度
                defType = getDefinationProperty();
            } else if (currentDefinationType != -1) {//当前已选的清晰度
                defType = currentDefinationType;
            } else if (!definationsList.isEmpty()) {//取列表中第一个清晰度
                defType = definationsList.get(0).level;
            }
            // With no external level and no current level, the list [level 2, level 3] sets the
            // level to 2. A later list without level 2 still keeps 2, because the current level
            // now outranks the list.
            setCurrentDefinationType(defType);
        }
    }

    /**
     * A linear scan where the first entry with a matching level wins; returns null when there is
     * no list or no match.
     */
    public String getDefinationIdByType(int level) {
        String id = null;
        if (definationsList != null) {
            for (int i = 0; i < definationsList.size(); i++) {
                PlayDefination playDefination = definationsList.get(i);
                if (playDefination.level == level) {
                    id = playDefination.id;
                    break;
                }
            }
        }
        return id;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public int getCurrentDefinationType() {
        return currentDefinationType;
    }

    public void setCurrentDefinationType(int currentDefinationType) {
        this.currentDefinationType = currentDefinationType;
    }

    public String getTimerBackgroundColor() {
        return timerBackgroundColor;
    }

    public void setTimerBackgroundColor(String timerBackgroundColor) {
        this.timerBackgroundColor = timerBackgroundColor;
    }

    public String getTimerTextColor() {
        return timerTextColor;
    }

    public void setTimerTextColor(String timerTextColor) {
        this.timerTextColor = timerTextColor;
    }

    public int getTimerPosition() {
        return timerPosition;
    }

    public void setTimerPosition(int timerPosition) {
        this.timerPosition = timerPosition;
    }

    public int[] getTimerRectSize() {
        return timerRectSize;
    }

    /**
     * The existing array is written in place and is replaced only when null, so arrays already
     * returned by getTimerRectSize see the new size.
     */
    public void setTimerRectSize(int width, int height) {
        if (this.timerRectSize == null) {
            this.timerRectSize = new int[2];
        }
        this.timerRectSize[0] = width;
        this.timerRectSize[1] = height;
    }

    public float getTimerTextSize() {
        return timerTextSize;
    }

    public void setTimerTextSize(float timerTextSize) {
        this.timerTextSize = timerTextSize;
    }

    public int getErrorCode() {
        return errorCode;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isaUrlCheck() {
        return urlCheck;
    }

    void setUrlCheck(boolean urlCheck) {
        this.urlCheck = urlCheck;
    }

    public boolean isCanbeDownload() {
        return canbeDownload;
    }

    void setCanbeDownload(boolean canbeDownload) {
        this.canbeDownload = canbeDownload;
    }

    /**
     * Both conditions must hold: a duration of 0 gives false even when the flag is true.
     */
    public boolean isUseTimeShift() {
        return timeShiftDuration != 0 && useTimeShift;
    }

    public void setUseTimeShift(boolean useTimeShift) {
        this.useTimeShift = useTimeShift;
    }

    public int getDecoderMode() {
        return decoderMode;
    }

    /**
     * 设置解码模式
     *
     * @param decoderMode 解码模式
     */
    public void setDecoderMode(int decoderMode) {
        this.decoderMode = decoderMode;
    }

    long getTimeShiftDuration() {
        return timeShiftDuration;
    }

    void setTimeShiftDuration(long timeShiftDuration) {
        this.timeShiftDuration = timeShiftDuration;
    }

    public long getLiveBeginTime() {
        return liveBeginTime;
    }

    void setLiveBeginTime(long liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getCurrentLiveTime() {
        return currentLiveTime;
    }

    /**
     * The boxed argument is auto-unboxed, so passing null throws NullPointerException.
     */
    void setCurrentLiveTime(Long currentLiveTime) {
        this.currentLiveTime = currentLiveTime;
    }

    public boolean isSeeking() {
        return seeking;
    }

    void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public boolean isPlayingAd() {
        return playingAd;
    }

    /**
     * Only clearing the flag resets the time-shift position; setting it to true leaves the
     * position unchanged.
     */
    void setPlayingAd(boolean playingAd) {
        this.playingAd = playingAd;
        if (!playingAd) {//结束广告后，把时移位置归0
            setTimeShiftPosition(0);
        }
    }

    int getSeekRetryCount() {
        return seekRetryCount;
    }

    void setSeekRetryCount(int seekRetryCount) {
        this.seekRetryCount = seekRetryCount;
    }

    public boolean isUseDefaultAdSkin() {
        return useDefaultAdSkin;
    }

    public void setUseDefaultAdSkin(boolean useDefaultAdSkin) {
        this.useDefaultAdSkin = useDefaultAdSkin;
    }

    /**
     * Clears just the seeking and ad flags; unlike setPlayingAd(false), it leaves the time-shift
     * position and the time-shift dragging flag unchanged.
     */
    public void reset() {
        this.seeking = false;
        this.playingAd = false;
    }

    public boolean isTimeShirtSeeking() {
        return timeShirtSeeking;
    }

    void setTimeShirtSeeking(boolean timeShirtSeeking) {
        this.timeShirtSeeking = timeShirtSeeking;
    }

    public PlayContext(Context context) {
        this.context = context;
        initJsProxy();
    }

    /**
     * The null guard makes sure the bridge and the helper are built only once per instance, and
     * the helper is bound to the same proxy.
     */
    private void initJsProxy() {
        if (this.jsProxy == null) {
            SdkPrividerJsContext sdkPrividerJsContext = new SdkPrividerJsContext(context);
            this.jsProxy = new JavaJsProxy(sdkPrividerJsContext);
            this.sendJsEventHelper = new SendJsEventHelper(context, jsProxy);
        }
    }

    public JavaJsProxy getJsProxy() {
        return this.jsProxy;
    }

    SendJsEventHelper getSendJsEventHelper() {
        return sendJsEventHelper;
    }

    /**
     * Releases only the bridge; the helper and all other fields stay as they are.
     */
    public void destory() {
        if (this.jsProxy != null) {
            this.jsProxy.destory();
        }
    }

    public CoverConfig getCoverConfig() {
        return coverConfig;
    }

    void setCoverConfig(CoverConfig config) {
        coverConfig = config;
    }

    long getTimeShiftPosition() {
        return timeShiftPosition;
    }

    void setTimeShiftPosition(long timeShiftPosition) {
        this.timeShiftPosition = timeShiftPosition;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public View getVideoContentView() {
        return videoContentView;
    }

    /**
     * The container is taken from the view's parent, so the view must not be null. A view with no
     * parent leaves the weak reference pointing at null.
     */
    public void setVideoContentView(View videoContentView) {
        this.videoContentView = videoContentView;
        setVideoContainer((ViewGroup) videoContentView.getParent());
    }

    /**
     * The URL is stored only when the running app's package name equals one hard-coded name; any
     * other app ignores the call, and the getter keeps returning the earlier value, which starts
     * as null.
     */
    void setLehaiUrl(String lehaiUrl) {
        if (context.getPackageName().equals("com.letv.whatslive")) {
            this.lehaiUrl = lehaiUrl;
        }
    }

    public String getLehaiurl() {
        return lehaiUrl;
    }

    public String getMeizi() {
        return meizi;
    }

    public void setMeizi(String meizi) {
        this.meizi = meizi;
    }

    /**
     * Calling equals on the constant means a null meizi returns false instead of throwing.
     */
    public boolean isUseLetvMeizi() {
        return MEIZI_LETV.equals(meizi);
    }

    public boolean isUseCloudMeizi() {
        return MEIZI_CLOUD.equals(meizi);
    }

    public boolean isUseSaasMeizi() {
        return MEIZI_SAAS.equals(meizi);
    }

    public boolean isUseOtherMeizi() {
        return MEIZI_OTHER.equals(meizi);
    }

    AdPlayInfo getAdPlayInfo() {
        return adPlayInfo;
    }

    void setAdPlayInfo(AdPlayInfo adPlayInfo) {
        this.adPlayInfo = adPlayInfo;
    }

    public int getIndexAd() {
        return indexAd;
    }

    public void setIndexAd(int indexAd) {
        this.indexAd = indexAd;
    }

    int getAdPlayerCurTime() {
        return adPlayerCurTime;
    }

    void setAdPlayerCurTime(int adPlayerCurTime) {
        this.adPlayerCurTime = adPlayerCurTime;
    }
}
