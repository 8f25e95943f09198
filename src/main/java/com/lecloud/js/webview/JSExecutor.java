/*
 * Runs a script in the bridge WebView on the main thread and hands the decoded result back to a
 * blocked background thread through a one-slot array and a CountDownLatch. The caller waits at
 * most TIMEOUT_MS, and whatever the slot holds at that moment is returned.
 */
package com.lecloud.js.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.lecloud.js.webview.entity.JavaJsResult;
import com.lecloud.leutils.LeLog;

import org.json.JSONArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 在WebView中执行JS并在子线程中等待结果。
 */
public class JSExecutor {

    private static final String TAG = "JSExecutor";
    /**
     * 等待JS结果的最长时间，超时按没有结果处理
     */
    private static final long TIMEOUT_MS = 5000;

    private final CompatibleWebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface JsReturnDataCallback {
        void result(JavaJsResult result);
    }

    public JSExecutor(CompatibleWebView webView) {
        this.webView = webView;
    }

    /**
     * 只能在子线程调用：在主线程执行js并阻塞等待结果。页面还没有应答（或没有页面）时立即返回""，
     * 调用方据此改用SDK自己的地址；从不返回null。
     */
    public Object executeOnChildThread(final String js, String key) {
        if (!webView.isBridgeReady()) {
            return "";
        }
        // Holds "" until the callback writes to it; the array lets the anonymous callback assign
        // the value.
        final String[] result = {""};
        final CountDownLatch latch = new CountDownLatch(1);
        // The script must run on the main thread, so it is posted there while this thread blocks
        // on the latch.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        result[0] = decode(value);
                        latch.countDown();
                    }
                });
            }
        });
        try {
            // After 5000 ms with no callback, "" is returned. A late callback still writes
            // result[0] and counts down, but nothing reads it any more.
            if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                LeLog.d(TAG, "js timeout:" + key);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the value returned is
            // whatever was written so far, usually "".
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * evaluateJavascript把结果编码为JSON值，字符串结果带引号和转义，这里还原成字符串；null或undefined为""。
     */
    private static String decode(String value) {
        if (value == null || value.equals("null") || value.equals("undefined")) {
            return "";
        }
        try {
            // Wrapping the value in brackets lets JSONArray parse any JSON value. For example,
            // "\"abc\"" becomes abc, 42 becomes "42", and objects come back as their JSON text.
            return new JSONArray("[" + value + "]").get(0).toString();
        } catch (Exception e) {
            // Text that is not valid JSON is returned unchanged.
            return value;
        }
    }
}
