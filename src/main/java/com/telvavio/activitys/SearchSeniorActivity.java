/*
 * Provides the same four-level area, college, department and major picker as SearchDataActivity,
 * used here to find seniors. Picker launches carry "ulrType" "SearchSeniors" and request code 16.
 * Choices are kept in ACache under keys without the "2" suffix, and no jumpFlag is tracked. The
 * search button opens SearchSeniorResultActivity with no extras. EnumSearchType, declared here,
 * tells each picker launch from either screen which level it is for.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.utils.AppManager;
import com.telvavio.volley.NetDataCallBack;

public class SearchSeniorActivity extends BaseActivity implements NetDataCallBack, View.OnClickListener {

	private static final String TAG = "SearchSeniorActivity";
	/**
	 * These have no initializer, so they hold exactly what initSaveData reads from the cache.
	 */
	private String area_name;
	private String college_name;
	private String departments_name;
	private String professional_name;
	private String area_id;
	private String college_id;
	private String departments_id;
	private String professional_id;
	private Context context;
	private TextView text_area;
	private TextView text_college;
	private TextView text_departments;
	private TextView text_professional;
	private RelativeLayout area;
	private RelativeLayout college;
	private RelativeLayout departments;
	private RelativeLayout professional;
	private RelativeLayout search_button;
	private ACache aCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_senior);
		context = Baseapplication.getContext();
		// 初始化之前的选择的学长信息
		initSaveData();

		// Must follow initSaveData, which creates aCache. It writes "1" under "area_name" after
		// the field has been read. onPause later overwrites that key with the field's value.
		aCache.put("area_name", "1", 300);

		initView();
		setOnClick();
	}

	/**
	 * 初始化之前的选择的学长信息
	 */
	private void initSaveData() {
		// Opened with the activity as context, while SearchDataActivity uses the application
		// context.
		aCache = ACache.get(this);
		area_name = aCache.getAsString("area_name");
		college_name = aCache.getAsString("college_name");
		departments_name = aCache.getAsString("departments_name");
		professional_name = aCache.getAsString("professional_name");
		area_id = aCache.getAsString("area_id");
		college_id = aCache.getAsString("college_id");
		departments_id = aCache.getAsString("departments_id");
		professional_id = aCache.getAsString("professional_id");

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the restored or last chosen names each time the screen starts.
		text_area.setText(area_name);
		text_college.setText(college_name);
		text_departments.setText(departments_name);
		text_professional.setText(professional_name);
	}

	@Override
	void initView() {

		area = (RelativeLayout) findViewById(R.id.area);
		college = (RelativeLayout) findViewById(R.id.college);
		departments = (RelativeLayout) findViewById(R.id.departments);
		professional = (RelativeLayout) findViewById(R.id.professional);
		text_area = (TextView) findViewById(R.id.text_area);
		text_college = (TextView) findViewById(R.id.text_college);

		text_departments = (TextView) findViewById(R.id.text_departments);

		text_professional = (TextView) findViewById(R.id.text_professional);
		search_button = (RelativeLayout) findViewById(R.id.search_button);
	}

	/**
	 * A picker closed without setting a result changes nothing. The result code selects the level:
	 * 0 is area, 1 is college, 2 is department, 3 is major. Unlike SearchDataActivity, no "dfid" is
	 * cached here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) return;
		String result1 = data.getStringExtra("result1");
		String result2 = data.getStringExtra("result2");

		switch (resultCode) {
		case 0:
			// 第一返回
			area_name = result1.trim();
			area_id = result2;
			if (result1.equals("")) {
				text_area.setText("");
			}
			text_area.setText(area_name);
			break;
		case 1:
			college_name = result1;
			college_id = result2;
			if (result1.equals("")) {
				text_college.setText("");
			}
			text_college.setText(college_name);
			break;
		case 2:
			departments_name = result1;
			departments_id = result2;
			if (result1.equals("")) {
				text_departments.setText("");
			}
			text_departments.setText(result1);
			break;
		case 3:
			professional_name = result1;
			professional_id = result2;
			if (result1.equals("")) {
				text_professional.setText("");
			}
			text_professional.setText(professional_name);
			break;

		default:
			break;
		}

	}

	@Override
	void initNetData() {

	}

	@Override
	void setOnClick() {
		area.setOnClickListener(this);
		college.setOnClickListener(this);
		departments.setOnClickListener(this);
		professional.setOnClickListener(this);
		search_button.setOnClickListener(this);
	}

	@Override
	public void GetData(String result, int flag) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The title is set whenever the window gains focus, not in onStart.
		if (hasFocus) {
			setTitleContent("找学长", BaseActivity.IsSetTitleBack.SETBACK);
		}
	}

	@Override
	public void onClick(View v) {

		// Built with this as context, where SearchDataActivity uses AppManager.currentActivity().
		Intent intent = new Intent(this, SearchSeniorContentActivity.class);
		intent.putExtra("ulrType", "SearchSeniors");
		switch (v.getId()) {
		case R.id.area:
			intent.putExtra("data", EnumSearchType.AREA_TYPE);
			startActivityForResult(intent, 16);
			// Clears college, department and major right after launching, before any area is
			// returned.
			textChange(true, true, true);
			break;
		case R.id.college:
			// The college picker needs an area id. The lower levels are cleared on this tap even
			// when the picker does not open.
			if (!TextUtils.isEmpty(area_id)) {

				intent.putExtra("data", EnumSearchType.COLLEGE_TYPE);
				intent.putExtra("dfid", area_id);
				startActivityForResult(intent, 16);
			}
			textChange(false, true, true);

			break;
		case R.id.departments:
			if (!TextUtils.isEmpty(college_id)) {
				intent.putExtra("data", EnumSearchType.DEPARTMENTS_TYPE);
				intent.putExtra("dfid", college_id);
				startActivityForResult(intent, 16);
			}

			textChange(false, false, true);

			break;
		case R.id.professional:
			if (!TextUtils.isEmpty(departments_id)) {
				intent.putExtra("data", EnumSearchType.PROFESSIONAL_TYPE);
				intent.putExtra("dfid", departments_id);
				startActivityForResult(intent, 16);
			}
			break;
		// Passes no extras and finishes this screen, which still runs onPause and saves the
		// choices.
		case R.id.search_button:
			Intent intent2 = new Intent(AppManager.currentActivity(), SearchSeniorResultActivity.class);
			startActivity(intent2);
			AppManager.finishCurrentActivity();
			break;
		default:
			break;
		}

	}

	/**
	 * 上级选择变化时清空下级的已选名称和id
	 * 
	 * @param collage_empty 是否清空学校
	 * @param departments_empty 是否清空院系
	 * @param professional_empty 是否清空专业
	 */
	public void textChange(boolean collage_empty, boolean departments_empty, boolean professional_empty) {
		// Each flag clears one level's name, id and label. The area is never cleared here.
		if (collage_empty) {
			college_name = "";
			college_id = "";
			text_college.setText("");
		}
		if (departments_empty) {
			departments_name = "";
			departments_id = "";
			text_departments.setText("");
		}
		if (professional_empty) {
			professional_name = "";
			professional_id = "";
			text_professional.setText("");
		}

	}

	@Override
	protected void onPause() {
		// Saves the eight names and ids, each for 300 seconds, for initSaveData to restore on the
		// next onCreate.
		super.onPause();
		aCache.put("area_name", area_name, 300);
		aCache.put("college_name", college_name, 300);
		aCache.put("departments_name", departments_name, 300);
		aCache.put("professional_name", professional_name, 300);
		aCache.put("area_id", area_id, 300);
		aCache.put("college_id", college_id, 300);
		aCache.put("departments_id", departments_id, 300);
		aCache.put("professional_id", professional_id, 300);
	}

	/**
	 * Identifies the level a picker launch is for. Both search screens put a value under the
	 * "data" extra, listed in area, college, department, major order.
	 */
	public enum EnumSearchType {
		AREA_TYPE, COLLEGE_TYPE, DEPARTMENTS_TYPE, PROFESSIONAL_TYPE
	}

}
