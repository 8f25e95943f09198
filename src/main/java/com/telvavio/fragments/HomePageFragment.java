/*
 * Builds the home screen: a banner of three images, four shortcut buttons, a list of three seniors
 * fetched from the server and a fixed list of three courses. onCreateView finds the views and
 * wires the buttons. onActivityCreated then starts the banner, fires three profile requests and
 * fills the course list. Each response comes back through GetData with the flag of its request and
 * is inserted in flag order; once three are held, the senior list is shown. A shortcut click
 * either opens the search screen or hands a code to the host activity through FragmentListener.
 */
package com.telvavio.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.OnLineVideoActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.RegisterandRetrieveActivity;
import com.telvavio.activitys.SearchDataActivity;
import com.telvavio.activitys.SeniorInfoActivity;
import com.telvavio.activitys.inter.FragmentListener;
import com.telvavio.adapter.HomePageCourse;
import com.telvavio.adapter.HomePageSenior;
import com.telvavio.application.Baseapplication;
import com.telvavio.bean.Kecheng;
import com.telvavio.bean.SeniorResult;
import com.telvavio.letv.utils.LetvParamsUtils;
import com.telvavio.utils.AppManager;
import com.telvavio.view.ImageCycleView;
import com.telvavio.view.NoScrollListView;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页碎片
 * 
 */
public class HomePageFragment extends BaseFragment implements
		NetDataCallBack, View.OnClickListener {

	private static final String TAG = "HomePageFragment";
	// 放置图片URL集合
	private ArrayList<String> mImageUrl = null;
	
	private String imageUrl1="http://web.eduapp.example/upload/shouye1.png";
	private String imageUrl2="http://web.eduapp.example/upload/shouye2.jpg";
	private String imageUrl3="http://web.eduapp.example/upload/shouye3.png";
	private NoScrollListView list1;
	private NoScrollListView list2;
	private Context context;
	/**
	 * Passed to ImageCycleView.setImageResources together with the image URLs and the click
	 * listener.
	 */
	public int stype = 0;// 对于轮播图片的大小的设置

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application context, later handed to both list adapters.
		context = Baseapplication.getContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage, container,
				false);
		initView(view);
		setOnClick();
		return view;
	}

	@Override
	void initView(View v) {
		mAdView = (ImageCycleView) v.findViewById(R.id.ad_view);
		home_top_btn1 = (RelativeLayout) v.findViewById(R.id.home_top_btn1);
		home_top_btn2 = (RelativeLayout) v.findViewById(R.id.home_top_btn2);
		home_top_btn3 = (RelativeLayout) v.findViewById(R.id.home_top_btn3);
		home_top_btn4 = (RelativeLayout) v.findViewById(R.id.home_top_btn4);
		list1=(NoScrollListView) v.findViewById(R.id.list1);
		list2=(NoScrollListView) v.findViewById(R.id.list2);
		
	}

	/**
	 * 轮播图片的点击监听器
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		// Positions 0 and 2 open web pages in a browser, and position 1 opens the
		// register/retrieve screen with flag 2; any other position does nothing.
		@Override
		public void onImageClick(int position, View imageView) {
			// 对应的点击事件
			switch (position)
			{
			case 0:
				Uri uri = Uri.parse("http://web.eduapp.example");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				break;
			case 1:
				Intent intent = new Intent(AppManager.currentActivity(),
						RegisterandRetrieveActivity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
				break;
			case 2:
				Uri uri2 = Uri.parse("http://web.eduapp.example/phone/dengluqian/huodongxiangqing.jsp");
				Intent it2 = new Intent(Intent.ACTION_VIEW, uri2);
				startActivity(it2);
				break;

			default:
				break;
			}
		}
	};

	private RelativeLayout home_top_btn1;
	private RelativeLayout home_top_btn2;
	private RelativeLayout home_top_btn3;
	private RelativeLayout home_top_btn4;
	private ImageCycleView mAdView;// 轮播图
	/**
	 * Assigned in onActivityCreated from the host, so buttons 2 to 4 rely on that having run.
	 */
	private FragmentListener fragmentListener;// 界面跳转的接口回调
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImageUrl = new ArrayList<String>();
		mImageUrl.add(imageUrl1);
		mImageUrl.add(imageUrl2);
		mImageUrl.add(imageUrl3);
		mAdView.setImageResources(mImageUrl, mAdCycleViewListener, stype);
		initNetData();
		// The host must be a MainActivity or this cast fails; it is kept as the FragmentListener
		// for the shortcut buttons.
		MainActivity activity=(MainActivity) getActivity();
		fragmentListener=activity;
		//把课程数据进行添加
		Kecheng kecheng1=new Kecheng();
		Kecheng kecheng2=new Kecheng();
		Kecheng kecheng3=new Kecheng();
		kecheng1.setCourseName("翻译硕士（2017导学课程)");
		kecheng1.setCourseLx("王明");
		kecheng1.setKkTime("对外经贸大学翻译硕士");
		kecheng1.setCourseHttp("20ef4c874d");
		kecheng1.setCoursePic("shipin1.jpg");
		kecheng1.setCourseSx("本导学课程是由对外经贸大学 翻译硕士的学长王明为大家讲解。主要内容为对外经贸大学 翻译硕士复习的重点方向、需要复习的书籍等，以及学校概况录取比例和一些政策等。无需再盲目的复习，盲目的找资料，为你指明方向，从而事半功倍。");
		kecheng1.setShdx("冲刺阶段考研人员");
		
		kecheng2.setShdx("冲刺阶段考研人员");
		kecheng2.setCourseHttp("83e36807ca");
		kecheng2.setCoursePic("shipin2.jpg");
		kecheng2.setCourseName("中央财经大学资产评估（2016真题讲解）");
		kecheng2.setCourseLx("李晓雨");
		kecheng2.setKkTime("中央财经大学资产评估专业");
		kecheng2.setCourseSx("李晓雨 硕士 中央财经大学资产评估专业 中央财经大学资产评估专业高分研究生本课程从近几年的考研真题入手，帮助考研学生进行重点题型的讲解，分析真题走势，解读真题考点。");
		
		kecheng3.setShdx("冲刺阶段考研人员");
		kecheng3.setCourseName("华中师范大学金融431（2016年真题解析）");
		kecheng3.setCourseLx("陈志远");
		kecheng3.setKkTime("华中师范大学金融431");
		kecheng3.setCourseHttp("969d85f2d4");
		kecheng3.setCoursePic("shipin3.jpg");
		kecheng3.setCourseSx("本视频为华中师范大学431金融系的学长陈志远为大家讲解2016年华中师范大学431金融系的考研真题，详细的讲解，为你考研的目标之间的桥梁更加牢固，道路畅通无阻。");
		// The order of KeChengs is the row order, and the click handler indexes it by position.
		KeChengs.add(kecheng1);
		KeChengs.add(kecheng2);
		KeChengs.add(kecheng3);
		list2.setAdapter(new HomePageCourse(context, KeChengs, R.layout.item_home_course));
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's Kecheng supplies the video id. The video parameter bundle and
				// the Kecheng itself both go to OnLineVideoActivity as extras.
				Intent intent = new Intent(AppManager.currentActivity(),
						OnLineVideoActivity.class);
				String uuid = "YOUR_LETV_UUID";
				String vuid = KeChengs.get(position).getCourseHttp();
				Bundle bundle = LetvParamsUtils.setVodParams(uuid, vuid, "",
						"151398", "", false);
				intent.putExtra("SearchCoursesResultActivity", bundle);
				Kecheng kecheng = KeChengs.get(position);
				intent.putExtra("obj", kecheng);
				startActivity(intent);
			}
			
		});
		
	}

	private void initViewListener() {

	}

	@Override
	void initNetData() {
		// 获取首页展示的学长资料
		VolleyUtils volleyUtils = VolleyUtils.getInstance(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "1302");
		volleyUtils.NormalPostForJson("http://app.eduapp.example/user/grzsy?", params, "tag", 1);
		Map<String, String> params2 = new HashMap<String, String>();
		params2.put("userId", "1457");
		volleyUtils.NormalPostForJson("http://app.eduapp.example/user/grzsy?", params2, "tag", 2);
		Map<String, String> params3 = new HashMap<String, String>();
		params3.put("userId", "1464");
		volleyUtils.NormalPostForJson("http://app.eduapp.example/user/grzsy?", params3, "tag", 3);
	}

	private List<SeniorResult> seniors = new ArrayList<SeniorResult>();
	private List<Kecheng> KeChengs=new ArrayList<Kecheng>();

	@Override
	void setOnClick() {
		home_top_btn1.setOnClickListener(this);
		home_top_btn2.setOnClickListener(this);
		home_top_btn3.setOnClickListener(this);
		home_top_btn4.setOnClickListener(this);
	}

	@Override
	public void GetData(String result, int flag) {
		// 对应上文请求对应的内容，不同的flag设置不同的对应图片
		if (seniors.size() > 3) {
			seniors.clear();
		}
		// An empty response is skipped and leaves the list unchanged.
		if (TextUtils.isEmpty(result)) {

		} else {
			JsonParser jsonParser = new JsonParser();
			try {
				Gson gson = new Gson();
				// The senior data sits under obj.user in the response. A response that fails to
				// parse is dropped in the catch, and the senior list stays unset until three
				// entries have been added.
				JsonObject object = jsonParser.parse(result)
						.getAsJsonObject().getAsJsonObject("obj")
						.getAsJsonObject("user");
				SeniorResult senior_result = gson.fromJson(object,
						SeniorResult.class);
				senior_result.setFavicon("touxiang" + flag + ".png");// 按flag设置对应的头像
				// Inserts in flag order (the avatar name carries the flag), whatever order the
				// three responses come back in.
				int index = 0;
				while (index < seniors.size() && seniors.get(index).getFavicon().compareTo(senior_result.getFavicon()) < 0) index++;
				seniors.add(index, senior_result);
				// Example: replies arriving as 3, 1, 2 give [3], then [1, 3], then [1, 2, 3]. The
				// adapter is created only at that third insert, so the rows follow flag order.
				if (seniors.size() == 3) {
					// The adapter gets the live seniors list, and the click handler indexes that
					// same list by position.
					list1.setAdapter(new HomePageSenior(context, seniors,
							null));

					list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(
									AppManager.currentActivity(),
									SeniorInfoActivity.class);
							SeniorResult seniorResult = seniors.get(position);
							
							Bundle bundle = new Bundle();
							// The bundle is filled after it is put in; the intent holds that same
							// Bundle, so the senior still goes under "senioir_info" in the extras.
							intent.putExtra("senior", bundle);
							bundle.putSerializable("senioir_info",
									seniorResult);
							startActivity(intent);
						}
					});
				}
			} catch (Exception e) {
			}

		}

	}

	

	// 对于界面点击的跳转事件
	@Override
	public void onClick(View v) {
		// Button 1 opens the search screen directly; buttons 2 to 4 send "2", "3" or "4" to the
		// host for it to act on.
		switch (v.getId()) {
		case R.id.home_top_btn1:
			startActivity(new Intent(AppManager.currentActivity(), SearchDataActivity.class));
			break;
		case R.id.home_top_btn2:// 课程
			 fragmentListener.sendData("2");
			break;
		case R.id.home_top_btn3:// 知识点子测
			 fragmentListener.sendData("3");
			break;
		case R.id.home_top_btn4:// 错题宝典
			 fragmentListener.sendData("4");
			break;
		default:
			break;
		}
	}
}
