/*
 * Pretty-prints a JSON object or array string with a 4-space indent and writes it to the debug log
 * one line at a time, with headString as the first row, between two printLine calls. Text that
 * fails to parse or starts with neither brace nor bracket is logged as given.
 */
package com.lecloud.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLog extends BaseLog{

    public static void printJson(String tag, String msg, String headString) {

        String message;

        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(JSON_INDENT);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(JSON_INDENT);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        printLine(tag, true);
        message = headString + LINE_SEPARATOR + message;
        // Splitting after indenting lets each nested field become its own log row, each prefixed
        // with a vertical bar.
        String[] lines = message.split(LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
        printLine(tag, false);
    }
}
