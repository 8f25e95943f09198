/*
 * Shows the seniors that match the search choices saved earlier in the ACache. onCreate finds the
 * views, reads the four saved names into the header text views, turns off pull-to-refresh and
 * load-more, and posts the non-empty names to the search URL. GetData parses obj.jieguo into
 * SeniorResult items for the list, and a tap opens SeniorInfoActivity with the chosen item.
 */
package com.telvavio.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telvavio.adapter.SeniorResultListViewAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.bean.SeniorResult;
import com.telvavio.utils.AppManager;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;
import com.telvavio.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSeniorResultActivity extends BaseActivity implements
		NetDataCallBack, AdapterView.OnItemClickListener {
	private XListView senior_listview;
	private Dialog dialog;
	private String area_name;
	private String college_name;
	private String departments_name;
	private String professional_name;

	private TextView tv_show1, tv_show2, tv_show3, tv_show4;
	private Context context;
	private final static String TAG = "SearchSeniorResultActivity";

	private String url = "http://app.campus-mentor.example/school/zhaoxuezhang";
	/**
	 * POST fields built in initNetData; a field is present only when its saved name is non-empty.
	 */
	private Map<String, String> parmas = new HashMap<String, String>();
	private List<SeniorResult> senior_results = new ArrayList<SeniorResult>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_senior_result);
		context = Baseapplication.getContext();
		// Order matters: the text views must exist before initSaveData fills them, and the names
		// must be read before initNetData builds the request.
		initView();
		initSaveData();
		xListViewSet();
		initNetData();

	}

	/**
	 * Reads the same four keys that initNetData later turns into request fields.
	 */
	private void initSaveData() {
		ACache aCache = ACache.get(context);
		area_name = aCache.getAsString("area_name");
		college_name = aCache.getAsString("college_name");
		departments_name = aCache.getAsString("departments_name");
		professional_name = aCache.getAsString("professional_name");

		tv_show1.setText(area_name);
		tv_show2.setText(college_name);
		tv_show3.setText(departments_name);
		tv_show4.setText(professional_name);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent("查找结果", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		senior_listview = (XListView) findViewById(R.id.xlistview_senior_results);
		tv_show1 = (TextView) findViewById(R.id.tv_show1);
		tv_show2 = (TextView) findViewById(R.id.tv_show2);
		tv_show3 = (TextView) findViewById(R.id.tv_show3);
		tv_show4 = (TextView) findViewById(R.id.tv_show4);
	}

	private void xListViewSet() {
		senior_listview.setPullLoadEnable(false);
		senior_listview.setPullRefreshEnable(false);
	}

	@Override
	void initNetData() {
		// Example: with only area and college saved, the request carries regionname and
		// academyname alone, so the empty levels do not narrow the search.
		if (!TextUtils.isEmpty(area_name)) {
			parmas.put("regionname", area_name);
		}
		if (!TextUtils.isEmpty(college_name)) {
			parmas.put("academyname", college_name);
		}
		if (!TextUtils.isEmpty(departments_name)) {
			parmas.put("facultyname", departments_name);
		}
		if (!TextUtils.isEmpty(professional_name)) {
			parmas.put("careername", professional_name);
		}

		VolleyUtils instance = VolleyUtils.getInstance(this);
		instance.NormalPostForString(url, parmas, 1, TAG);
	}

	@Override
	void setOnClick() {

	}

	@Override
	public void GetData(String result, int flag) {
		if (!TextUtils.isEmpty(result)) {
			JsonParser jsonParser = new JsonParser();
			try {
				Gson gson = new Gson();
				JsonArray asJsonArray = jsonParser.parse(result)
						.getAsJsonObject().getAsJsonObject("obj")
						.getAsJsonArray("jieguo");
				for (int i = 0; i < asJsonArray.size(); i++) {
					SeniorResult senior_result = gson.fromJson(
							asJsonArray.get(i), SeniorResult.class);
					senior_results.add(senior_result);
				}
				senior_listview.setAdapter(new SeniorResultListViewAdapter(
						context, senior_results, null));
				senior_listview.setOnItemClickListener(this);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(AppManager.currentActivity(),
				SeniorInfoActivity.class);
		SeniorResult seniorResult = senior_results.get(position - 1);
		Bundle bundle = new Bundle();
		intent.putExtra("senior", bundle);
		bundle.putSerializable("senioir_info", seniorResult);
		startActivity(intent);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
