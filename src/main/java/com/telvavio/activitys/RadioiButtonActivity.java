/*
 * Presents a two-option radio picker and returns the choice to the activity that launched it. The
 * int extra "flag" chooses the labels: 17 gives the gender pair, and any other value gives the two
 * exam-type options. Checking a button stores "1" or "2" in result. The OK button, the title back
 * image and the hardware back key all call result(), which sends back flag and result with result
 * code 13 and closes the page.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvavio.application.Baseapplication;
import com.telvavio.utils.AppManager;
import com.telvavio.view.RoundedRectangleRealative;

public class RadioiButtonActivity extends BaseActivity implements View.OnClickListener {
     RadioGroup group;
    private RadioButton radio_but1, radio_but2;
    private ImageView title_back;
    private Context context;
    private Intent intent;
    /**
     * Copied from the launching intent (default 0) and echoed back unchanged, so the caller can
     * tell which question was answered.
     */
    private int flag;
    /**
     * Stays null until the user checks a button, so an untouched picker returns a null "result"
     * extra.
     */
    private String result;
    private RoundedRectangleRealative ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radioi_button);
        context = Baseapplication.getContext();
        intent = getIntent();


        initView();
        // 获取整数
        flag = intent.getIntExtra("flag", 0);
        initView();
        setOnClick();
        if (flag == 17) {
            radio_but1.setText("男");
            radio_but2.setText("女");
        } else {
            radio_but1.setText("学术考研");
            radio_but2.setText("专业考研");
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group. radioOne maps to "1", radioTwo to "2", and
                // any other id keeps the previous value.
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.radioOne:
                        result = "1";
                        break;
                    case R.id.radioTwo:
                        result = "2";
                        break;
                }
            }
        });
    }

    @Override
    void initView() {
        group = (RadioGroup) findViewById(R.id.radioGroup);
        radio_but1 = (RadioButton) findViewById(R.id.radioOne);
        radio_but2 = (RadioButton) findViewById(R.id.radioTwo);
        ok = (RoundedRectangleRealative) findViewById(R.id.ok);
        title_back = (ImageView) findViewById(R.id.title_logo);
    }

    @Override
    void initNetData() {
    }

    @Override
    void setOnClick() {
        ok.setOnClickListener(this);
        title_back.setOnClickListener(this);

    }

    void result() {

        // The incoming intent is reused as the reply. The caller therefore receives any extras it
        // sent, plus flag and result.
        intent.putExtra("flag", flag);
        intent.putExtra("result", result);

        //以结果码 13 回传选择结果，由上一个页面的 onActivityResult 接收
        setResult(13, intent);
        AppManager.finishCurrentActivity();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also returns the current choice, and super still performs the normal back
        // handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                result();
                break;
            case R.id.title_logo:
                result();
                break;
            default:
                break;
        }

    }
}
