/*
 * Shows the courses a logged-in user has bought and opens CourseActivity to play a tapped one.
 * onCreate reads the user id from the cached UserInfo and posts it to the server. GetData builds
 * Kecheng objects field by field from obj.kecheng, binds them to the list and only then enables
 * item clicks. A tap passes the course's courseHttp as the video id, plus a parameter Bundle from
 * LetvParamsUtils.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvavio.adapter.SearchCourseAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.UserInfo;
import com.telvavio.letv.utils.LetvParamsUtils;
import com.telvavio.utils.AppManager;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;
import com.telvavio.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaveCourseActivity extends BaseActivity implements
		NetDataCallBack, AdapterView.OnItemClickListener {
	private XListView listview_course;
	private Context context;

	private String courseLx;
	public static final String TAG = "SearchCoursesResultActivity";

	private ListView lv_have;
	private List<Kecheng> kechengs = new ArrayList<Kecheng>();
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_have_course);
		context = Baseapplication.getContext();
		UserInfo userInfo = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);
		// Requires a cached UserInfo to exist before this screen opens.
		userid = userInfo.getUserId()+"";
		initView();// 初始化控件
		initNetData();// 初始化网络数据
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseActivity.setTitleContent("已经购买的课程", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		lv_have = (ListView) findViewById(R.id.lv_have);
	}

	@Override
	void initNetData() {
		VolleyUtils instance = VolleyUtils.getInstance(HaveCourseActivity.this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		// Posts userid as a form field; the flag 1 is handed back to GetData, which does not read
		// it.
		instance.NormalPostForJson("http://web.campus-shop.example/course/shiping?",
				params, "Tag", 1);
	}

	@Override
	void setOnClick() {
	}

	@Override
	public void GetData(String result, int flag) {
		JsonParser jsonParser = new JsonParser();
		JsonArray asJsonArray = jsonParser.parse(result).getAsJsonObject()
				.getAsJsonObject("obj").getAsJsonArray("kecheng");
		Gson gson = new Gson();
		for (int i = 0; i < asJsonArray.size(); i++) {
			// Each listed key must be present and non-null in every entry, since each get(...) is
			// followed directly by getAs...; userId, tj and courseId must be numeric.
			JsonObject jsonObject =  asJsonArray.get(i).getAsJsonObject();
			int userId = jsonObject.get("userId").getAsInt();
			String courseHttp = jsonObject.get("courseHttp").getAsString();
			String courseSx = jsonObject.get("courseSx").getAsString();
			String courseLx = jsonObject.get("courseLx").getAsString();
			String courseMs = jsonObject.get("courseMs").getAsString();
			String coursePic = jsonObject.get("coursePic").getAsString();
			String sctime = jsonObject.get("sctime").getAsString();
			int tj =  jsonObject.get("tj").getAsInt();
			int courseId =jsonObject.get("courseId").getAsInt();
			String shdx = jsonObject.get("shdx").getAsString();
			String courseName = jsonObject.get("courseName").getAsString();
			String sum = jsonObject.get("sum").getAsString();
			String kkTime = jsonObject.get("kkTime").getAsString();
			// Argument order matters: the constructor takes courseName before shdx, the reverse of
			// the order in which they are read above.
			Kecheng kecheng = new Kecheng(userId, courseHttp, courseSx, courseLx, courseMs, coursePic, sctime, tj, courseId, courseName, shdx, sum, kkTime);
			kechengs.add(kecheng);
		}
		lv_have.setAdapter(new SearchCourseAdapter(context,kechengs, R.layout.item_list_searchcourse));
		// Clicks are registered only after the list is bound, so click positions index into the
		// filled kechengs list.
		lv_have.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		Intent intent = new Intent(AppManager.currentActivity(),
				CourseActivity.class);
		String uuid = "YOUR_LETV_UUID";
		// courseHttp holds the video id; it is sent both as the "vu" extra and inside the
		// parameter Bundle stored under the "SearchCoursesResultActivity" key.
		String vuid = kechengs.get(position).getCourseHttp();
		intent.putExtra("vu", vuid);
		Bundle bundle = LetvParamsUtils
				.setVodParams(uuid, vuid, "", "151398", "", false);
		intent.putExtra("SearchCoursesResultActivity", bundle);
		intent.putExtra("name",kechengs.get(position).getCourseName());
		startActivity(intent);
	}
}
