/*
 * Prints debug and warning lines only in developer mode and finds the caller by walking the
 * current thread's stack trace. Without a tag, the caller's simple class name becomes the tag,
 * with any inner-class part removed. Every message is prefixed with a (File:line)#method head.
 */
package com.lecloud.log;

import android.util.Log;

import com.lecloud.config.LeCloudPlayerConfig;

/**
 * Debug log that tags each line with the calling class and prefixes it with the caller's file,
 * line and method.
 */
public class KLog implements Constant {

    public static void d() {
        printLog(D, null, DEFAULT_MESSAGE);
    }

    public static void d(Object msg) {
        printLog(D, null, msg);
    }

    public static void d(String tag, Object msg) {
        printLog(D, tag, msg);
    }

    public static void w(String tag, Object msg) {
        printLog(W, tag, msg);
    }

    private static void printLog(int type, String tagStr, Object objectMsg) {
        if (!LeCloudPlayerConfig.getInstance().isDeveloperMode()) {
            return;
        }
        // The caller is the first frame after KLog's own ones.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int index = 0;
        // Skips frames above KLog, such as getStackTrace itself. The loop stops at the last frame,
        // so index never passes the array.
        while (index < stackTrace.length - 1 && !stackTrace[index].getClassName().equals(KLog.class.getName())) {
            index++;
        }
        // Skips KLog's own frames, leaving index on the first frame that called into KLog.
        while (index < stackTrace.length - 1 && stackTrace[index].getClassName().equals(KLog.class.getName())) {
            index++;
        }
        StackTraceElement caller = stackTrace[index];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        // Drops inner and anonymous class parts, so Player$1 becomes Player; a name that starts
        // with $ is kept whole.
        if (className.indexOf('$') > 0) {
            className = className.substring(0, className.indexOf('$'));
        }
        String tag = tagStr == null ? className : tagStr;
        String head = "[ (" + caller.getFileName() + ":" + caller.getLineNumber() + ")#" + caller.getMethodName() + " ] ";
        // A null message prints NULL_TIPS instead of throwing.
        String msg = objectMsg == null ? NULL_TIPS : objectMsg.toString();
        if (type == W) {
            Log.w(tag, head + msg);
        } else {
            Log.d(tag, head + msg);
        }
    }
}
