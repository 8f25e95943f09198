/*
 * Collects a new delivery address from eight text fields and posts it with the cached user id. The
 * title bar's delete button is relabelled as a save button. Tapping it runs initNetData, which
 * sends the form on a background thread, then switches back to the UI thread to close the page or
 * show a failure toast.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.UserInfo;
import com.telvavio.httputils.HttpUtils;
import com.telvavio.utils.AppManager;
import com.telvavio.utils.ToastUtils;

import java.util.HashMap;

/**
 * @Description: 添加收货地址
 */
public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private String userid;
	// 收货人, 电话, 邮编, 省, 市, 县, 街道, 详细地址
	private EditText contacts, contactNum, zipCode, province, city, county, street, detailAdd;
	// 保存
	private TextView save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_address);
		context = Baseapplication.getContext();
		UserInfo userInfo = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);
		// Needs a cached user; without one, getAsObject returns null and this call throws.
		userid = userInfo.getUserId() + "";
		initView();
		setOnClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent("添加收货地址", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		contacts = (EditText) findViewById(R.id.ed_1);
		contactNum = (EditText) findViewById(R.id.ed_2);
		zipCode = (EditText) findViewById(R.id.ed_3);
		province = (EditText) findViewById(R.id.province_spinner);
		city = (EditText) findViewById(R.id.city_spinner);
		county = (EditText) findViewById(R.id.county_spinner);
		street = (EditText) findViewById(R.id.ed_4);
		detailAdd = (EditText) findViewById(R.id.ed_5);
		// 标题栏右侧按钮用作保存
		save = (TextView) findViewById(R.id.delete);
		save.setText("保存");
		save.setVisibility(View.VISIBLE);
	}

	@Override
	void setOnClick() {
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			initNetData();
			break;
		}
	}

	/**
	 * 提交新地址, 成功后返回地址列表
	 */
	@Override
	void initNetData() {
		// The field texts are read here on the UI thread, before the worker thread starts.
		final HashMap<String, String> nickparams = new HashMap<String, String>();
		nickparams.put("userid", userid);
		nickparams.put("contacts", contacts.getText().toString());
		nickparams.put("contactNum", contactNum.getText().toString());
		nickparams.put("province", province.getText().toString());
		nickparams.put("city", city.getText().toString());
		nickparams.put("county", county.getText().toString());
		nickparams.put("street", street.getText().toString());
		nickparams.put("detailAdd", detailAdd.getText().toString());
		nickparams.put("zipCode", zipCode.getText().toString());
		new Thread() {
			@Override
			public void run() {
				try {
					final String meg = HttpUtils.sendPostRequest(
							"http://web.shop-backend.example/useradd/addwot", nickparams, "UTF-8");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only the exact body "true" counts as success; any other text shows
							// the toast.
							if ("true".equals(meg)) {
								AppManager.finishCurrentActivity();
							} else {
								ToastUtils.showShort(context, "失败");
							}
						}
					});
				} catch (Exception e) {
					// A failed request is only logged: no toast appears and the page stays open.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
