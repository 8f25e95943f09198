/*
 * Small editor screen that returns one value to the screen that launched it. Flag 1 shows a radio
 * group labelled 男/女, flag 3 shows a second pair of radio choices, and any other flag shows a free
 * text field. Pressing ok puts the flag and the chosen or typed value into the launching intent,
 * sets result code 13 and finishes; the back view finishes without setting a result.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telvavio.application.Baseapplication;
import com.telvavio.utils.AppManager;
import com.telvavio.view.RoundedRectangleRealative;

public class ChangeInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private Context context;
	private EditText ed_changeinfo;
	private RoundedRectangleRealative ok;
	private ImageView title_back;
	RadioGroup group;
	private RelativeLayout radio_group;
	private LinearLayout ed_layout;
	private RadioButton radio_but1;
	private RadioButton radio_but2;
	/**
	 * Value handed back: "1" or "2" for the radio flags, or the typed text for any other flag.
	 */
	private String result;
	private int flag;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_info);
		context = Baseapplication.getContext();

		
		intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		initView();

		if (flag == 1) {
			radio_group.setVisibility(View.VISIBLE);
			ed_layout.setVisibility(View.GONE);
			radio_but1.setText("男");
			radio_but2.setText("女");
			// This default is returned if the user never changes the radio selection; flag 3
			// starts at "2" instead.
			result = "1";
		}
		if (flag == 3) {
			radio_group.setVisibility(View.VISIBLE);
			result = "2";
			ed_layout.setVisibility(View.GONE);
			radio_but1.setText("学术考研");
			radio_but2.setText("专业考研");
		}
		// 监听
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to "1" or "2"; any other id leaves result unchanged.
				int radioButtonId = group.getCheckedRadioButtonId();
				switch (radioButtonId) {
				case R.id.radioOne:
					result = "1";
				

					break;
				case R.id.radioTwo:
					result ="2";

					break;
				}
			}
		});

		setOnClick();

	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// NOTSETBACK keeps the listener that setOnClick already put on the back view, so back taps
		// go through this class's onClick.
		setTitleContent("柚壳网", IsSetTitleBack.NOTSETBACK);

	}

	@Override
	void initView() {
		ed_changeinfo = (EditText) findViewById(R.id.ed_changeinfo);
		ok = (RoundedRectangleRealative) findViewById(R.id.ok);
		title_back = (ImageView) findViewById(R.id.title_logo);
		radio_group = (RelativeLayout) findViewById(R.id.radio_group);
		ed_layout = (LinearLayout) findViewById(R.id.ed_layout);

		group = (RadioGroup) findViewById(R.id.radioGroup);
		radio_but1 = (RadioButton) findViewById(R.id.radioOne);

		radio_but2 = (RadioButton) findViewById(R.id.radioTwo);

	}

	@Override
	void initNetData() {
	
	}

	@Override
	void setOnClick() {
		ok.setOnClickListener(this);
		title_back.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Reuses the launching intent as the result data, so the caller also gets back its
			// original extras.
			Intent intent = getIntent();
			intent.putExtra("flag", flag);
			// Only flags other than 1 and 3 read the text field; flag 2, for example, returns
			// whatever was typed.
			if (flag != 1 & flag != 3) {

				result = ed_changeinfo.getText().toString();
			}

			intent.putExtra("result", result);
			// Uses result code 13 rather than RESULT_OK, so a caller has to compare against 13.
			setResult(13, intent);
			AppManager.finishCurrentActivity();

			break;
		case R.id.title_logo:
			AppManager.finishCurrentActivity();
			break;
		}
	}
}
