// Stand-in for the native CDE P2P proxy service (native code that cannot be had): a plain proxy that is ready as soon as it
// starts (it sends the com.letv.pp.action.cde_ready broadcast) and hands back the address it is given as the one to play.
package com.letv.pp.func;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CdeHelper {

    private static CdeHelper instance;

    private final Context context;
    private final String params;
    private boolean ready;

    private CdeHelper(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    /** params: port=..&app_id=..&ostype=..&ssl_auth=..[&log_type=..&log_file=..&log_size_capacity=..] */
    public static synchronized CdeHelper getInstance(Context context, String params) {
        if (instance == null) {
            instance = new CdeHelper(context.getApplicationContext(), params);
        }
        return instance;
    }

    public void start() {
        ready = true;
        context.sendBroadcast(new Intent("com.letv.pp.action.cde_ready"));
    }

    public void stop() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public String getServiceVersion() {
        return "stand-in";
    }

    public long getServicePort() {
        return Long.parseLong(Uri.parse("cde://local/?" + params).getQueryParameter("port"));
    }

    /** Signing is left out: the dispatch address goes on unchanged. */
    public String getLinkshellUrl(String url) {
        return url;
    }

    /** The address to play; empty while the proxy is not running. */
    public String getPlayUrl(String url) {
        return ready ? url : "";
    }

    public String getPlayUrl(String url, String extra, String params) {
        return getPlayUrl(url);
    }

    public void stopPlay(String url) {
    }
}
