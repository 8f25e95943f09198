/*
 * Test screen. When created, it posts an empty body to the cart quantity endpoint on a background
 * thread and logs the reply. When GetData receives a result, it shows the result in a toast and
 * forwards it unchanged as the body of a POST to the payment endpoint, whose reply is also logged.
 */
package com.telvavio.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvavio.httputils.HttpUtils;
import com.telvavio.logutils.LogUtils;
import com.telvavio.utils.ToastUtils;
import com.telvavio.volley.NetDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestActivity extends Activity implements NetDataCallBack {
    public static final String TAG="TestActivity";
    private Context mContext=this;
    //获取一个ImageLoader
    private ImageLoader imageLoader=null;

    private String url="http://web.shop-backend.example/upload/20160106162559.png";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        initView();
        List<JSONObject> jsonList = new ArrayList<JSONObject>();
        // An empty list prints as [], so the body is an empty JSON array.
        final String content = String.valueOf(jsonList);
        new Thread() {
            public void run() {
                String addResult = HttpUtils.HttpUtils("http://web.shop-backend.example/shop_cart/updatequan", content);
                LogUtils.i("tag", "===========" + addResult);
            };
        }.start();
    }

    private void initView(){
    }
    @Override
    public void GetData(String result, int flag) {
        ToastUtils.showShort(this, result);
        checkOut(result);
    }
    public void checkOut(String content) {
        new Thread() {
            public void run() {
                // The reply is only logged; nothing on screen changes.
                String addResult = HttpUtils.HttpUtils("http://web.shop-backend.example/paydet/payclearwot", content);
                LogUtils.i("tag", "===========" + addResult);
            };
        }.start();

    }
}
