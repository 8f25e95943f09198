/*
 * Logs an XML string at debug level below headString, one row per line prefixed with a vertical
 * bar and blank rows dropped; a null message becomes headString followed by NULL_TIPS.
 */
package com.lecloud.log;

import android.util.Log;

public class XmlLog extends BaseLog{
    public static void printXml(String tag, String msg, String headString) {
        if (msg != null) {
            msg = headString + "\n" + msg;
        } else {
            msg = headString + NULL_TIPS;
        }

        String[] lines = msg.split(LINE_SEPARATOR);
        printLine(tag, true);
        for (String line : lines) {
            if (!isEmpty(line)) {
                Log.d(tag, "\u2551 " + line);
            }
        }
        printLine(tag, false);
    }
}
