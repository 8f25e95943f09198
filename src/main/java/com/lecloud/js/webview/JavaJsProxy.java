/*
 * Runs bridge calls in a hidden WebView. request, response and postEvent each build a
 * lecloudMobileSdk.JsBridge.call(...) script with makeJs and hand it to runJs. On a worker thread,
 * runJs evaluates the script synchronously through JSExecutor and returns a parsed JavaJsResult.
 * On the main thread, it queues the work on one named background thread, delivers the result
 * through the callback on the main looper and returns null. After destory the WebView is gone, and
 * runJs returns null for every call without running any script.
 */
package com.lecloud.js.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lecloud.LeConstants;
import com.lecloud.js.event.SdkPrividerJsContext;
import com.lecloud.js.webview.JSExecutor.JsReturnDataCallback;
import com.lecloud.js.webview.entity.JavaJsResult;
import com.lecloud.js.webview.entity.JsResponseType;
import com.lecloud.leutils.LeLog;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class JavaJsProxy {

    public final static String TAG = "JavaJsProxy";
    /**
     * Global JS object whose call method receives every script that makeJs builds.
     */
    private final static String JS_HOME = "lecloudMobileSdk.JsBridge";

    /**
     * Set to null by destory; runJs checks it before each call, so no script runs afterwards.
     */
    private CompatibleWebView mWebView;
    private JSExecutor jsExecutor;
    private SdkPrividerJsContext jsContext;

    /**
     * One worker thread, so scripts started from the main thread run one at a time in submission
     * order.
     */
    private ExecutorService singleThreadService;

    /**
     * Bound to the main looper; it posts results from the worker thread back to the main thread.
     */
    Handler mainHandler;

    public JavaJsProxy(SdkPrividerJsContext jsContext) {
        this.jsContext = jsContext;
        mainHandler = new Handler(Looper.getMainLooper());
        // Built with the application context from LeConstants and initialised with the JS context
        // before JSExecutor wraps it.
        mWebView = new CompatibleWebView(LeConstants.getContext());
        mWebView.init(jsContext);
        jsExecutor = new JSExecutor(mWebView);
        singleThreadService = Executors.newSingleThreadExecutor(new MyThreadFactory());
    }

    public void request(final String key, JSONObject jsonObject, final JsReturnDataCallback callback) {
        final long requestTime = System.currentTimeMillis();
        // Wraps the caller's callback so that it logs the JS filtering time in seconds before
        // passing the result on; with a null callback, only the log happens.
        JsReturnDataCallback resultCallback = new JsReturnDataCallback() {

            @Override
            public void result(JavaJsResult result) {
                long elapsed = System.currentTimeMillis() - requestTime;
                // Converts milliseconds to seconds, e.g. 1234 ms becomes 1.234 and prints as
                // 1.23s.
                double time = Double.parseDouble(String.valueOf(elapsed)) / 1000;
                DecimalFormat df = new DecimalFormat("0.00");
                LeLog.dPrint("HttpJsProxy", "请求" + key + "之前js过滤http耗时:" + df.format(time) + "s");
                if (callback != null) {
                    callback.result(result);
                }
            }
        };
        // Off the main thread runJs returns the result instead of calling back.
        JavaJsResult result = runJs(makeJs("request", jsonObject, true), key, resultCallback, JsResponseType.REQUEST);
        // On this path the wrapped callback runs on the calling thread, not on the main thread.
        if (result != null) {
            resultCallback.result(result);
        }
    }

    /**
     * 请求结束后获取结果，在子线程中同步返回结果，在主线程中返回null
     */
    public JavaJsResult response(String key, JSONObject jsonObject, JsReturnDataCallback callback) {
        long startTime = System.currentTimeMillis();
        // Off the main thread this blocks until the script returns; on the main thread it returns
        // null at once, and the callback fires later on the main looper.
        JavaJsResult result = runJs(makeJs("response", jsonObject, true), key, callback, JsResponseType.RESPONSE);

        // On the main thread this measures only the queueing, because the script has not run yet.
        long time = System.currentTimeMillis() - startTime;
        double seconds = Double.parseDouble(String.valueOf(time)) / 1000;
        DecimalFormat df = new DecimalFormat("0.00");
        LeLog.dPrint("HttpJsProxy", "请求" + key + "后js过滤结果耗时:" + df.format(seconds) + "s");
        return result;
    }

    /**
     * Passes no key and no callback, so a main-thread result is dropped, and off the main thread
     * the script still runs synchronously with its result ignored. With sync false no argument is
     * sent, e.g. call('pause').
     */
    public void postEvent(String action, Object jsonObject, boolean sync) {
        runJs(makeJs(action, jsonObject, sync), null, null, null);
    }


    /**
     * The callback is used only on the main-thread path; on a worker thread the caller must
     * deliver the returned result itself, as request does.
     */
    private JavaJsResult runJs(final String js, final String key, final JsReturnDataCallback callback, final JsResponseType type) {
        if (mWebView != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                //子线程
                //同步
                return new JavaJsResult(getResult(js, key), type);
            } else {
                //主线程
                singleThreadService.submit(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("JSExecutor", "->" + System.currentTimeMillis());
                        final String result = getResult(js, key);
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.result(new JavaJsResult(result, type));
                                }
                            });
                        }
                    }
                });
            }
        }
        return null;
    }

    /**
     * Expects a non-null object from the executor, since toString is called on it directly;
     * JavaJsResult then parses the string as JSON.
     */
    final String getResult(String js, String key) {
        Object object = jsExecutor.executeOnChildThread(js, key);
        return object.toString();
    }

    /**
     * Example: method request with {"a":1} gives
     * lecloudMobileSdk.JsBridge.call('request','{\"a\":1}').
     */
    private String makeJs(String method, Object params, boolean sync) {
        String js = JS_HOME + ".call('" + escapeJsString(method) + "'";
        if (sync) {
            // Strings and JSONObjects become escaped single-quoted JS literals; any other value,
            // including null, is inserted as its string form, e.g. 5 gives ,5 and null gives
            // ,null.
            String tmp = params instanceof String ||
                    params instanceof JSONObject ? "'" + (params != null ? escapeJsString(params.toString()) : "") + "'" : params +
                    "";
            js += "," + tmp;
        }
        js += ")";
        LeLog.d(TAG, "[makejs] " + js);
        return js;
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case 0x2028:
                case 0x2029:
                    sb.append(String.format("\\u%04x", (int) c));
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    public SdkPrividerJsContext getSdkPrividerJsContext() {
        return jsContext;
    }

    /**
     * The WebView is nulled before the executor shuts down, so runJs stops submitting work, while
     * tasks already queued may still run; any exception is logged and swallowed.
     */
    public void destory() {
        try {
            if (mWebView != null) {
                mWebView.loadUrl("");
                mWebView.destroy();
                mWebView = null;
            }
            singleThreadService.shutdown();
        } catch (Exception e) {
            LeLog.ePrint(".JavaJsProxy.", "javajsProxy:[destory]\n", e);
        }
    }


    /**
     * Action strings; when one is passed as the action to postEvent it becomes the first argument
     * of the bridge call, e.g. call('pause').
     */
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_STOPPLAY = "stopPlay";
    public static final String ACTION_PLAYSTOP = "playStop";
    public static final String ACTION_BUFFEREMPTY = "bufferEmpty";
    public static final String ACTION_BUFFERFULL = "bufferFull";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";
    public static final String ACTION_START = "start";
    public static final String ACTION_SEEK = "seek";
    public static final String ACTION_INIT = "init";
    public static final String ACTION_CONNECT = "connect";
    public static final String ACTION_DEFINITION = "definition";

    /**
     * Names worker threads JavaJsProxy1, JavaJsProxy2 and so on; the single-thread executor needs
     * a new one only if a task kills its thread.
     */
    class MyThreadFactory implements ThreadFactory {

        AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName(TAG + count.getAndIncrement());
            return t;
        }
    }
}
