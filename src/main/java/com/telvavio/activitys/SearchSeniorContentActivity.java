/*
 * Shows a grid of choices for one level of a search (city, college, department or major) and hands
 * the picked item's name and dfid back to the caller as the activity result. onCreate reads the
 * level, a parent dfid and a URL set name from the extras, and chooseUrl turns that name into two
 * URLs and a request method. onStart sends the request, and GetData parses the reply into City
 * items and fills the grid. An item click, the back key or the title control ends the screen
 * through resultForSearchSenior, whose result code tells the caller which level was chosen or that
 * nothing was.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telvavio.activitys.SearchSeniorActivity.EnumSearchType;
import com.telvavio.adapter.SearchSeniorAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.City;
import com.telvavio.utils.AppManager;
import com.telvavio.utils.ToastUtils;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSeniorContentActivity extends BaseActivity implements
		NetDataCallBack, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = "SearchSeniorContentActivity";
	private Intent intent;
	private VolleyUtils instance;
	private EnumSearchType title_data;
	private GridView gridView;
	private String url1;
	private String url2;
	private String dfid;
	private Context context;
	private SearchSeniorAdapter searchAdapter;
	private int netMethod;// 1: SearchSeniors urls, 2: SearchData urls

	/**
	 * Cities from the flag-0 reply; onItemClick reads it by grid position when the level is
	 * AREA_TYPE.
	 */
	private List<City> city_list = new ArrayList<City>();
	/**
	 * Items from the flag-1 reply, used for the college, department and major levels.
	 */
	private List<City> search_result = new ArrayList<City>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_senior_content);
		intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// The level decides both which URL initNetData requests and which list onItemClick reads.
		title_data = (EnumSearchType) extras.getSerializable("data");
		dfid = extras.getString("dfid");
		String ulrType = extras.getString("ulrType");
		// Must run in onCreate, before onStart, because initNetData reads url1, url2 and
		// netMethod.
		chooseUrl(ulrType);
		context = Baseapplication.getContext();
		initView();
	}

	/**
	 * SearchSeniors selects method 1 and SearchData method 2; any other value sets none of the
	 * three fields.
	 */
	private void chooseUrl(String ulrType) {
		switch (ulrType) {
		case "SearchSeniors":
			url1 = "http://app.campus-mentor.example/school/city";
			url2 = "http://app.campus-mentor.example/school/yyz?";
			netMethod = 1;
			break;
		case "SearchData":
			url1 = "http://app.campus-mentor.example/schoolinfo/toplevel";
			url2 = "http://app.campus-mentor.example/schoolinfo/lowerlevel?dfid=";
			netMethod = 2;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		initNetData();
		setTitleBack();
	}

	private void setTitleBack() {
		title_back.setOnClickListener(this);
	}

	@Override
	void initView() {
		gridView = (GridView) this.findViewById(R.id.gridView1);
	}

	/**
	 * The area level fetches the top list from url1 with flag 0; every other level fetches the
	 * children of dfid from url2 with flag 1, so GetData can tell the replies apart. Method 1
	 * sends dfid as a POST field; method 2 appends it to the query, e.g. dfid "12" requests
	 * .../lowerlevel?dfid=12.
	 */
	@Override
	void initNetData() {
		instance = VolleyUtils.getInstance(this);
		if (title_data == EnumSearchType.AREA_TYPE) {
			String url = url1;
			if (netMethod == 1) {
				instance.GetForJson(url, 0, TAG);
			} else
				instance.GetForString(url, 0, TAG);
		} else {
			String url = url2;
			if (netMethod == 1) {
				Map<String, String> parmas = new HashMap<String, String>();
				parmas.put("dfid", dfid);
				instance.NormalPostForString(url, parmas, 1, TAG);
			} else {
				instance.GetForString(url + dfid, 1, TAG);
			}
		}

	}

	@Override
	void setOnClick() {

	}

	/**
	 * Runs each time the window gains focus and picks the title text from the level; the title's
	 * back control is not set here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			switch (title_data) {
			case AREA_TYPE:
				setTitleContent("所有城市", IsSetTitleBack.NOTSETBACK);
				break;
			case COLLEGE_TYPE:
				setTitleContent("学校", IsSetTitleBack.NOTSETBACK);
				break;
			case DEPARTMENTS_TYPE:
				setTitleContent("院系", IsSetTitleBack.NOTSETBACK);
				break;
			case PROFESSIONAL_TYPE:
				setTitleContent("专业", IsSetTitleBack.NOTSETBACK);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Flag 0 reads obj.city into city_list and shows three columns with adapter type 0; flag 1
	 * reads obj.yyz into search_result and shows one column with type 1; flag 2 shows the raw text
	 * as a short toast.
	 */
	@Override
	public void GetData(String result, int flag) {
		Gson gson = new Gson();
		JsonParser jsonParser = new JsonParser();
		switch (flag) {
		case 0:
			JsonArray asJsonArray = jsonParser.parse(result).getAsJsonObject()
					.getAsJsonObject("obj").getAsJsonArray("city");
			// Each onStart asks again, so the list is refilled rather than appended to.
			city_list.clear();
			for (int i = 0; i < asJsonArray.size(); i++) {
				City city = gson.fromJson(asJsonArray.get(i), City.class);
				city_list.add(city);
			}
			setGridView(city_list, 3, 0);
			break;
		case 1:
			// If obj or yyz is not a JSON object or array, the Gson getter throws
			// ClassCastException and the grid keeps its previous adapter.
			try {
				JsonArray asJsonArray1 = jsonParser.parse(result)
						.getAsJsonObject().getAsJsonObject("obj")
						.getAsJsonArray("yyz");
				search_result.clear();
				for (int i = 0; i < asJsonArray1.size(); i++) {
					City info = gson.fromJson(asJsonArray1.get(i),
							City.class);
					info.toString();
					search_result.add(info);
				}
				setGridView(search_result, 1, 1);
			} catch (ClassCastException e) {

			}
			break;
		case 2:
			ToastUtils.showShort(context, result);
			break;
		default:
			break;
		}
	}

	/**
	 * A fresh adapter is built for every reply, so the grid shows the latest list; clicks come
	 * back to onItemClick here.
	 */
	private <T> void setGridView(List<T> list, int num_columns, int gridvewType) {
		searchAdapter = new SearchSeniorAdapter(list, context, gridvewType);
		gridView.setNumColumns(num_columns);
		gridView.setAdapter(searchAdapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		resultForSearchSenior("", "", 5);
	}

	/**
	 * Reuses the launching intent, so the caller gets back the extras it sent, plus result1 as the
	 * name and result2 as the dfid; finish() closes the screen right after.
	 */
	void resultForSearchSenior(String result1, String result2, int resultCode) {
		intent.putExtra("result1", result1);
		intent.putExtra("result2", result2);
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Position indexes the list that filled the grid: city_list for the area level, search_result
	 * otherwise. For example, tapping the third college returns that item's name and dfid with
	 * code 1.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Result codes: 0 city, 1 college, 2 department, 3 major, 4 title logo or back key, 5
		// back.
		switch (title_data) {
		case AREA_TYPE:
			City city = city_list.get(position);
			String name = city.getName();
			String dfid = city.getDfid();
			resultForSearchSenior(name, dfid, 0);
			break;
		case COLLEGE_TYPE:
			SearchInfo(position, 1);
			break;
		case DEPARTMENTS_TYPE:
			SearchInfo(position, 2);
			break;
		case PROFESSIONAL_TYPE:
			SearchInfo(position, 3);
			break;
		default:
			break;
		}
	}

	void SearchInfo(int position, int resultCode) {
		City searchInfo = search_result.get(position);
		String name = searchInfo.getName();
		String dfid = searchInfo.getDfid();
		resultForSearchSenior(name, dfid, resultCode);
	}

	/**
	 * Clicks set up by setTitleBack arrive here; only a view with id title_logo is handled,
	 * returning code 4.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo:
			resultForSearchSenior("", "", 4);
			AppManager.finishCurrentActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			resultForSearchSenior("", "", 4);
			AppManager.finishCurrentActivity();
		}
		return super.onKeyDown(keyCode, event);
	}
}
