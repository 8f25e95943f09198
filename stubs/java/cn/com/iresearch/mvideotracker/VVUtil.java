// Stand-in for the iResearch video tracker (analytics; plain): builds no report address and sends nothing.
package cn.com.iresearch.mvideotracker;

import android.content.Context;

public class VVUtil {

    public static String getUrl(Context context, VideoPlayInfo info, String state) {
        return "";
    }

    /** 0 means nothing was sent. */
    public static int urlGet(Context context, String url) {
        return 0;
    }
}
