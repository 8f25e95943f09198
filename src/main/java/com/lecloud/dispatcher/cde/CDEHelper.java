/*
 * Manages one process-wide CDE service through the CdeHelper library and turns source URLs into
 * playable addresses. The first newInstance call keeps its Context, registers a receiver for the
 * CDE ready broadcast and starts the service. That receiver fans out readiness to the registered
 * CDECallBack observers. getUrl linkshell-encodes a URL, optionally adds tracking parameters, and
 * then takes one of two paths. It either gets a local play URL from CDE or sends the URL to a CDN
 * dispatch server. The CDN reply goes to the callback and parser set with setNodeCallBack and
 * setNodeParser, so these must be set before that path is used. destory stops the service and
 * clears the singleton so the next newInstance builds a fresh one.
 */
package com.lecloud.dispatcher.cde;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lecloud.LeConstants;
import com.lecloud.base.common.LecloudErrorConstant;
import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.dispatcher.callback.cde.CDECallBack;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.event.DispacherError;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.SystemUtils;
import com.letv.pp.func.CdeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * cde扫描类
 */
public class CDEHelper {
    public static final String SCHEME_RTMP = "rtmp";
    public static final String SCHEME_HTTP = "http";

    public static final String TAG = CDEHelper.class.getSimpleName();

    /**
     * The three constants below are sent as the service's start parameters in startCde.
     */
    private final String SSL_AUTH = "1"; // 加密授权阀门 0不加密 1加密
    private final String APP_ID = "600"; // 应用ID
    private final String DEFAULT_PORT = "6990";
    private final Context mContext;
    private CDEStatusReceiver mCdeReceiver;
    private CdeHelper mCdeHelper;
    private BaseJsonParser mNodeParser;
    private BaseCallback mNodeCallBack;


    List<CDECallBack> mObservers = new ArrayList<>();
    /**
     * Double-checked locking on the volatile mCDEHelper creates the helper only once. Context
     * arguments passed on later calls are ignored until destory clears the instance.
     */
    public static CDEHelper newInstance(Context context) {
        if (mCDEHelper == null) {
            synchronized (CDEHelper.class) {
                if (mCDEHelper == null) {
                    mCDEHelper = new CDEHelper(context);
                }
            }
        }
        return mCDEHelper;
    }

    public void setNodeCallBack(BaseCallback nodeCallBack) {
        this.mNodeCallBack = nodeCallBack;
    }

    public void setNodeParser(BaseJsonParser parser) {
        this.mNodeParser = parser;
    }


    private static volatile CDEHelper mCDEHelper;

    private CDEHelper(Context context) {
        this.mContext = context;
        // The receiver is registered before the service starts so that the ready broadcast sent at
        // startup is not missed.
        init();
    }


    private static File getStorageDir() {
        // 首先判断是否存在SD卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory();
        } else {
            return Environment.getDataDirectory();
        }
    }

    //中心root添加观察者
    public void registerCallBack(CDECallBack observer) {
        // Duplicate registrations are ignored, so each observer is notified at most once per
        // broadcast.
        if (mObservers != null) {
            if (!mObservers.contains(observer)){
                mObservers.add(observer);
            }
        }
    }

    //中心root删除观察者
    public void unregisterCallBack(CDECallBack observer) {
        if (mObservers != null) {
            mObservers.remove(observer);
        }
    }

    public List<CDECallBack> getObserver(){
        return mObservers;
    }

    private void init() {
        registerReceiver();
        startCde();
    }

    public void destory() {
        unregisterReceiver();
        if (mCdeHelper != null) {
            mCdeHelper.stop();
        }
        mCdeHelper = null;
        // Clearing the static instance lets newInstance build and start a new helper later;
        // observers are dropped and must register again.
        mCDEHelper = null;
        if (mObservers != null)
        {
            mObservers.clear();
        }

    }

    private void startCde() {
        LeLog.d(TAG, "startCde");

        // Example start string: "port=6990&app_id=600&ostype=android&ssl_auth=1". When a log file
        // path is available, log settings with a 10240000 size capacity are appended to it.
        String params = "port=" + DEFAULT_PORT + "&app_id=" + APP_ID + "&ostype=android" + "&ssl_auth=" + SSL_AUTH + "";
        String cdeLogRoot = getCdeLogRoot();
        if (cdeLogRoot != null && cdeLogRoot != "") {
            params += "&log_type=255&log_file=" + cdeLogRoot + "&log_size_capacity=10240000";
        }
        // 初始化
        mCdeHelper = CdeHelper.getInstance(mContext, params);
        mCdeHelper.start();
        LeLog.dPrint(TAG, "[startCde]");
    }


    /**
     * Builds <storage>/Android/data/<package>/cde/cde.txt and creates the directory and file if
     * needed. Storage is external storage when it is mounted, otherwise the data directory.
     * Without a global context the package segment is empty. Any exception returns null, and
     * startCde then starts the service without file logging.
     */
    private String getCdeLogRoot() {
        String path = "/Android/data/";
        Context context = LeConstants.getContext();
        if (context != null) {
            path += context.getPackageName();
        }
        path += File.separator + "cde" + File.separator;
        try {
            File saveFile = new File(getStorageDir(), path);
            File file = null;
            synchronized (this) {
                if (!saveFile.exists()) {
                    saveFile.mkdirs();
                }
                file = new File(saveFile.getAbsoluteFile() + "/cde.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            if (null == file) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     *  注册广播
     */
    private void registerReceiver() {
        if (mCdeReceiver == null) {
            mCdeReceiver = new CDEStatusReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.letv.pp.action.cde_ready");
        mContext.registerReceiver(mCdeReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (mCdeReceiver != null) {
            mContext.unregisterReceiver(mCdeReceiver);
        }
        mCdeReceiver = null;
    }

    /**
     * 获取cde服务器版本
     */
    public String getCDEVersion() {
        return mCdeHelper.getServiceVersion();
    }

    /**
     * 获取linkshell后的url
     */
    public String getLinkShellUrl(String url) {
        // Returns "" for an empty input and null while the service is not ready or not started, so
        // callers can tell these two cases apart.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return isReady() && mCdeHelper != null ? mCdeHelper.getLinkshellUrl(url) : null;
    }

    /**
     * 获取播放地址
     */
    public void getUrl(String url, String uuid, boolean useCde, boolean live, boolean needProxy, String videoid, JavaJsProxy jsProxy, String rid, WorkerListener listener) {
        // Unlike getLinkShellUrl, this does not check isReady first; an empty result is reported
        // as a linkshell failure.
        String linkshellUrl = mCdeHelper.getLinkshellUrl(url);
        LeLog.dPrint(TAG, "Linkshell:" + linkshellUrl);
        if (TextUtils.isEmpty(linkshellUrl)) {
            // Linkshell加密失败
            listener.onWorkFail(new DispacherError(LecloudErrorConstant.ERROR_CODE_CDE_LINKSHELL, "LinkShell加密失败"));
            return;
        }
        //添加额外参数，当UUID为"-"时不添加
        if (!uuid.equals("-")) {
            String params = "&p1=3&p2=32&p3=322";
            if (live) {
                params += "&liveid=" + videoid + "&ch=" + rid;
            } else {
                params += "&vid=" + videoid + "&ch=bcloud_" + rid;
            }
            params += "&custid=" + rid;
            linkshellUrl += "&uuid=" + uuid + params;
        }

        // On the CDN path this method returns without calling the listener; the result comes later
        // through mNodeCallBack.
        if (!useCde) {
            //获取真实播放地址
            //需要特殊处理调度地址中的IP地址
            final String dispachUrl = linkshellUrl.replace("dispatch-host.example", "203.0.113.4");
            //通过cdn 调度获取播放地址
            loadUrlFromCdn(dispachUrl, jsProxy);
        } else {
            //通过cde获取播放地址
            String playUrl = null, cdeUrl = null;
            // Only non-live playback that needs the proxy checks m3u8 support. Devices without it
            // get the URL rewritten from tss=ios to tss=no and request mediatype=mp4.
            if (!live && needProxy) {// 支持播放回看、点播
                Log.d(TAG, "[getPlayUrl]sdk version:" + SystemUtils.getSDKVersion() + ",cpu level:" + SystemUtils.getSupportLevel());
                if (SystemUtils.isSupportM3u8()) {
                    onStartCdeUrl(listener, linkshellUrl);
                    cdeUrl = linkshellUrl;
                    playUrl = mCdeHelper.getPlayUrl(cdeUrl);
                } else {
                    cdeUrl = linkshellUrl.replace("tss=ios", "tss=no");
                    onStartCdeUrl(listener, cdeUrl);
                    playUrl = mCdeHelper.getPlayUrl(cdeUrl, "", "mediatype=mp4");
                }
                LeLog.dPrint(TAG, "[getPlayUrl] isDrm:" + needProxy + ",url:" + playUrl);

            } else {//直播或不需要代理时直接获取cde播放地址
                onStartCdeUrl(listener, linkshellUrl);
                cdeUrl = linkshellUrl;
                playUrl = mCdeHelper.getPlayUrl(cdeUrl);
                LeLog.dPrint(TAG, "[getPlayUrl] ====== isDrm:" + needProxy + ",url:" + playUrl);
            }

            // An empty play URL from either branch is reported as CDE_NO_RESPONSE; otherwise the
            // listener receives it through getUrlSuceeful.
            if (TextUtils.isEmpty(playUrl)) {
                // cde 获取播放地址失败
                listener.onWorkFail(new DispacherError(LecloudErrorConstant.CDE_NO_RESPONSE, "cde 获取播放地址失败"));
                return;
            } else {
                listener.getUrlSuceeful(playUrl);
            }
        }
    }

    private void onStartCdeUrl(WorkerListener listener, String url) {
        if (listener != null){
            listener.onStartCdeUrl(url);
        }
    }


    /**
     * 获取调度
     */
    private void loadUrlFromCdn(final String url, final JavaJsProxy jsProxy) {
        // The dispatch URL is linkshell-encoded here, then split into its API host and query
        // parameters. These go into a single request with no fallback hosts. The reply is parsed
        // by mNodeParser and delivered to mNodeCallBack, both set beforehand.
        LeLog.dPrint(TAG, "linkshell加密前的调度地址" + url);
        String dispachUrl = mCdeHelper.getLinkshellUrl(url);
        LeLog.dPrint(TAG, "linkshell加密后的调度地址" + dispachUrl);
        LeLog.dPrint(TAG, "访问网络 得到真实的播放地址");
        LeLog.dPrint(TAG, "开始访问调度服务器");
        List<UrlBody> urlBodyList = new ArrayList<UrlBody>();

        Map<String, String> paramsMap = LeJsHttp.getVariables(dispachUrl);
        String apiHost = LeJsHttp.getAPIHost(dispachUrl);

        urlBodyList.add(new UrlBody(apiHost, LeJsHttp.METHOD_GET, paramsMap, null, 1,
                5000, 1));

        LeJsHttp leJsHttp = new LeJsHttp<>(mContext, "通过cdn获取url", jsProxy, urlBodyList,
                mNodeCallBack, mNodeParser);
        leJsHttp.doWork();

    }

    public void stopPlay(String url) {
        if (mCdeHelper != null) {
            mCdeHelper.stopPlay(url);
        }
    }

    public long getServicePort() {
        // Returns -1 while no service is running, for example after destory.
        return mCdeHelper != null ? mCdeHelper.getServicePort() : -1;
    }

    public boolean isReady() {
        return mCdeHelper != null ? mCdeHelper.isReady() : false;
    }

    /**
     * cde状态监听
     */
    class CDEStatusReceiver extends BroadcastReceiver {
        final CDEHelper cdeHelper;

        CDEStatusReceiver(CDEHelper cdeHelper) {
            this.cdeHelper = cdeHelper;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                LeLog.dPrint(TAG, "CDEStatusReceiver action : " + intent.getAction());
                // Ready notifies every observer of success. Any other action notifies every
                // observer of failure with code -1.
                if ("com.letv.pp.action.cde_ready".equals(intent.getAction())) {

                    for (CDECallBack observer : cdeHelper.mObservers) {
                        observer.onCDEInitSuceeful();
                    }
                } else {
                    for (CDECallBack observer : cdeHelper.mObservers) {
                        observer.onCDEInitFailed(-1);
                    }
                }
            }
        }
    }


}
