/*
 * Helpers for boxed log output. printLine writes the top or bottom border of a box at debug level,
 * and isEmpty treats null and whitespace-only lines alike.
 */
package com.lecloud.log;

import android.util.Log;

/**
 * Shared helpers of the boxed log printers.
 */
public class BaseLog implements Constant {

    public static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            Log.d(tag, "\u255A\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }

    public static boolean isEmpty(String line) {
        // Trimming first means a line of only spaces, such as "   ", counts as empty.
        return line == null || line.trim().length() == 0;
    }
}
