/*
 * Shows five subject buttons and starts SearchCoursesResultActivity with a course-type code for
 * the one tapped. onCreate calls initView before setOnClick because the listeners attach to the
 * views that initView binds. onClick stores the code in courseLx, then dataForSearch sends it as
 * the "courseLx" extra.
 */
package com.telvavio.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvavio.utils.AppManager;

public class SearchCoursesActivity extends BaseActivity implements View.OnClickListener {

	private TextView political;
	private TextView english;
	private TextView math;
	private TextView professional_master;
	private TextView research_master;
	/**
	 * Holds the code of the last button tapped; dataForSearch reads it, so it must be set before
	 * each call.
	 */
	private String courseLx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_courses);
		initView();
		setOnClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent("找课程", BaseActivity.IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {

		political = (TextView) findViewById(R.id.political);
		english = (TextView) findViewById(R.id.english);
		math = (TextView) findViewById(R.id.math);
		professional_master = (TextView) findViewById(R.id.professional_master);
		research_master = (TextView) findViewById(R.id.research_master);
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

		// Each known id maps to a fixed code: political "1", english "2", math "3",
		// professional_master "4", research_master "5". Any other id does nothing.
		switch (v.getId()) {
		case R.id.political:
			courseLx = "1";
			dataForSearch();
			break;
		case R.id.english:
			courseLx = "2";
			dataForSearch();
			break;
		case R.id.math:
			courseLx = "3";
			dataForSearch();
			break;
		case R.id.professional_master:
			courseLx = "4";
			dataForSearch();
			break;
		case R.id.research_master:
			courseLx = "5";
			dataForSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds and starts the intent through AppManager.currentActivity() instead of this activity.
	 */
	void dataForSearch() {
		Intent intent = new Intent(AppManager.currentActivity(),
				SearchCoursesResultActivity.class);
		intent.putExtra("courseLx", courseLx);
		AppManager.currentActivity().startActivity(intent);
	}

}
