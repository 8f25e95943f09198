/*
 * Base for the app's screens. It drops the window title before any content is set. On every start
 * it makes the status bar translucent on KitKat and later, tints it with the theme color, looks up
 * the title bar views and registers the activity with AppManager. Subclasses set their layout
 * after super.onCreate, and call setTitleContent after super.onStart, because onStart is where the
 * title views it writes are filled in.
 */
package com.telvavio.activitys;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvavio.application.Baseapplication;
import com.telvavio.utils.AppManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseActivity extends FragmentActivity {
	private final String TAG = "BaseActivity";
	private RelativeLayout title_content;
	private RelativeLayout titlebar_in;
	/**
	 * These fields are static and are reassigned in every onStart, so setTitleContent acts on the
	 * title bar of whichever activity started last.
	 */
	public static ImageView title_back;
	public static ImageView more;
	public static TextView title_name;
	private Context context;

	public enum IsSetTitleBack {
		SETBACK, NOTSETBACK
	}

	// layout初始化
	abstract void initView();

	// 子页面监听初始化
	abstract void setOnClick();

	// 网络请求初始化
	abstract void initNetData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, which subclasses call after super.onCreate;
		// requesting a window feature after content has been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		context = Baseapplication.getContext();
		titlebar_in = (RelativeLayout) findViewById(R.id.titlebar_in);

		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), hence this version check and
		// the TargetApi annotation on setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
	

		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);

		tintManager.setStatusBarTintResource(R.color.uker_themecolor);

		title_back = (ImageView) findViewById(R.id.title_logo);
		title_name = (TextView) findViewById(R.id.title_name);

		AppManager.addActivity(this);

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// This sets or clears only the translucent-status bit and leaves the other window flags
		// alone; setAttributes then applies the change.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 加载title
	 * 
	 * @param title
	 *            title内部内容
	 * @param pageType
	 *            是否设置返回按钮的点击事件
	 */
	public static void setTitleContent(String title, IsSetTitleBack pageType) {
		title_name.setText(title);
		// NOTSETBACK leaves whatever listener the back view already has, so a subclass can keep
		// its own back handling.
		switch (pageType) {
		case SETBACK:
			title_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppManager.finishCurrentActivity();
				}
			});
			break;
		case NOTSETBACK:
			break;
		}
	}

}
