/*
 * Walks a school hierarchy level by level in one list view. Level 0 loads top-level entries. Each
 * tap on levels 0–3 writes the picked name into one of four header TextViews, builds a lower-level
 * URL from the item's dfid, increments flagJump and reloads. From level 4 on, a tap opens
 * DataShowActivity for the chosen item. The starting level comes from the intent and the header
 * texts from ACache. Responses reach GetData through NetDataCallBack, with flagJump as the flag.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telvavio.adapter.DataSearchAdapter;
import com.telvavio.adapter.DataSearchAdapter2;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.bean.City;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

public class DataResultActivity extends BaseActivity implements
		NetDataCallBack, View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String TAG = "DataResultActivity";
	private ListView listview_data;
	private TextView tv_show1, tv_show2, tv_show3, tv_show4;
	private List<City> search_result = new ArrayList<City>();
	private List<City> city_list = new ArrayList<City>();

	private Context context;
	/**
	 * Current depth: 0 is the top level, 1–3 are intermediate levels, and 4 or more is the final
	 * level whose items open the material list.
	 */
	private int flagJump;
	private String dfid;
	private boolean isFooted = false;// 是否已经添加脚布局

	private Intent intent;
	private String courseLx;

	private ACache aCache;

	private RelativeLayout data_bottom;
	private String url;
	private DataSearchAdapter adapter;
	/**
	 * Decides whether GetData builds a new DataSearchAdapter; it is cleared at level 2, so later
	 * levels reuse the existing adapter over the same search_result list.
	 */
	private boolean isFirst=true;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.notifyAll();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_result);
		// USE FOR CHECK TO RESULT
		intent = this.getIntent();

		// TO CHECK TOP LEVEL OR LOWER LEVEL
		flagJump = intent.getIntExtra("jumpFlag", 0);

		context = Baseapplication.getContext();
		initView();// 初始化控件
		getSaveData(); // 获得缓存的数据
		initNetData();// 初始化网络数据
		setOnClick();// 设置控件点击事件
	}

	private void getSaveData() {
		aCache = ACache.get(context);
		String show1 = aCache.getAsString("area_name2");
		String show2 = aCache.getAsString("college_name2");
		String show3 = aCache.getAsString("departments_name2");
		String show4 = aCache.getAsString("professional_name2");
		dfid = aCache.getAsString("dfid");
		// The top level uses a fixed URL; any other starting level resumes from the dfid cached
		// under "dfid".
		if (flagJump == 0) {
			url = "http://app.campus-shop.example/schoolinfo/toplevel";
		} else {
			url = "http://app.campus-shop.example/schoolinfo/lowerlevel?dfid=" + dfid;
		}
		tv_show1.setText(show1);
		tv_show2.setText(show2);
		tv_show3.setText(show3);
		tv_show4.setText(show4);
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseActivity.setTitleContent("查找结果", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		listview_data = (ListView) findViewById(R.id.listiview_course);
		tv_show1 = (TextView) findViewById(R.id.tv_show1);
		tv_show2 = (TextView) findViewById(R.id.tv_show2);
		tv_show3 = (TextView) findViewById(R.id.tv_show3);
		tv_show4 = (TextView) findViewById(R.id.tv_show4);
		data_bottom=(RelativeLayout) findViewById(R.layout.zzxx_foot);
	}

	@Override
	void initNetData() {
		VolleyUtils instance = VolleyUtils.getInstance(this);
		// flagJump goes out as the request flag so GetData can tell a top-level (0) response from
		// a lower-level one.
		instance.GetForString(url, flagJump, TAG);
	}

	@Override
	void setOnClick() {
		listview_data.setOnItemClickListener(this);
	}

	@Override
	public void GetData(String result, int flag) {
		// A NullPointerException or ClassCastException from missing or mistyped response fields is
		// caught and ignored, leaving the list as it was.
		try {
			Gson gson = new Gson();
			JsonParser jsonParser = new JsonParser();
			// Top-level responses carry entries under obj.city and fill city_list. Lower levels
			// read obj.yyz into search_result, which is cleared first so each level shows only its
			// own items.
			if (flag == 0) {
				JsonArray asJsonArray = jsonParser.parse(result)
						.getAsJsonObject().getAsJsonObject("obj")
						.getAsJsonArray("city");
				for (int i = 0; i < asJsonArray.size(); i++) {
					City city = gson.fromJson(asJsonArray.get(i), City.class);
					city_list.add(city);
				}
				listview_data.setAdapter(new DataSearchAdapter2(context,
						city_list, R.layout.item_data_search));
				return;
			}
			search_result.clear();
			JsonArray array = jsonParser.parse(result).getAsJsonObject()
					.getAsJsonObject("obj").getAsJsonArray("yyz");
			for (int i = 0; i < array.size(); i++) {
				City info = gson.fromJson(array.get(i), City.class);
				info.toString();
				search_result.add(info);
			}
			// The adapter holds the search_result instance itself, so once it exists, refilling
			// that list and calling notifyDataSetChanged is enough to show the new level.
			if (isFirst) {
				adapter = new DataSearchAdapter(
						context, search_result,
						R.layout.item_data_search);
				listview_data.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		} catch (NullPointerException e) {
		} catch (ClassCastException e2) {
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked item comes from city_list at the top level and from search_result otherwise,
		// matching which list GetData filled for that level.
		if (flagJump == 0) {
			City city = city_list.get(position);
			dfid = city.getDfid();
			url = "http://app.campus-shop.example/schoolinfo/lowerlevel?dfid=" + dfid;
			tv_show1.setText(city.getName());
		} else if (flagJump >= 4) {
			City searchInfo = search_result.get(position);
			String showid = searchInfo.getDfid();
			String name = searchInfo.getName();
			// Reuses the launching intent, so its extras such as jumpFlag travel along with dfid,
			// name and flag 1, the value DataShowActivity's GetData parses.
			intent.setClass(this, DataShowActivity.class);
			intent.putExtra("dfid", showid);
			intent.putExtra("flag", 1);// 另加一个标志位，作为查找你哪一类的课程表
			intent.putExtra("name", name);
			startActivity(intent);
		} else {
			City searchInfo = search_result.get(position);
			switch (flagJump) {
			case 1:
				tv_show2.setText(searchInfo.getName());
				break;
			case 2:
				isFirst=false;
				tv_show3.setText(searchInfo.getName());
				break;
			case 3:
				tv_show4.setText(searchInfo.getName());
				break;
			}
		}
		// Example: at flagJump 2 a tap sets tv_show3, points url at lowerlevel?dfid=<item dfid>,
		// moves to level 3 and reloads. At level 3 the next tap sets tv_show4 and moves to 4,
		// after which taps open DataShowActivity.
		if (this.flagJump < 4) {
			// the top level already took its dfid from the clicked city
			if (this.flagJump != 0) {
				City searchInfo = this.search_result.get(position);
				dfid = searchInfo.getDfid();
				url = "http://app.campus-shop.example/schoolinfo/lowerlevel?dfid=" + dfid;
			}
			this.flagJump++;
			initNetData();
		}
	}
}
