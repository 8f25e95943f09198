/*
 * Lists courses for the senior shown by the host SeniorInfoActivity. On attach it gives its
 * Handler to the activity and calls sendData("ok"); a message with what 1 brings a Serializable
 * "list" of Kecheng, which is shown through SearchCourseAdapter. Tapping a row opens
 * CourseActivity for a course whose sum parses to zero, or BuyCourseActivity otherwise.
 */
package com.telvavio.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavio.activitys.BuyCourseActivity;
import com.telvavio.activitys.CourseActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.SeniorInfoActivity;
import com.telvavio.adapter.SearchCourseAdapter;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Kecheng;
import com.telvavio.letv.utils.LetvParamsUtils;
import com.telvavio.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class SeniorFragment2 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener  {
	private Context context;
	private ListView listview;
	private SeniorInfoActivity mActivity;
	/**
	 * Null until the first message with what 1 arrives; onItemClick reads it.
	 */
	private List<Kecheng> kechengs;

	/**
	 * The no-argument Handler is bound to the looper of the thread that creates the fragment;
	 * messages other than what 1 are ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle=msg.getData();
				kechengs=(List<Kecheng>) bundle.getSerializable("list");
				// Each list message replaces the adapter with a new one built from the received
				// list.
				listview.setAdapter(new SearchCourseAdapter(context,kechengs,R.layout.item_list_searchcourse));
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = Baseapplication.getContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.senior_fragment2, container, false);
		initView(view);
		setOnClick();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SeniorInfoActivity; the handler is registered before sendData so that
		// it is already set when that call runs.
		mActivity = (SeniorInfoActivity) activity;
		mActivity.setHandler(mHandler);
		mActivity.sendData("ok");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here, after onCreateView has assigned listview through initView.
		listview.setOnItemClickListener(this);
	}
	@Override
	void initView(View v) {
		listview = (ListView) v.findViewById(R.id.fragment_list);
	}

	@Override
	void initNetData() {
		
	}

	@Override
	void setOnClick() {
		
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: sum "0" or "0.00" parses to 0 and opens playback, "12.5" opens purchase, and ""
		// does nothing. A non-numeric sum throws NumberFormatException from parseDouble.
		if (!kechengs.get(position).getSum().equals("")) {
			if (Double.parseDouble(kechengs.get(position).getSum()) == 0) {
				Intent intent = new Intent(AppManager.currentActivity(),
						CourseActivity.class);
				String uuid = "YOUR_LETV_UUID";
				String vuid = kechengs.get(position).getCourseHttp();
				Bundle bundle = LetvParamsUtils.setVodParams(uuid, vuid,
						"", "151398", "", false);
				// The playback parameters go under the key "SearchCoursesResultActivity", with the
				// course name and the course link sent as "name" and "vu".
				intent.putExtra("SearchCoursesResultActivity", bundle);
				intent.putExtra("name", kechengs.get(position).getCourseName());
				intent.putExtra("vu", vuid);
				startActivity(intent);
			} else {
				// The tapped course is wrapped in a one-item list, put in a Bundle under "list",
				// and that Bundle is sent as the "list" extra.
				ArrayList<Kecheng> list_intent = new ArrayList<Kecheng>();
				Intent intent = new Intent(AppManager.currentActivity(),
						BuyCourseActivity.class);
				Kecheng kecheng = kechengs.get(position);
				list_intent.add(kecheng);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", list_intent);
				intent.putExtra("list", bundle);
				startActivity(intent);
			}
		}
	}
	
}
