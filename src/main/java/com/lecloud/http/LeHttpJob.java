/*
 * Describes one HTTP request (GET or POST, target, body, network requirement) and turns it into a
 * Base64 string of its JSON form and back. toString and fromJson form the round trip. Only mode,
 * action, uri and body travel through that string, so _id and fromDB come back at their defaults.
 */
package com.lecloud.http;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class LeHttpJob {
    public static final int ACTION_POST = 0;
    public static final int ACTION_GET = 1;
    public static final int NET_ANY = 0;
    public static final int NET_WIFI = 1;
    public int action;
    public String uri;
    public String body;
    public int netMode;
    public int _id;
    // 是否来DB
    public boolean fromDB;

    @Override
    public String toString() {
        String s = toJson().toString();

        try {
            s = new String(Base64.encode(s.getBytes(), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("mode", netMode);
            jo.put("action", action);
            jo.put("uri", uri);
            // org.json drops a key whose value is null, so a null uri or body is absent from the
            // JSON and stays null after fromJson.
            jo.put("body", body);
        } catch (JSONException e) {

        }

        return jo;
    }

    public static LeHttpJob fromJson(String info) {
        try {
            // If decoding throws, the input is kept as it is and then parsed as plain JSON.
            info = new String(Base64.decode(info.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        LeHttpJob item = new LeHttpJob();
        try {
            JSONObject jo = new JSONObject(info);
            // optInt gives 0 for a missing key, which reads back as ACTION_POST and NET_ANY;
            // invalid JSON likewise yields a job with every field at its default.
            item.netMode = jo.optInt("mode");
            item.action = jo.optInt("action");
            if (jo.has("uri")) {
                item.uri = jo.getString("uri");
            }
            if (jo.has("body")) {
                item.body = jo.getString("body");
            }
        } catch (JSONException e) {

        }
        return item;
    }
}
