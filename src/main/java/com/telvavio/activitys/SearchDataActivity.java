/*
 * Lets the user pick an area, a college, a department and a major one level at a time through
 * SearchSeniorContentActivity, then opens DataResultActivity. Each pick comes back in
 * onActivityResult as a name (result1) and an id (result2). The id of a level is passed as "dfid"
 * when opening the next level, so a level can only be opened once its parent has an id. jumpFlag
 * holds the level of the most recent pick and is sent to the result screen. onPause saves names,
 * ids and jumpFlag to ACache under keys ending in "2" for 300 seconds, and initSaveData restores
 * them in onCreate.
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

public class SearchDataActivity extends BaseActivity implements NetDataCallBack, View.OnClickListener {

	private static final String TAG = "SearchSeniorActivity";
	/**
	 * These empty defaults are replaced in initSaveData by whatever the cache returns.
	 */
	private String area_name="";
	private String college_name="";
	private String departments_name="";
	private String professional_name="";
	private String area_id="";
	private String college_id="";
	private String departments_id="";
	private String professional_id="";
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
	/**
	 * 0 means nothing has been picked. Each pick sets it to the level just returned: 1 area, 2
	 * college, 3 department, 4 major. Picking the area again after a major sets it back to 1.
	 */
	private int jumpFlag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_data);
		context=Baseapplication.getContext();
		// initSaveData must run first: it creates aCache, and onStart shows the fields it fills.
		initSaveData();
		initView();
		setOnClick();
	}

	/**
	 * 初始化之前选择的信息
	 */
	private void initSaveData() {
		aCache = ACache.get(context);
		area_name = aCache.getAsString("area_name2");
		college_name = aCache.getAsString("college_name2");
		departments_name = aCache.getAsString("departments_name2");
		professional_name = aCache.getAsString("professional_name2");
		area_id = aCache.getAsString("area_id2");
		college_id = aCache.getAsString("college_id2");
		departments_id = aCache.getAsString("departments_id2");
		professional_id = aCache.getAsString("professional_id2");
		// Stored as text in onPause. A missing or non-numeric entry makes parseInt throw, and the
		// empty catch leaves jumpFlag at 0.
		String textJump=aCache.getAsString("jumpFlag");
		try {
			jumpFlag=Integer.parseInt(textJump);
		} catch (NumberFormatException e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the four labels from the fields each time the screen starts.
		text_area.setText(area_name);
		text_college.setText(college_name);
		text_departments.setText(departments_name);
		text_professional.setText(professional_name);
		 setTitleContent("找资料", BaseActivity.IsSetTitleBack.SETBACK);
		
	}

	@Override
	void initView() {

		area = (RelativeLayout) findViewById(R.id.area);
		college = (RelativeLayout) findViewById(R.id.college);
		departments = (RelativeLayout) findViewById(R.id.departments);
		professional = (RelativeLayout) findViewById(R.id.professional);
		text_area=(TextView) findViewById(R.id.text_area);
		text_college=(TextView) findViewById(R.id.text_college);
		
		text_departments=(TextView) findViewById(R.id.text_departments);
		
		text_professional=(TextView) findViewById(R.id.text_professional);
		search_button=(RelativeLayout) findViewById(R.id.search_button);
	}

	/**
	 * A picker closed without setting a result changes nothing. The result code, not the request
	 * code, says which level was picked: 0 is area, 1 is college, 2 is department, 3 is major.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) return;
		String result1=data.getStringExtra("result1");
		String result2=data.getStringExtra("result2");
		// The id just picked (codes 0-3) is also cached under "dfid" for 300 seconds, whatever its
		// level; a cancelled picker (4, 5) keeps the last one.
		if (resultCode < 4) aCache.put("dfid", result2,300);
		switch (resultCode) {
		case 0:
			
			//第一返回
			area_name=result1.trim();
			area_id=result2;
			// In every case the label ends up showing the new name, empty or not.
			if(result1.equals(""))
			{
				text_area.setText("");
			}
			text_area.setText(area_name);
			jumpFlag=1;
			break;
		case 1:
			college_name=result1;
			college_id=result2;
			if(result1.equals(""))
			{
				text_college.setText("");
			}
			text_college.setText(college_name);
			jumpFlag=2;
			break;
		case 2:
			departments_name=result1;
			departments_id=result2;
			if(result1.equals(""))
			{
				text_departments.setText("");
			}
			// Shows result1, the same value just stored in departments_name.
			text_departments.setText(result1);
			jumpFlag=3;
			break;
		case 3:
			jumpFlag=4;
			professional_name=result1;
			professional_id=result2;
			if(result1.equals(""))
			{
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
	
	}

	@Override
	public void onClick(View v) {
		// One intent serves every picker launch. "ulrType" "SearchData" marks this caller, where
		// SearchSeniorActivity sends "SearchSeniors". Request code 17 is not read back, since
		// onActivityResult switches on the result code.
		Intent intent=new Intent(AppManager.currentActivity(), SearchSeniorContentActivity.class);;
		intent.putExtra("ulrType", "SearchData");
		switch (v.getId()) {
		case R.id.area:
			intent.putExtra("data", SearchSeniorActivity.EnumSearchType.AREA_TYPE);
			startActivityForResult(intent,17);
			// Choosing a new area clears the college, department and major names and ids.
			textChange(true, true, true);
			break;
		case R.id.college:
			// The college picker opens only once an area id exists. The department and major are
			// cleared even when it does not open.
			if(!TextUtils.isEmpty(area_id))
			{
				
				intent.putExtra("data", SearchSeniorActivity.EnumSearchType.COLLEGE_TYPE);
				intent.putExtra("dfid", area_id);
				startActivityForResult(intent,17);
			}
			textChange(false, true, true);
			
			break;
		case R.id.departments:
			if(!TextUtils.isEmpty(college_id))
			{
				intent.putExtra("data", SearchSeniorActivity.EnumSearchType.DEPARTMENTS_TYPE);
				intent.putExtra("dfid", college_id);
				startActivityForResult(intent,17);
			}
			
			textChange(false, false, true);
			
			break;
		// Choosing a major clears nothing, since no level lies below it.
		case R.id.professional:
			if(!TextUtils.isEmpty(departments_id))
			{
				intent.putExtra("data", SearchSeniorActivity.EnumSearchType.PROFESSIONAL_TYPE);
				intent.putExtra("dfid", departments_id);
				startActivityForResult(intent,17);
			}
			break;
		case R.id.search_button:
			// Only jumpFlag is passed on. Finishing this screen still runs onPause, which saves
			// the current choices.
			Intent intent2=new Intent(AppManager.currentActivity(), DataResultActivity.class);
			intent2.putExtra("jumpFlag", jumpFlag);
			startActivity(intent2);
			AppManager.finishCurrentActivity();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 上级选择变化时清空下级的已选名称和id
	 * @param collage_empty 是否清空学校
	 * @param departments_empty 是否清空院系
	 * @param professional_empty 是否清空专业
	 */
	public void textChange(boolean collage_empty,boolean departments_empty,boolean professional_empty)
	{
		// Each flag clears one level's name, id and label. The area is never cleared here.
		if(collage_empty)
		{
			college_name="";
			college_id="";
			text_college.setText("");
		}
		if(departments_empty)
		{
			departments_name="";
			departments_id="";
			text_departments.setText("");
		}
		if(professional_empty)
		{
			professional_name="";
			professional_id="";
			text_professional.setText("");
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Saves all nine values as strings, each kept for 300 seconds. jumpFlag is turned into
		// text with +"" so that initSaveData can parse it back.
		aCache.put("area_name2", area_name,300);
		aCache.put("college_name2", college_name,300);
		aCache.put("departments_name2", departments_name,300);
		aCache.put("professional_name2", professional_name,300);
		aCache.put("area_id2", area_id,300);
		aCache.put("college_id2", college_id,300);
		aCache.put("departments_id2", departments_id,300);
		aCache.put("professional_id2", professional_id,300);
		aCache.put("jumpFlag", jumpFlag+"",300);
	}

}
