/*
 * Plays one course video and offers a download screen and an external chat link. onCreate reads
 * the name and vu extras plus the "SearchCoursesResultActivity" bundle, binds the views, then
 * hands that bundle and the V4PlaySkin view to LetvSimplePlayBoard.init. The activity's resume,
 * pause, destroy and configuration callbacks are forwarded to that same board. Rotating to
 * landscape hides the download button, info layout, title bar and status bar tint, and portrait
 * brings them back.
 */
package com.telvavio.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lecloud.leutils.LeLog;
import com.letv.skin.v4.V4PlaySkin;
import com.telvavio.application.Baseapplication;
import com.telvavio.letv.utils.LetvSimplePlayBoard;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.telvavio.utils.ToastUtils;
import com.telvavio.view.RoundImageView;

/**
 * @ClassName: CourseActivity
 * @Description: 视频播放（课程观看）
 */
public class CourseActivity extends Activity {
	public static final String TAG = "CourseActivity";

	private Context context;
	// 视频标题
	private String name;
	// 用户唯一标识
	private String uu;
	// 视频唯一标识
	private String vu;

	// 视频播放器
	private LetvSimplePlayBoard playBoard;
	// 播放器皮肤
	private V4PlaySkin skin;
	/**
	 * Player parameters from the launching intent; this bundle is also the source of the uuid
	 * string kept in uu.
	 */
	private Bundle bundle;
	private RelativeLayout titlebar_course;
	private ImageView title;
	private TextView tv_name;
	private RoundImageView qq_number;
	private RelativeLayout layout;
	private RelativeLayout parent_layout;
	private Button down;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_course);
		context = Baseapplication.getContext();
		name = getIntent().getStringExtra("name");
		vu = getIntent().getStringExtra("vu");
		// Must run before the next line, which reads uuid from the bundle set here. A null bundle
		// only triggers a toast at this point.
		loadDataFromIntent();
		uu = bundle.getString("uuid");
		initView();
		setOnClick();
		tv_name.setText(name);
		new LetvSimplePlayBoard();
		LeLog.clearLogCate();
		playBoard = new LetvSimplePlayBoard();
		// init receives the skin found in initView, so initView has to run first.
		playBoard.init(this, bundle, skin);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A static helper on BaseActivity is used here because this class extends Activity
		// directly.
		BaseActivity.setTitleContent("示例网", BaseActivity.IsSetTitleBack.NOTSETBACK);
	}

	// 数据初始化
	private void loadDataFromIntent() {

		Intent intent = getIntent();
		if (intent != null) {
			bundle = intent.getBundleExtra("SearchCoursesResultActivity");
			if (bundle == null) {
				ToastUtils.show(context, "暂无数据", Toast.LENGTH_LONG);
			}
		}
	}

	void initView() {
		skin = (V4PlaySkin) findViewById(R.id.videobody);
		tv_name = (TextView) findViewById(R.id.tv_name);
		qq_number = (RoundImageView) findViewById(R.id.qq_number);
		layout = (RelativeLayout) findViewById(R.id.layout);
		titlebar_course = (RelativeLayout) findViewById(R.id.titlebar_course);
		parent_layout = (RelativeLayout) findViewById(R.id.parent_layout);
		down = (Button) findViewById(R.id.down);
		title = (ImageView) findViewById(R.id.title_logo);
		// Tapping the logo closes the player; setOnClick later installs an equivalent listener on
		// the same view.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	void initNetData() {

	}

	void setOnClick() {
		down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both ids are passed on so DownloadActivity can address the same video.
				Intent intent = new Intent(CourseActivity.this, DownloadActivity.class);
				intent.putExtra("uu", uu);
				intent.putExtra("vu", vu);
				startActivity(intent);
			}
		});

		qq_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opened as an ACTION_VIEW intent on a custom URI scheme. When no installed app
				// handles it, the catch shows a toast instead of letting the exception escape.
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					ToastUtils.showShort(context, "未安装QQ");
				}
			}
		});
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These null checks skip forwarding whenever the board was never assigned in onCreate.
		if (playBoard != null) {
			playBoard.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (playBoard != null) {
			playBoard.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (playBoard != null) {
			playBoard.onDestroy();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A new tint manager is made on each change to apply the status bar colour for the new
		// orientation.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		if (playBoard != null) {
			playBoard.onConfigurationChanged(newConfig);

		}

		// Landscape is read from the current resources, while portrait is read from newConfig. Any
		// other orientation value leaves the views unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			down.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			titlebar_course.setVisibility(View.GONE);
			tintManager.setStatusBarTintResource(R.color.no_color);
			tintManager.setStatusBarTintEnabled(false);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.uker_themecolor);
			down.setVisibility(View.VISIBLE);
			layout.setVisibility(View.VISIBLE);
			titlebar_course.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit in the window flags, keeping every other
	 * bit, then reapplies the attributes. The annotation marks it as needing KitKat (API 19).
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
