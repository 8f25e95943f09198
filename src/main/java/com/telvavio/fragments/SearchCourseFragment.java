/*
 * Shows five course-category text views; tapping one stores a code from "1" to "5" in courseLx and
 * opens SearchCoursesResultActivity with that code as the "courseLx" extra. The host MainActivity
 * gets setButBack(1) when the view is built and on each start, and setButBack(2) on stop.
 * mainActivity is assigned in initView, which onCreateView calls, so it is set before onStart and
 * onStop use it.
 */
package com.telvavio.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.SearchCoursesResultActivity;
import com.telvavio.application.Baseapplication;
import com.telvavio.utils.AppManager;

public class SearchCourseFragment extends BaseFragment implements View.OnClickListener {
	private TextView political;
	private TextView english;
	private TextView math;
	private TextView professional_master;
	private TextView research_master;
	private Context context;
	private MainActivity mainActivity;
	/**
	 * Code of the last tapped category, set in onClick just before dataForSearch reads it:
	 * political "1", english "2", math "3", professional_master "4", research_master "5".
	 */
	private String courseLx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = Baseapplication.getContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_search_courses, container, false);
		initView(view);
		setOnClick();
		return view;
	}


	@Override
	public void onStart() {
		super.onStart();
		// Repeated here because onStart runs again each time the fragment becomes visible, while
		// initView runs only when the view is created.
		mainActivity.setButBack(1);
		}
	@Override
	void initView(View v) {
		political=(TextView)v.findViewById(R.id.political);
		english=(TextView)v.findViewById(R.id.english);
		math=(TextView)v.findViewById(R.id.math);
		professional_master=(TextView)v.findViewById(R.id.professional_master);
		research_master=(TextView)v.findViewById(R.id.research_master);
		// The host must be a MainActivity, or this cast throws ClassCastException.
		mainActivity=(MainActivity)getActivity();
		mainActivity.setButBack(1);
	}

	@Override
	void initNetData() {
	}

	@Override
	void setOnClick() {
		political.setOnClickListener(this);
		english.setOnClickListener(this);
		math.setOnClickListener(this);
		professional_master.setOnClickListener(this);
		research_master.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the five registered views reach this switch; any other id does nothing and starts
		// no search.
		switch (v.getId()){
			case R.id.political:
				courseLx="1";
				dataForSearch();
				break;
			case R.id.english:
				courseLx="2";
				dataForSearch();
				break;
			case R.id.math:
				courseLx="3";
				dataForSearch();
				break;
			case R.id.professional_master:
				courseLx="4";
				dataForSearch();
				break;
			case R.id.research_master:
				courseLx="5";
				dataForSearch();
				break;
		}
		
	}
	@Override
	public void onStop() {
		super.onStop();
		// Undoes the setButBack(1) from onStart while the fragment is not visible.
		mainActivity.setButBack(2);
	}
	/**
	 * Needs courseLx to be set first; it starts the result screen from
	 * AppManager.currentActivity() rather than from this fragment.
	 */
	void dataForSearch() {
		Intent intent = new Intent(AppManager.currentActivity(),
				SearchCoursesResultActivity.class);
		intent.putExtra("courseLx", courseLx);
		AppManager.currentActivity().startActivity(intent);
	}
}
