/*
 * Fetches the remote configuration file and, on success, stores it and starts the JavaScript
 * upgrade check. init first checks the locally installed JS, then submits an asynchronous GET
 * through VolleyExecutor. The response body is parsed into a JSONObject and wrapped in LeConfig.
 * That LeConfig is written through LeConfigSaveHelper before LeJsUpgradeManager.checkUpgrade runs.
 */
package com.lecloud.js.config;

import android.content.Context;

import com.lecloud.LeConstants;
import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.BaseRequest;
import com.lecloud.base.net.VolleyExecutor;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.js.config.model.LeConfig;
import com.lecloud.leutils.LeLog;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class LeConfigRequestManager {

    static final String TAG = LeConfigRequestManager.class.getSimpleName();

    /**
     * 接口地址
     */
    private static final String URL = "http://config.videocloud.example/mobile/config/vc2.0.txt";

    private static void checkConfig(final Context context) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        BaseRequest request;
        builder.setMethod(Request.Method.GET);
        builder.setDataParser(new BaseJsonParser<JSONObject>() {
            @Override
            public ResultJson<JSONObject> parseModel(String json) {
                // A result object is returned even when parsing fails, with null data, so
                // onSuccess receives it and skips saving.
                ResultJson<JSONObject> result = new ResultJson<>();
                try {
                    result.setData(new JSONObject(json));
                } catch (Exception e) {
                    LeLog.ePrint(TAG, "[checkConfig:parseModel] error:" + json, e);
                }
                return result;
            }
        });

        builder.setConnectTimeout(8 * 1000).setReadTimeout(8 * 1000).setCallback(new BaseCallback<JSONObject>() {

            @Override
            public void onSuccess(ResultJson<JSONObject> result) {
                // Saving comes before checkUpgrade, so the stored config is already the new one
                // when the check starts.
                if (result.getData() != null) {
                    LeConfig config = new LeConfig(result.getData());
                    new LeConfigSaveHelper(context).saveConfig(config);
                    LeJsUpgradeManager.checkUpgrade(context);
                }
            }

            @Override
            public void onFail(VolleyError volleyError) {
                LeLog.ePrint(TAG, "getConfig vc.txt error", volleyError);
            }
        });
        builder.setUrl(URL);
        Map<String, String> map = new HashMap<>();
        map.put("os", "android");
        // The package name comes from the context held by LeConstants, not from the context passed
        // in.
        map.put("pkg", LeConstants.getContext().getPackageName());
        map.put("appver", "4.0");
        builder.setParameters(map);
        request = builder.build();
        VolleyExecutor.getInstance(context).submit(request);
    }

    public static void init(final Context context) {
        // The local JS check runs before the network request is submitted; the request completes
        // later in its callback.
        LeJsUpgradeManager.checkInitlocalJs(context);
        checkConfig(context);
    }
}
