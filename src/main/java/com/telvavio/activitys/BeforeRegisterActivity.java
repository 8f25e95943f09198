/*
 * Registration promotion screen. It shows the title bar and one tappable area that opens
 * RegisterandRetrieveActivity with flag 2 and then closes this screen; it loads no network data.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvavio.application.Baseapplication;

public class BeforeRegisterActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private RelativeLayout jumptologin;
	private Context context;
	private TextView title_name;
	private ImageView title_back;
	private ImageView more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before_register);
		context = Baseapplication.getContext();
		initView();
		setOnClick();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// This runs after super.onStart has filled the static title views. SETBACK replaces the
		// listener that setOnClick put on the same back view, so back taps then go to
		// AppManager.finishCurrentActivity.
		setTitleContent("注册有礼", IsSetTitleBack.SETBACK);

	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);

	}

	@Override
	void initView() {
		jumptologin = (RelativeLayout) findViewById(R.id.jumptologin);
		title_back = (ImageView) findViewById(R.id.title_logo);
		title_name = (TextView) findViewById(R.id.title_name);

	}

	@Override
	void setOnClick() {
		jumptologin.setOnClickListener(this);
		title_back.setOnClickListener(this);
	}

	@Override
	void initNetData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jumptologin:
			Intent intent = new Intent(context,
					RegisterandRetrieveActivity.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
			// Finishing right after startActivity removes this screen, so pressing Back from the
			// next screen does not return here.
			finish();
			break;
		case R.id.title_logo:
			finish();
			break;
		}
	}
}
