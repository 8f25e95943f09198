/*
 * Collects the current player state through setters and answers the page's setting queries by
 * building JSON strings from it. getVideoSetting picks vod or live identifiers according to
 * isVodMode, and takes position, percent and video size from the CurrentVideoCallback when one is
 * set. getSystemSetting describes the device and network, and getUserSetting carries only the user
 * id. logRequest turns a message into a GET job submitted to LeHttpJobManager.
 */
package com.lecloud.js.event;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Pair;

import com.lecloud.http.LeHttpJob;
import com.lecloud.http.LeHttpJobManager;
import com.lecloud.js.event.callback.CurrentVideoCallback;
import com.lecloud.js.webview.JsEventSettingCallback;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.NetworkUtils;
import com.lecloud.leutils.ScreenResolution;
import com.lecloud.leutils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPrividerJsContext implements JsEventSettingCallback {
    /**
     * Can be replaced through setContext, but mAudioManager keeps the service obtained from the
     * constructor's context.
     */
    private Context context;

    private boolean isVodMode;
    private String userId;
    private String activityId;
    private String pid;
    private String definition;
    private String url;
    private boolean fullscreen;

    private String liveid;
    private String sid;

    private String vid;
    private String title;
    private String cid;
    private String defaultDefinition;
    private String duration;
    private String jsUUID;
    private String errorCode;
    private String errorMsg;

    /**
     * Optional; when it is null, percent, position and video size are reported as 0.
     */
    private CurrentVideoCallback currentCallback;

    private AudioManager mAudioManager;

    public void setCurrentVideoCallback(CurrentVideoCallback currentVideoCallback){
        currentCallback = currentVideoCallback;
    }

    /**
     * Strings become "" and fullscreen becomes true, while the callback, context and audio manager
     * are kept. Before the first call, string fields are null, and putting null into an Android
     * JSONObject drops the key instead of writing it.
     */
    public void reset() {
        isVodMode = false;
        userId = "";
        activityId = "";
        pid = "";
        definition = "";
        url = "";
        fullscreen = true;
        liveid = "";
        sid = "";
        vid = "";
        title = "";
        cid = "";
        defaultDefinition = "";
        duration = "";
        jsUUID = "";
        errorCode = "";
        errorMsg = "";
    }

    /**
     * reset is not called here, so the fields start as null and false.
     */
    public SdkPrividerJsContext(Context context) {
        this.context = context;
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDefaultDefinition(String defaultDefinition) {
        this.defaultDefinition = defaultDefinition;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getJsUUID() {
        return jsUUID;
    }

    public void setJsUUID(String jsUUID) {
        this.jsUUID = jsUUID;
    }

    public boolean isVodMode() {
        return isVodMode;
    }

    public void setVodMode(boolean vodMode) {
        isVodMode = vodMode;
    }

    @Override
    public String getUserSetting() {
        JSONObject data = new JSONObject();
        // With no user id the result is "{}".
        if (!TextUtils.isEmpty(userId)) {
            try {
                data.put("userId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data.toString();
    }

    @Override
    public String getSystemSetting() {
        JSONObject data = new JSONObject();
        try {
            Pair<Integer, Integer> vResolution = ScreenResolution.getResolution(context);
            data.put("height", vResolution.second);
            data.put("width", vResolution.first);
            data.put("deviceId", DataUtils.generateDeviceId(context));
            // Location fields are always sent as "-".
            data.put("lo", "-");
            data.put("la", "-");
            data.put("xh", DataUtils.getDeviceName());
            data.put("bd", DataUtils.getBrandName());
            data.put("osv", DataUtils.getOSVersionName());
            data.put("os", "android");
            data.put("package", context.getPackageName());
            // Double quotes are stripped from the network name before it is stored.
            data.put("ssid", DataUtils.getSSID(context).replaceAll("\"", ""));
            data.put("nt", NetworkUtils.getNetType(context));
            data.put("cs", SystemUtils.getCPUClock());
            data.put("appv", "4.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    @Override
    public String getVideoSetting() {
        JSONObject data = new JSONObject();
        try {
            // Vod mode sends pid, vid and cid, while live mode sends liveid and sid instead, so
            // the two sets never appear together.
            if (isVodMode) {
                data.put("pid", pid);
                data.put("vid", vid);
                data.put("cid", cid);
            } else {
                data.put("liveid", liveid);
                data.put("sid", sid);
            }
            data.put("percent", currentCallback == null? 0 : currentCallback.getCurrentPercent());
            data.put("definition", definition);
            long currentPosition = currentCallback == null? 0 : currentCallback.getCurrentPosition();
            // Position arrives in milliseconds and is sent as whole seconds, e.g. 12500 becomes
            // 12; zero or negative positions become 0.
            data.put("time", currentPosition > 0? (int)(currentPosition / 1000) : 0);
            data.put("url", url);
            data.put("fullscreen", fullscreen);
            data.put("title", title);
            data.put("volume", getVolume());
            int videoWidth = currentCallback == null? 0 : currentCallback.getVideoWidth();
            int videoHeight = currentCallback == null? 0 : currentCallback.getVideoHeight();
            data.put("videoWidth", videoWidth);
            data.put("videoHeight", videoHeight);
            data.put("duration", duration);
            data.put("defaultDefinition", defaultDefinition);
            // vtype repeats the definition value.
            data.put("vtype", definition);
            data.put("activityId", activityId);
            data.put("uuid",jsUUID);
        } catch (Exception e) {
            // A failure is logged, and the JSON built so far is still returned.
            LeLog.ePrint(SdkPrividerJsContext.class.getSimpleName(), "[getVideoSetting]", e);
        }
        return data.toString();
    }

    private int getVolume(){
        // Music stream volume as a percentage with integer division, e.g. level 7 of 15 gives 700
        // / 15 = 46.
        return mAudioManager == null? 0 : (mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC )*100 / mAudioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ));
    }

    @Override
    public String logRequest(String message) {
        // If the message is not JSON, parsing fails and the raw message itself is used as the URL.
        String requestUrl = message;
        if(!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Valid JSON without a "url" key gives "", which the length check below rejects.
                requestUrl = jsonObject.optString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (requestUrl!=null && requestUrl.trim().length() > 0) {
                LeHttpJobManager manager = LeHttpJobManager.getInstance();
                LeHttpJob job = new LeHttpJob();
                job.action = LeHttpJob.ACTION_GET;
                // Surrounding whitespace is trimmed before the job is submitted.
                job.uri = requestUrl.trim();
                manager.commitJob(job);
            }
        }
        // Always returns null, whether or not a job was queued.
        return null;
    }
}
