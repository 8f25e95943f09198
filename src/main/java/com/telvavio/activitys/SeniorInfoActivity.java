/*
 * Shows one senior's profile: the SeniorResult passed in the intent supplies the name and avatar,
 * and two tab buttons swap SeniorFragment1 or SeniorFragment2 into the item container. onCreate
 * reads the senior, wires the tabs, starts the avatar load, opens the first tab and posts the
 * senior's userId to fetch a course list. GetData turns the reply into Kecheng objects kept in
 * kechengs. sendData passes that list to the Handler registered through setHandler, and GetData
 * calls it itself once courses arrive if a handler is already set.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvavio.activitys.inter.FragmentListener;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.SeniorResult;
import com.telvavio.fragments.SeniorFragment1;
import com.telvavio.fragments.SeniorFragment2;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeniorInfoActivity extends BaseActivity implements
		View.OnClickListener, NetDataCallBack, FragmentListener {
	// 基本信息
	private TextView delete, myname, bkacademy, btn1, btn2, academyname,
			regionname;
	// 一级参数
	private TextView facultyname, careername, label1, label2, label3;

	private ImageView senior_head;

	/**
	 * Holds the last avatar loaded, set in onLoadingComplete.
	 */
	private Bitmap bitmap;
	/**
	 * Base for avatar URLs; the senior's favicon value is appended in initPic.
	 */
	private String imageUrl = "http://web.campus-mentor.example/upload/";
	private Intent intent;
	private Bundle bundle;
	private Context context;
	private SeniorResult senior_result;
	private FragmentTransaction beginTransaction;
	private String[] split;
	// 照片需要
	private DisplayImageOptions options = null;
	private LinearLayout item;

	private String userName;

	private TextView[] labels = new TextView[3];

	/**
	 * Filled by GetData and only appended to; sendData sends the whole list.
	 */
	private List<Kecheng> kechengs = new ArrayList<Kecheng>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_senior_info);
		context = Baseapplication.getContext();
		intent = this.getIntent();
		bundle = intent.getBundleExtra("senior");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.displayer(new RoundedBitmapDisplayer(0)).build();

		// Requires the "senior" bundle from the launching intent, holding the item under
		// "senioir_info".
		senior_result = (SeniorResult) bundle.getSerializable("senioir_info");

		forFragment1();
		userName = senior_result.getUserName();
		// initView must run before setOnClick and initPic, which use the views; onClick(btn1) then
		// shows the first tab as if it were tapped.
		initView();
		setOnClick();
		initPic();
		
		String userName = senior_result.getUserName();
		myname.setText(userName);
		onClick(btn1);
		initNetData();
	}
	
	/**
	 * Set through setHandler; while it is null, GetData does not push the course list.
	 */
	private Handler mHandler;
	
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	};
	
	/**
	 * Loads the avatar asynchronously; only a successful load sets the image view and keeps the
	 * bitmap, so on failure or cancel the view keeps what the layout shows.
	 */
	private void initPic() {

		ImageLoader.getInstance().loadImage(
				imageUrl + senior_result.getFavicon(),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						bitmap = loadedImage;
						senior_head.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent("个人主页", IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		academyname = (TextView) findViewById(R.id.academyname);

		myname = (TextView) findViewById(R.id.myname);
		btn1 = (TextView) findViewById(R.id.btn1);
		btn2 = (TextView) findViewById(R.id.btn2);
		senior_head = (ImageView) findViewById(R.id.senior_head);

		item = (LinearLayout) findViewById(R.id.item);
	}

	private final static String VERIFY_TAG = "tag";

	@Override
	void initNetData() {
		VolleyUtils instance = VolleyUtils.getInstance(this);
		Map<String, String> params = new HashMap<String, String>();
		// userId is turned into a string because the POST map holds strings.
		params.put("userId", senior_result.getUserId()+"");
		instance.NormalPostForJson("http://app.campus-mentor.example/course/kczsy?", params,
				VERIFY_TAG, 1);
	}

	@Override
	void setOnClick() {

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);

	}

	/**
	 * Returns the senior read from the intent; it stays null until onCreate has read the bundle.
	 */
	public SeniorResult forFragment1() {
		return senior_result;
	}

	@Override
	public void onClick(View v) {

		// Each tap replaces the fragment in the item container with a new instance and recolors
		// the tabs.
		switch (v.getId()) {
		case R.id.btn1:
			beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			SeniorFragment1 fragment1 = new SeniorFragment1();
			beginTransaction.replace(R.id.item, fragment1);
			beginTransaction.commit();
			btnAction(true, false);
			break;

		case R.id.btn2:
			beginTransaction = getSupportFragmentManager()
					.beginTransaction();
			SeniorFragment2 fragment2 = new SeniorFragment2();
			beginTransaction.replace(R.id.item, fragment2);
			beginTransaction.commit();
			btnAction(false, true);
			break;

		default:
			break;

		}
	}

	/**
	 * b1 and b2 say which tab is active. The active tab is made unclickable, so tapping it again
	 * does not rebuild its fragment, and it gets the highlight color while the other tab gets the
	 * plain one.
	 */
	void btnAction(boolean b1, boolean b2) {
		btn1.setClickable(!b1);
		btn2.setClickable(!b2);
		if (b1) {
			btn1.setTextColor(Color.parseColor("#FE6941"));
		} else {
			btn1.setTextColor(Color.parseColor("#AA000000"));
		}
		if (b2) {
			btn2.setTextColor(Color.parseColor("#FE6941"));
		} else {
			btn2.setTextColor(Color.parseColor("#AA000000"));
		}
	}

	@Override
	public void GetData(String result, int flag) {
		try {
			JsonParser jsonParser = new JsonParser();
			JsonArray asJsonArray = jsonParser.parse(result).getAsJsonObject()
					.getAsJsonObject("obj").getAsJsonArray("kczsy");
			for (int i = 0; i < asJsonArray.size(); i++) {
				JsonObject jsonObject = asJsonArray.get(i).getAsJsonObject();
				int userId = jsonObject.get("userId").getAsInt();
				String courseHttp = jsonObject.get("courseHttp").getAsString();
				String courseSx = jsonObject.get("courseSx").getAsString();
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
				Kecheng kecheng = new Kecheng(userId, courseHttp, courseSx, courseLx, courseMs, coursePic, sctime, tj, courseId, courseName, shdx, sum, kkTime);
				
				kechengs.add(kecheng);
			}
			// 课程列表晚于第二个标签页返回时，再推送一次
			if (mHandler != null) sendData("ok");
		} catch (UnsupportedOperationException e) {

		}
	}

	public void inter(View view) {
	}

	@Override
	public void sendData(String data) {
		if (data.equals("ok")) {
			if (kechengs.size() != 0) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) kechengs);
				msg.setData(bundle);
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}
	}
}
