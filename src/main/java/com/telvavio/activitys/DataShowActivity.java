/*
 * Lists the materials under one dfid passed from the previous screen and opens DataContentActivity
 * for a tapped item. onCreate reads dfid, flag and name from the intent, requests the zzl endpoint
 * and shows the name. GetData fills the list only when the flag is 1.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telvavio.adapter.DataShowAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Zl;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

public class DataShowActivity extends BaseActivity implements NetDataCallBack,
		AdapterView.OnItemClickListener {
	private ListView listiview_datashow;
	private Context context;
	private String dfid;
	private List<Zl> list = new ArrayList<Zl>();
	private String TAG = "DataShowActivity";
	private Intent intent;
	private int flag;
	private TextView zl_name;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_show);
		Baseapplication.getContext();
		intent = this.getIntent();
		dfid = intent.getStringExtra("dfid");
		// The flag defaults to 3 when absent, and only 1 makes GetData build the list, so a launch
		// without it shows an empty list.
		flag = intent.getIntExtra("flag", 3); // 标志位
		name = intent.getStringExtra("name");
		initView();
		initNetData();
		setOnClick();
		zl_name.setText(name);
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseActivity.setTitleContent("资料列表", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		listiview_datashow = (ListView) findViewById(R.id.listiview_datashow);
		zl_name = (TextView) findViewById(R.id.zl_name);
	}

	@Override
	void initNetData() {
		VolleyUtils instance = VolleyUtils.getInstance(this);
		// context is assigned here rather than in onCreate; GetData relies on this having run
		// before it builds the adapter.
		context = Baseapplication.getContext();
		instance.GetForJson(
				"http://app.campus-shop.example/schoolinfo/zzl?dfid=" + dfid, flag,
				TAG);
	}

	@Override
	void setOnClick() {
		listiview_datashow.setOnItemClickListener(this);
	}

	@Override
	public void GetData(String result, int flag) {
		Gson gson = new Gson();
		JsonParser jsonParser = new JsonParser();
		if (flag == 1) {
			JsonArray asJsonArray = jsonParser.parse(result).getAsJsonObject()
					.getAsJsonObject("obj").getAsJsonArray("zl");
			for (int i = 0; i < asJsonArray.size(); i++) {
				JsonElement jsonElement = asJsonArray.get(i);
				Zl zl = gson.fromJson(jsonElement, Zl.class);
				list.add(zl);
			}
			DataShowAdapter adapter = new DataShowAdapter(context, list,
					R.layout.item_data_search);
			listiview_datashow.setAdapter(adapter);
			return;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Zl zl = list.get(position);
		// Reuses the incoming intent, so dfid, flag and name go along with the serialized Zl under
		// "zl", the key DataContentActivity reads.
		intent.setClass(this, DataContentActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("zl", zl);
		intent.putExtras(bundle);

		startActivity(intent);
	}
}
