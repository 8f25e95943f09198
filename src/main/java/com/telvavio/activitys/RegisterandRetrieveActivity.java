/*
 * Runs both sign-up and password reset; the int extra "flag" selects reset when it is 1 and
 * registration otherwise, choosing the title and endpoint. The user enters a phone number and taps
 * code_btn, which asks SMSSDK to send a code and starts a countdown. The determine button
 * validates the form and submits the code to SMSSDK. SMSSDK events and timer ticks both reach the
 * UI through the handler. A confirmed code triggers initNetData, which posts phone and password
 * with Volley, and GetData reads the reply's "msg" field and closes the page.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.logutils.LogUtils;
import com.telvavio.utils.ConstantsUtils;
import com.telvavio.utils.StringUtils;
import com.telvavio.utils.ToastUtils;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：注册 / 找回密码
 */
public class RegisterandRetrieveActivity extends BaseActivity implements View.OnClickListener, NetDataCallBack {
    private static final String TAG = "RegisterandRetrieveActivity";
    private EditText num_ed, pwd1_ed, pwd2_ed, code_ed;
    private RelativeLayout determine;
    private String pwd1, pwd2, num, sms, url;
    //使用 TimerTask 对短信验证码的重新获取计时
    private TimerTask mTimerTask = null;//定时任务，更新倒计时
    private Timer mTimer = null;//计时器
    /**
     * The first tick fires after 1000 ms, and later ticks follow every 1000 ms.
     */
    private static int delay = 1000;  //首次启动时间
    private static int period = 1000; //2 次间隔时间

    /**
     * Static, so one countdown value is shared by all instances. It is decremented by the timer
     * task and reset in stopTimer.
     */
    private static int count = 60;
    private static final int UPDATE_TEXTVIEW = 99;
    private int activity_flag;
    private TextView code_btn;
    private Context context;
    /**
     * Timer ticks (what 99) and SMS events (what 100) both arrive through this handler, so all
     * text and toast updates happen in handleMessage.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXTVIEW:
                    updateTextView();
                    break;
                case 100:
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    Log.e("event", "event=" + event);
                    // On RESULT_COMPLETE the event type tells which call finished; on any other
                    // result, obj is treated as a Throwable.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        //回调完成
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            //提交验证码成功
                            Toast.makeText(getApplicationContext(), "提交验证码成功", Toast.LENGTH_SHORT).show();
                            // Only after SMSSDK confirms the code is the register or reset request
                            // sent to the server.
                            initNetData();
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ((Throwable) data).printStackTrace();
                        Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = Baseapplication.getContext();
        setContentView(R.layout.activity_register_retrieve);
        initView();


        Bundle bundle = getIntent().getExtras();
        // 获取整型的键值对
        activity_flag = bundle.getInt("flag");


        //初始化
        SMSSDK.initSDK(context, ConstantsUtils.SHARESDK_APPKEY, ConstantsUtils.SHARESDK_APPSECRET);

        EventHandler eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Packs event, result and data into a what-100 message so handleMessage can
                // process it.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                msg.what = 100;
                hander.sendMessage(msg);
            }
        };

        /**
         * 注册监听器
         */
        SMSSDK.registerEventHandler(eh); //注册短信回调
        setOnClick();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


    }


    @Override
    void initView() {
        code_btn = (TextView) findViewById(R.id.code_btn); //获取验证码
        num_ed = (EditText) findViewById(R.id.phone_num);   //输入手机号
        pwd1_ed = (EditText) findViewById(R.id.pwd);   //密码1
        pwd2_ed = (EditText) findViewById(R.id.psw_repeat); //密码2
        code_ed = (EditText) findViewById(R.id.verification);  //获取验证码
        determine = (RelativeLayout) findViewById(R.id.determine);

    }

    void setTitleContent() {
        if (activity_flag == 1) {
            setTitleContent("找回密码", IsSetTitleBack.SETBACK);
            // The endpoint chosen here is the one initNetData posts to.
            url = "http://app.demoapp.example/user/xgmm";
        } else {
            setTitleContent("注册", IsSetTitleBack.SETBACK);
            url = "http://app.demoapp.example/user/add";
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate has read activity_flag, so the title and url are set before
        // any click can submit.
        setTitleContent();
    }

    @Override
    void setOnClick() {
        determine.setOnClickListener(this);
        code_btn.setOnClickListener(this);
    }

    //网络请求回调
    @Override
    public void GetData(String result, int flag) {
        LogUtils.i(TAG, "==============" + result);
        /**
         * 使用Gson解析返回的json字符串，读取msg字段
         */
        JsonParser jsonParser = new JsonParser();
        // The reply must be a JSON object with a "msg" field. A msg of "-1" or "" counts as
        // failure, and any other value counts as success.
        JsonObject jsonObj_start = jsonParser.parse(result).getAsJsonObject();
        JsonElement msgElement = jsonObj_start.get("msg");
        String state_msg = msgElement.getAsString();
        //获得返回状态
        boolean compate_flag = !state_msg.equals("-1");
        boolean null_flag = "".equals(state_msg);


        if (compate_flag & !null_flag) {
            if (activity_flag != 1) {
                // Only a successful registration caches the phone number under "number"; a
                // password reset does not.
                ACache aCache = ACache.get(Baseapplication.getContext());   //缓存手机号
                aCache.put("number", num);
            }
            finish();

        } else {
            ToastUtils.showShort(context, "失败");

            // The page closes on failure as well, after the toast.
            finish();

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn:  //发送短信验证码
                num = num_ed.getText().toString().trim();
                if (!StringUtils.isMobile(num)) {
                    ToastUtils.showShort(context, "请输入正确的电话号码");
                } else {
                    // Sends the code with country code "86". The countdown starts right after the
                    // request is made, whatever its outcome.
                    SMSSDK.getVerificationCode("86", num);  //发送短信验证，
                    startTimer();   //启动定时器
                }
                break;
            case R.id.determine: //确定按钮，数据交验
                boolean check = checkData();
                if (check) {   //数据交验，成功后提交短信验证
                    // Uses the num and sms values that checkData has just read from the form.
                    SMSSDK.submitVerificationCode("86", num, sms);

                }
                break;

        }

    }

    //数据请求,利用volley
    @Override
    void initNetData() {
        VolleyUtils volleyUtils = VolleyUtils.getInstance(this);
        Map<String, String> params = new HashMap<>();
        // pwd1 is the password checked in checkData to match pwd2.
        params.put("phoneNumber", num);   //添加电话号码
        params.put("pwd", pwd1);       //添加密码
        volleyUtils.NormalPostForJson(url, params, num, 1);

    }

    //启动定时器，进行短信验证码重新发送计时，避免用户频繁申请短信验证

    private void startTimer() {
        // Cancels any running countdown so only one timer ticks at a time. stopTimer re-enables
        // the button, so disabling must come after it.
        stopTimer();//首先停止上一次的定时器
        code_btn.setEnabled(false);//将代表发送验证码的Button设置为不可用
        // A cancelled Timer cannot be scheduled again, which is why stopTimer nulls both objects
        // and they are rebuilt here.
        if (mTimer == null) {
            mTimer = new Timer();//计时器
        }
        if (mTimerTask == null) {
            //定时器
            mTimerTask = new TimerTask() {
                public void run() {
                    // Posts a tick to the handler, then decrements count on the timer thread. The
                    // display therefore shows the value before the decrement.
                    Message message = Message.obtain(hander, UPDATE_TEXTVIEW);//消息msg创建
                    hander.sendMessage(message);
                    count--;//自减
                }
            };
        }

        /**
         * 开启计时器：采用schedule(TimerTask task, long delay, long period)
         * task - 要安排的任务
         * delay- 执行任务前的延迟时间，单位是毫秒
         * peroid-执行各后续任务的时间间隔，单位是毫秒
         */
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    /**
     * 停止计时器，并restore组件
     */
    private void stopTimer() {
        code_btn.setEnabled(true);

        if (mTimer != null) {
            mTimer.cancel();

            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;

        }

        // Resets the countdown start and shows it on the button, ready for the next request.
        count = 30;
        code_btn.setText(String.format(getResources().getString(R.string.sms_timer), count));
    }

    //设置按钮显示
    private void updateTextView() {
        // Trace after a reset to 30: ticks show 30, 29 and so on. Below 10 the value is padded, so
        // 9 becomes "09". When count reaches 0, stopTimer resets everything and the button then
        // shows the retry text instead.
        if (count == 0) {
            stopTimer();
            code_btn.setText("重新获取验证码");
        } else if (count < 10) {
            code_btn.setText(String.format(getResources().getString(R.string.sms_timer), "0" + String.valueOf(count)));
        } else {
            code_btn.setText(String.format(getResources().getString(R.string.sms_timer), count));
        }
    }

    /**
     * Checks in order: a valid mobile number, both passwords non-empty, the passwords equal, then
     * a non-empty code. The first failure shows its toast and returns false. The fields it reads
     * are the ones later used for submission.
     */
    private boolean checkData() {
        boolean flag = false;
        pwd1 = pwd1_ed.getText().toString().trim();
        pwd2 = pwd2_ed.getText().toString().trim();
        sms = code_ed.getText().toString().trim();
        num = num_ed.getText().toString().trim();
        if (!StringUtils.isMobile(num)) {
            Toast.makeText(context, "手机号码输入不正确", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(pwd1) || StringUtils.isEmpty(pwd2)) {
            Toast.makeText(context, "密码为空", Toast.LENGTH_LONG).show();
        } else if (!StringUtils.isEquals(pwd1, pwd2)) {
            Toast.makeText(context, "两次密码不一致", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(sms)) {
            Toast.makeText(context, "短信验证码为空", Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the SMS callbacks and cancels the timer so no message reaches this activity
        // after it is destroyed.
        SMSSDK.unregisterAllEventHandler();
        stopTimer();

    }
}
