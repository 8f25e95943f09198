/*
 * Lets the user narrow a search through four levels (area, college, department, major), each
 * picked in SearchSeniorContentActivity, and then opens SearchSeniorResultActivity. Names and ids
 * are read from ACache in onCreate, written into the text views in onStart, replaced from picker
 * results in onActivityResult, and put back into the cache with a lifetime of 5 * 60 seconds. A
 * level's picker opens only when the id of the level above is non-empty, and tapping a level
 * clears the levels below it.
 */
package com.telvavio.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.SearchSeniorActivity;
import com.telvavio.activitys.SearchSeniorContentActivity;
import com.telvavio.activitys.SearchSeniorResultActivity;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.utils.AppManager;

public class SearchFragment extends BaseFragment implements View.OnClickListener {
	// 区域名称
	private String area_name;
	/**
	 * Display names for the lower levels; each may be null when the cache had no entry for it.
	 */
	private String college_name;
	private String departments_name;
	private String professional_name;

	// 区域的ID值
	private String area_id;
	/**
	 * Ids of the chosen levels; each one is sent as the "dfid" extra when the next level's picker
	 * is opened.
	 */
	private String college_id;
	private String departments_id;
	private String professional_id;

	private TextView text_area;
	private TextView text_college;
	private TextView text_departments;
	private TextView text_professional;

	private Context context;
	// 用于缓存
	private ACache aCache;
	private RelativeLayout area;
	private RelativeLayout college;
	private RelativeLayout departments;
	private RelativeLayout professional;
	private RelativeLayout search_button;
	private MainActivity mainActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the views exist, so the restored names are written into the text views in
		// onStart.
		initSaveData();
		context = Baseapplication.getContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_search_senior, container, false);
		initView(view);
		setOnClick();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		text_area.setText(area_name);
		text_college.setText(college_name);
		text_departments.setText(departments_name);
		text_professional.setText(professional_name);
		 mainActivity.setButBack(1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	private void initSaveData() {
		// getAsString returns null for a key that is missing or expired, so any of these eight
		// fields may start out null.
		aCache = ACache.get(AppManager.currentActivity());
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
	void initView(View v) {
		area=(RelativeLayout)v.findViewById(R.id.area);
		college=(RelativeLayout)v.findViewById(R.id.college);
		departments=(RelativeLayout)v.findViewById(R.id.departments);
		professional=(RelativeLayout)v.findViewById(R.id.professional);
		text_area=(TextView)v.findViewById(R.id.text_area);
		text_college=(TextView)v.findViewById(R.id.text_college);
		text_departments=(TextView)v.findViewById(R.id.text_departments);
		text_professional=(TextView)v.findViewById(R.id.text_professional);
		search_button=(RelativeLayout)v.findViewById(R.id.search_button);
		mainActivity=(MainActivity)getActivity();
	}

	@Override
	void initNetData() {
		// Writes the current names and ids back with a 5 * 60 second lifetime; area_name is not
		// among the keys written here.
		aCache.put("college_name", college_name, 5 * 60);
		aCache.put("departments_name", departments_name, 5 * 60);
		aCache.put("professional_name", professional_name, 5 * 60);

		aCache.put("area_id", area_id, 5 * 60);
		aCache.put("college_id", college_id, 5 * 60);
		aCache.put("departments_id", departments_id, 5 * 60);
		aCache.put("professional_id", professional_id, 5 * 60);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that closes without an intent changes nothing.
		if (data == null) return;
		String result1 = data.getStringExtra("result1");
		String result2 = data.getStringExtra("result2");
		// The result code picks the level: 0 area, 1 college, 2 department, 3 major. Other codes
		// are ignored, and the request code is not checked.
		switch (resultCode) {
		case 0:
			// Only the area name is trimmed before it is stored and shown.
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
	void setOnClick() {
		area.setOnClickListener(this);
		college.setOnClickListener(this);
		departments.setOnClickListener(this);
		professional.setOnClickListener(this);
		search_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent is built for every click, with "ulrType" fixed to "SearchSeniors"; each
		// picker uses request code 16.
		Intent intent = new Intent(getActivity(), SearchSeniorContentActivity.class);
		intent.putExtra("ulrType", "SearchSeniors");
		switch (v.getId()) {
		case R.id.area:
			intent.putExtra("data", SearchSeniorActivity.EnumSearchType.AREA_TYPE);
			startActivityForResult(intent, 16);
			// Choosing an area clears the college, department and major names and ids below it.
			textChange(true, true, true);
			break;
		case R.id.college:
			// Example: with no area chosen, area_id is empty, so no picker opens, but the
			// department and major below are still cleared.
			if (!TextUtils.isEmpty(area_id)) {
				intent.putExtra("data", SearchSeniorActivity.EnumSearchType.COLLEGE_TYPE);
				intent.putExtra("dfid", area_id);
				startActivityForResult(intent, 16);
			}
			// Keeps the current college until a new one is returned, and clears department and
			// major.
			textChange(false, true, true);
			break;
		case R.id.departments:
			if (!TextUtils.isEmpty(college_id)) {
				intent.putExtra("data", SearchSeniorActivity.EnumSearchType.DEPARTMENTS_TYPE);
				intent.putExtra("dfid", college_id);
				startActivityForResult(intent, 16);
			}
			// Only the major, the last level, is cleared.
			textChange(false, false, true);
			break;
		case R.id.professional:
			if (!TextUtils.isEmpty(departments_id)) {
				intent.putExtra("data", SearchSeniorActivity.EnumSearchType.PROFESSIONAL_TYPE);
				intent.putExtra("dfid", departments_id);
				startActivityForResult(intent, 16);
			}
			// The major has no level below it, so nothing is cleared.
			break;
		case R.id.search_button:
			// All eight values are cached before the results screen opens, so the next onCreate of
			// this fragment reloads them.
			aCache.put("area_name", area_name, 5 * 60);
			aCache.put("college_name", college_name, 5 * 60);
			aCache.put("departments_name", departments_name, 5 * 60);
			aCache.put("professional_name", professional_name, 5 * 60);
			aCache.put("area_id", area_id, 5 * 60);
			aCache.put("college_id", college_id, 5 * 60);
			aCache.put("departments_id", departments_id, 5 * 60);
			aCache.put("professional_id", professional_id, 5 * 60);
			startActivity(new Intent(AppManager.currentActivity(), SearchSeniorResultActivity.class));
			break;
		}

	}

	/**
	 * Each true flag clears one name, its id and its text view.
	 */
	public void textChange(boolean collage_empty, boolean departments_empty, boolean professional_empty) {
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
		if (professional_empty ) {
			professional_name = "";
			professional_id = "";
			text_professional.setText("");
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Undoes the setButBack(1) from onStart while the fragment is hidden.
		mainActivity.setButBack(2);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
