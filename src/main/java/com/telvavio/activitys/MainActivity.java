/*
 * Hosts the four bottom tabs. Each tap swaps a new fragment into relativelayout_home_frag and uses
 * lock to mark the active tab and disable its button. The "mine" tab needs login_state; without it
 * LogInActivity is started with request 15. That result flows through onActivityResult into
 * getLoginState, which may pass through IdentityActivity (request 39) before the tab is shown.
 * Fragments call back through sendData, and a network login reply arrives in GetData, which reuses
 * LogInActivity.PareseLogIn. Leaving the app takes two back presses within two seconds.
 */
package com.telvavio.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvavio.activitys.inter.FragmentListener;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.UserInfo;
import com.telvavio.fragments.HomePageFragment;
import com.telvavio.fragments.MineFragment;
import com.telvavio.fragments.SearchCourseFragment;
import com.telvavio.fragments.SearchFragment;
import com.telvavio.utils.AppManager;
import com.telvavio.utils.SharePreferenceHelper;
import com.telvavio.utils.ToastUtils;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		FragmentListener, NetDataCallBack {
	private static final String TAG = "MainActivity";

	private RelativeLayout home_btn1;
	private RelativeLayout home_btn2;
	private RelativeLayout home_btn3;
	private RelativeLayout home_btn4;
	private RelativeLayout home_upload;
	private FragmentTransaction beginTransaction;
	private RelativeLayout titlebar_home_btn1;
	private LinearLayout relativelayout_home_frag;
	private ImageView iv_home_btn1;
	private ImageView iv_home_btn2;
	private ImageView iv_home_btn3;
	private ImageView iv_home_btn4;
	private ImageView iv_home_upload;
	private int measuredHeight;
	private LinearLayout inpop;
	private TextView first;
	private TextView second;
	private FrameLayout framelayout_home_activity;
	private ImageView title_logo;
	private RelativeLayout upload_back;
	private Context context;
	private String url = "http://app.service-host.example/user/login";
	private String state;
	private String phoneNumber;
	private String pwd;
	/**
	 * Set true by getLoginState or by an identity result carrying flag 1; cleared by sendData("1")
	 * and by the IdentityActivity detour.
	 */
	public boolean login_state = false;
	private SharePreferenceHelper sharePreferenceHelper;
	private String sharePreFrenceFileName = "sharefile";
	private boolean isUpLoad = false;
	/**
	 * True while tab 1 or tab 4 is active, and only then does toggling the upload popup recolor
	 * upload_back.
	 */
	private boolean isSetBack = true;
	ACache aCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		context = Baseapplication.getContext();

		aCache = ACache.get(Baseapplication.getContext());
		initView();
		setOnClick();
	}

	private void initFirstFragment() {
		// 首页fragment进入
		onClick(home_btn1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// firststart, declared further down, makes the home tab open only on the first onStart and
		// not each time the activity returns from another screen.
		if (firststart) {
			firststart = !firststart;
			initFirstFragment();
		}
	}

	@Override
	void initView() {
		home_btn2 = (RelativeLayout) this.findViewById(R.id.home_btn2);
		home_btn3 = (RelativeLayout) this.findViewById(R.id.home_btn3);
		home_btn1 = (RelativeLayout) this.findViewById(R.id.home_btn1);
		home_btn4 = (RelativeLayout) this.findViewById(R.id.home_btn4);
		titlebar_home_btn1 = (RelativeLayout) this
				.findViewById(R.id.titlebar_home_btn1);
		relativelayout_home_frag = (LinearLayout) this
				.findViewById(R.id.relativelayout_home_frag);
		iv_home_btn1 = (ImageView) this.findViewById(R.id.iv_home_btn1);
		iv_home_btn2 = (ImageView) this.findViewById(R.id.iv_home_btn2);
		iv_home_btn3 = (ImageView) this.findViewById(R.id.iv_home_btn3);
		iv_home_btn4 = (ImageView) this.findViewById(R.id.iv_home_btn4);
		iv_home_upload = (ImageView) this.findViewById(R.id.iv_home_upload);
		home_upload = (RelativeLayout) this.findViewById(R.id.home_upload);
		upload_back = (RelativeLayout) this.findViewById(R.id.upload_back);
		inpop = (LinearLayout) this.findViewById(R.id.in_pop);
		framelayout_home_activity = (FrameLayout) this
				.findViewById(R.id.framelayout_home_activity);
		first = (TextView) this.findViewById(R.id.first);
		second = (TextView) this.findViewById(R.id.second);
		title_logo = (ImageView) findViewById(R.id.title_logo);
		title_logo.setVisibility(View.GONE);
		
	}

	@Override
	void setOnClick() {
		home_btn1.setOnClickListener(this);
		home_btn2.setOnClickListener(this);
		home_btn3.setOnClickListener(this);
		home_btn4.setOnClickListener(this);
		home_upload.setOnClickListener(this);
		
		// Consumes every touch on the popup so that it does not reach the views beneath it.
		inpop.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		first.setOnClickListener(this);
		second.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_btn1:
			isSetBack = true;
			createNewFragment('a');
			lock(true, false, false, false);
			BaseActivity.setTitleContent("示例网",
					BaseActivity.IsSetTitleBack.NOTSETBACK);
			break;
		case R.id.home_btn2:
			BaseActivity.setTitleContent("找课程",
					BaseActivity.IsSetTitleBack.NOTSETBACK);
			isSetBack = false;
			lock(false, true, false, false);
			createNewFragment('b');
			break;
		case R.id.home_upload:
			// Each tap flips the popup: the first tap shows it (grey background on tabs 1 and 4),
			// the next hides it (white background).
			isUpLoad=!isUpLoad;
			if (isUpLoad) {
				inpop.setVisibility(View.VISIBLE);
				if (isSetBack) {
					setButBack(1);
				}
			}else {
				inpop.setVisibility(View.GONE);
				if (isSetBack) {
					setButBack(2);
				}
			}
			break;
		case R.id.home_btn3:
			// 找学长
			isSetBack = false;
			lock(false, false, true, false);
			BaseActivity.setTitleContent("找学长",
					BaseActivity.IsSetTitleBack.NOTSETBACK);
			createNewFragment('c');
			break;
		case R.id.home_btn4:
			isSetBack = true;
			lock(false, false, false, true);
			// When logged out, the tab is not switched here; the login result decides later which
			// tab opens.
			if (login_state) {
				BaseActivity.setTitleContent("我的",
						BaseActivity.IsSetTitleBack.NOTSETBACK);
				createNewFragment('d');
			} else {
				Intent login_intent = new Intent(MainActivity.this,
						LogInActivity.class);
				startActivityForResult(login_intent, 15);
			}

			break;
		case R.id.first:
			ToastUtils.showShort(context, "敬请期待");
			break;
		case R.id.second:
			ToastUtils.showShort(context, "敬请期待");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 15:// 登录页面返回
			switch (resultCode) {
			// Code 0 comes from LogInActivity.resultForMain, which always fills these three
			// extras.
			case 0:
				state = data.getStringExtra("state");
				phoneNumber = data.getStringExtra("phoneNumber");
				pwd = data.getStringExtra("pwd");
				getLoginState();
				break;
			case 2:
				onClick(home_btn1);
				break;
			default:
				break;
			}
			break;
		case 39:
			// A missing intent or missing extra counts as flag 2, which leaves login_state
			// unchanged; onClick(home_btn4) then either shows the mine tab or starts login again.
			int flag = data == null ? 2 : data.getIntExtra("flag", 2);
			if (flag == 1) {
				login_state = true;
			}
			onClick(home_btn4);
			break;
		default:
			break;
		}
	}

	public void getLoginState() {
		// Any state except "-1", "7" or "" counts as logged in. For example, backing out of the
		// login screen leaves state "", so the home tab opens.
		login_state = !state.equals("-1") && !state.equals("7") && !"".equals(state) ? true : false;
		if (login_state) {
			// If the cached "number" equals the phone just used, the mine tab is held back:
			// login_state is reset and IdentityActivity is started, and only a flag 1 from that
			// screen sets it true again.
			String number = aCache.getAsString("number");
			if (number!=null) {
				if (number.equals(phoneNumber)) {
					login_state = false;
					Intent intent = new Intent(AppManager.currentActivity(),
							IdentityActivity.class);
					
					startActivityForResult(intent, 39);
				}else {
					// Otherwise the cached user's status is stored as a string under "shenfen",
					// the credentials are saved, and the mine tab opens. This relies on
					// LogInActivity having cached the UserInfo.
					UserInfo userInfo = (UserInfo) aCache.getAsObject(ACacheHelper.UserInfo);
					int status = userInfo.getStatus();
					aCache.put("shenfen", status+"");
					saveLoginMsg();
					onClick(home_btn4);
				}
			}else {
				UserInfo userInfo = (UserInfo) aCache.getAsObject(ACacheHelper.UserInfo);
				int status = userInfo.getStatus();
				aCache.put("shenfen", status+"");
				saveLoginMsg();
				onClick(home_btn4);
			}
		} else {
			onClick(home_btn1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	void initNetData() {
		VolleyUtils volleyUtils = VolleyUtils.getInstance(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneNumber", phoneNumber);
		map.put("pwd", pwd);
		volleyUtils.NormalPostForJson(url, map, TAG, 1);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	};
	boolean firststart = true;

	/**
	 * Stores phone and password in the "LoginInfo" preference file so getLoginMsg can replay the
	 * login.
	 */
	void saveLoginMsg() {
		SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(context);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phoneNumber", phoneNumber);
		map.put("pwd", pwd);
		sharePreferenceHelper.saveSharePreference("LoginInfo", map);
	}

	/**
	 * Reads the saved credentials and posts them again; the reply arrives in GetData, which runs
	 * getLoginState with the new state.
	 */
	void getLoginMsg() {
		SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(context);
		phoneNumber = (String) sharePreferenceHelper.getSharePreference(
				"LoginInfo", "phoneNumber",
				SharePreferenceHelper.EnumSharePrefrence.STRING_TYPE);
		pwd = (String) sharePreferenceHelper.getSharePreference("LoginInfo",
				"pwd", SharePreferenceHelper.EnumSharePrefrence.STRING_TYPE);
		initNetData();
	}

	/**
	 * Each call builds a new fragment instance and replaces whatever the container holds; an
	 * unrecognised flag leaves the begun transaction uncommitted and changes nothing.
	 */
	void createNewFragment(char FragmentFlag) {
		beginTransaction = getSupportFragmentManager().beginTransaction();
		switch (FragmentFlag) {
		case 'a':
			HomePageFragment home_pageFragment = new HomePageFragment();
			beginTransaction.replace(R.id.relativelayout_home_frag,
					home_pageFragment);
			beginTransaction.commit();
			break;
		case 'b':
			SearchCourseFragment searchCourseFragment = new SearchCourseFragment();
			beginTransaction.replace(R.id.relativelayout_home_frag,
					searchCourseFragment);
			beginTransaction.commit();
			break;
		case 'c':
			SearchFragment searchFragment = new SearchFragment();
			beginTransaction.replace(R.id.relativelayout_home_frag,
					searchFragment);
			beginTransaction.commit();
			break;
		case 'd':
			MineFragment mineFragment = new MineFragment();
			beginTransaction.replace(R.id.relativelayout_home_frag,
					mineFragment);
			beginTransaction.commit();
			break;

		default:
			break;
		}

	}

	/**
	 * Each argument stands for one tab. A true value selects its icon and makes its button
	 * non-clickable, so the active tab ignores repeat taps. For example, lock(false, true, false,
	 * false) marks tab 2.
	 */
	void lock(boolean b1, boolean b2, boolean b3, boolean b4) {
		home_btn1.setClickable(!b1);
		home_btn2.setClickable(!b2);
		home_btn3.setClickable(!b3);
		home_btn4.setClickable(!b4);
		iv_home_btn1.setSelected(b1);
		iv_home_btn2.setSelected(b2);
		iv_home_btn3.setSelected(b3);
		iv_home_btn4.setSelected(b4);
	}

	/**
	 * "1" clears login_state and shows the home tab, "2" opens course search, "4" opens the third
	 * tab, and "3" and any other code do nothing.
	 */
	@Override
	public void sendData(String data) {
		// 先实现最简单的共享直接用接口的方式发送顺序
		// 1,首页，2，找课程
		// 3,上传，4，找学长 5，我的

		switch (data) {
		case "1":
			login_state = false;
			onClick(home_btn1);
			break;
		case "2":
			onClick(home_btn2);
			break;
		case "3":
			// 上传
			break;
		case "4":
			onClick(home_btn3);
			break;
		default:
			break;
		}
	}

	@Override
	public void GetData(String result, int flag) {
		// Any exception from parsing or from getLoginState is swallowed, so a bad reply leaves the
		// current tab unchanged.
		try {
			state = LogInActivity.PareseLogIn(result);
			getLoginState();

		} catch (Exception e) {
		}
	}

	/**
	 * 1 turns the upload area grey and 2 turns it white; other values leave it as it is.
	 */
	public void setButBack(int choose) {
		switch (choose) {
		case 1:
			upload_back.setBackgroundColor(Color.parseColor("#EFF1F3"));
			break;
		case 2:
			upload_back.setBackgroundColor(Color.WHITE);
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses go to exitBy2Click instead of super.onKeyDown, and false is returned for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}
	/**
	 * Static, so it is shared by all instances. The Timer resets it on its own thread after 2000
	 * ms, so a second press counts only within that window.
	 */
	private static Boolean isExit = false;

	private void exitBy2Click () {
		if (!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			// A confirming press clears the whole ACache, including the cached user and "number",
			// finishes every tracked activity and ends the process.
			aCache.clear();
			AppManager.finishAllActivity();
			System.exit(0);
		}
	}

	

}
