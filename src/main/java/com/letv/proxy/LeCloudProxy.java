/*
 * One-time SDK setup: stores the context globally, then starts the dispatcher manager with it.
 */
package com.letv.proxy;

import android.content.Context;

import com.lecloud.LeConstants;
import com.lecloud.dispatcher.manager.LeDispatcherManager;

/**
 * SDK入口：在Application中调用一次。
 */
public class LeCloudProxy {

    /**
     * 先保存全局上下文（JS代理、CDE、配置请求都从LeConstants取），再启动调度：配置请求、CDE及后台任务。
     */
    public static void init(Context context) {
        LeConstants.setContext(context);
        LeDispatcherManager.init(context);
    }
}
