/*
 * Lets a logged-in user choose one of two identities and posts the choice with the user id to the
 * server. On a nonzero "msg" reply it caches the identity and returns to the caller. Results go
 * back through setResult with the original intent, whose "flag" extra is 1 after a saved choice
 * and 2 when the title logo is tapped.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.UserInfo;
import com.telvavio.utils.AppManager;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

public class IdentityActivity extends BaseActivity implements View.OnClickListener,
		NetDataCallBack {

	ImageView title_logo;
	private Button btn1, btn2;
	private Context context;
	private Intent intent;
	private String userid;
	private String identity;
	ACache aCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity);
		context = Baseapplication.getContext();
		intent = this.getIntent();
		initView();
		setOnClick();
		aCache = ACache.get(context);
		UserInfo userInfo = (UserInfo) aCache.getAsObject(ACacheHelper.UserInfo);
		userid = userInfo.getUserId() + "";
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseActivity.setTitleContent("选择身份", IsSetTitleBack.NOTSETBACK);
	}

	@Override
	void initView() {
		btn1 = (Button) findViewById(R.id.button1);
		btn2 = (Button) findViewById(R.id.button2);
		title_logo = (ImageView) findViewById(R.id.title_logo);
	}

	@Override
	void initNetData() {
		VolleyUtils instance = VolleyUtils.getInstance(this);
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", userid);
		// onClick sets identity just before calling this method, so every request carries "1" or
		// "2".
		params.put("sf", identity);
		instance.NormalPostForJson("http://app.campus-shop.example/user/xzhxy",
				params, "tag", 1);

	}

	@Override
	void setOnClick() {
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		title_logo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			identity = "2";
			initNetData();
			break;

		case R.id.button1:
			identity = "1";
			initNetData();
			break;
		case R.id.title_logo:
			resultForMain(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void GetData(String result, int flag) {
		JsonParser jsonParser = new JsonParser();
		String msg = jsonParser.parse(result).getAsJsonObject().get("msg")
				.getAsString();
		// The reply's msg field must be a numeric string; 0 means the choice was not accepted and
		// the screen stays open.
		int msg_int = Integer.parseInt(msg);
		if (msg_int != 0) {
			// Clears the cached "number" and stores the chosen identity under "shenfen" before
			// closing.
			aCache.put("number", "");
			aCache.put("shenfen", identity);
			resultForMain(1);
		}
	}

	void resultForMain(int flag) {
		// The result code is always 0, so callers tell the outcomes apart by the "flag" extra.
		intent.putExtra("flag", flag);
		this.setResult(0, intent);
		AppManager.finishCurrentActivity();
	}
}
