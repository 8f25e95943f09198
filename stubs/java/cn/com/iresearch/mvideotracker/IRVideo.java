// Stand-in for the iResearch video tracker (analytics; plain): it has no ids and reports nothing.
package cn.com.iresearch.mvideotracker;

import android.content.Context;

public class IRVideo {

    public IRVideo(Context context) {
    }

    public static String getUaid() {
        return "";
    }

    public void init(String uaid) {
    }

    public String getUid() {
        return "";
    }
}
