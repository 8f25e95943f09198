/*
 * Loads the courses of one type and lists them, sending a tap to playback or to purchase. onCreate
 * reads the type code from the "courseLx" extra and posts it to the course endpoint. The result
 * comes back in GetData, which turns each entry of obj.kecheng into a Kecheng, appends it to
 * kechengs and binds the list to the XListView through SearchCourseAdapter. onItemClick reads
 * kechengs at position - 1. A course whose sum is zero opens CourseActivity with player
 * parameters; any other non-empty sum opens BuyCourseActivity.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvavio.adapter.SearchCourseAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Kecheng;
import com.telvavio.letv.utils.LetvParamsUtils;
import com.telvavio.utils.AppManager;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;
import com.telvavio.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCoursesResultActivity extends BaseActivity implements
		View.OnClickListener, NetDataCallBack, AdapterView.OnItemClickListener {

	/**
	 * Shared by GetData, which appends to it, and onItemClick, which indexes it. In the shown code
	 * it is only ever added to.
	 */
	private List<Kecheng> kechengs = new ArrayList<Kecheng>();
	private String courseLx;
	public static final String TAG = "SearchCoursesResultActivity";
	private Context context;
	private XListView listview_course;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_courses_result);
		// courseLx must be read before initNetData, which posts it. initView must come before
		// xListViewSet, which uses listview_course.
		courseLx = getIntent().getStringExtra("courseLx");
		context = Baseapplication.getContext();
		initView();
		xListViewSet();
		initNetData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent("查找结果", BaseActivity.IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		listview_course = (XListView) findViewById(R.id.listiview_course);

	}

	/**
	 * Both pull gestures are off, so the list is loaded once, from onCreate.
	 */
	private void xListViewSet() {
		// 设置是否可以上拉加载
		listview_course.setPullLoadEnable(false);
		// 设置是否可以下拉刷新
		listview_course.setPullRefreshEnable(false);
	}

	@Override
	void initNetData() {

		VolleyUtils volleyUtils = VolleyUtils.getInstance(this);
		HashMap<String, String> parmas = new HashMap<String, String>();
		parmas.put("courseLx", courseLx);
		// GetData does not check the flag 1 passed here.
		volleyUtils.NormalPostForString("http://app.example/course/zkc?",
				parmas, 1, TAG);
	}

	@Override
	void setOnClick() {

	}

	@Override
	public void GetData(String result, int flag) {

		JsonParser parser = new JsonParser();
		// Expects a JSON object whose "obj" object holds a "kecheng" array. Each entry must carry
		// all thirteen fields read below.
		JsonObject element = parser.parse(result).getAsJsonObject();
		JsonObject obj = element.getAsJsonObject("obj");
		JsonArray jsonArray = obj.getAsJsonArray("kecheng");
		Gson gson = new Gson();
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
			int userId = jsonObject.get("userId").getAsInt();
			String courseHttp = jsonObject.get("courseHttp").getAsString();
			String courseSx = jsonObject.get("courseSx").getAsString();
			// This local shadows the field, so the field keeps the code that was requested.
			String courseLx = jsonObject.get("courseLx").getAsString();
			String courseMs = jsonObject.get("courseMs").getAsString();
			String coursePic = jsonObject.get("coursePic").getAsString();
			String sctime = jsonObject.get("sctime").getAsString();
			int tj = jsonObject.get("tj").getAsInt();
			int courseId = jsonObject.get("courseId").getAsInt();
			String shdx = jsonObject.get("shdx").getAsString();
			String courseName = jsonObject.get("courseName").getAsString();
			String sum = jsonObject.get("sum").getAsString();
			String kkTime = jsonObject.get("kkTime").getAsString();
			// courseName is passed before shdx, the reverse of the order in which they are read
			// above.
			Kecheng kecheng = new Kecheng(userId, courseHttp, courseSx, courseLx,
					courseMs, coursePic, sctime, tj, courseId, courseName, shdx,
					sum, kkTime);
			kechengs.add(kecheng);

		}
		// A new adapter over the whole list is set each time GetData runs.
		listview_course.setAdapter(new SearchCourseAdapter(context, kechengs,
				R.layout.item_list_searchcourse));
		listview_course.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Rows map to kechengs with position - 1, so position 1 is the first course. An empty sum
		// makes the tap do nothing.
		if (!kechengs.get(position - 1).getSum().equals("")) {

			// The sum is compared as a number. "0" or "0.00" both give 0.0 and open the player,
			// while "19.9" opens the purchase screen. A non-numeric sum makes parseDouble throw.
			if (Double.parseDouble(kechengs.get(position - 1).getSum()) == 0) {

				Intent intent = new Intent(AppManager.currentActivity(),
						CourseActivity.class);
				String uuid = "YOUR_LETV_UUID";
				// The course's courseHttp serves as the video id. It goes into the player
				// parameters and is also sent as the "vu" extra.
				String vuid = kechengs.get(position - 1).getCourseHttp();
				Bundle bundle = LetvParamsUtils.setVodParams(uuid, vuid, "",
						"YOUR_LETV_PAYER_NAME", "", false);
				// The player bundle is stored under a key equal to this class's name.
				intent.putExtra("SearchCoursesResultActivity", bundle);
				intent.putExtra("name", kechengs.get(position - 1).getCourseName());

				intent.putExtra("vu", vuid);
				startActivity(intent);
			} else {

				// The one chosen course is wrapped in a list, put in a Bundle under "list", and
				// that Bundle is sent as the "list" extra.
				ArrayList<Kecheng> list_intent=new ArrayList<Kecheng>();
				Intent intent = new Intent(AppManager.currentActivity(),
						BuyCourseActivity.class);
				Kecheng kecheng = kechengs.get(position - 1);
				list_intent.add(kecheng);

				Bundle bundle = new Bundle();

				bundle.putSerializable("list", list_intent);
				intent.putExtra("list", bundle);
				startActivity(intent);
			}

		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
