/*
 * Hidden WebView that hosts the JS bridge. init registers JSBridge, installs a client that probes
 * the page after each load, then loads the local script page if its file exists. The probe result
 * is kept in bridgeReady, which JSExecutor reads from other threads before it evaluates any
 * script.
 */
package com.lecloud.js.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lecloud.js.config.LeConfigSaveHelper;
import com.lecloud.js.event.SdkPrividerJsContext;

import java.io.File;

/**
 * 运行JS桥的隐藏WebView：加载本地的lecloudMobileSdk.html，并把JSBridge注册给页面。
 */
public class CompatibleWebView extends WebView {

    /**
     * 页面加载完成且页面里有lecloudMobileSdk时为true；没有页面或页面没有该对象时保持false。
     */
    private volatile boolean bridgeReady;

    @SuppressLint("SetJavaScriptEnabled")
    public CompatibleWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void init(SdkPrividerJsContext jsContext) {
        // Added before loadUrl, so the bridge object is present when the page loads.
        addJavascriptInterface(new JSBridge(jsContext), JSBridge.JS_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript("typeof lecloudMobileSdk", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // evaluateJavascript returns JSON text, so the result of typeof arrives
                        // quoted and must equal "\"object\"" exactly. A later page load runs the
                        // probe again and can set the flag back to false.
                        bridgeReady = "\"object\"".equals(value);
                    }
                });
            }
        });
        String path = LeConfigSaveHelper.getLocalJsPath(getContext());
        // With no path or no file nothing loads, onPageFinished never fires, and bridgeReady stays
        // false.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            loadUrl("file://" + path);
        }
    }

    boolean isBridgeReady() {
        return bridgeReady;
    }
}
