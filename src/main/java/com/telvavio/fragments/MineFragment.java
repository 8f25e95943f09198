/*
 * Shows the logged-in user's profile page: avatar, name, sex, and shortcuts to the cart, orders,
 * purchased courses, downloaded courses, profile and logout. onCreate reads the cached UserInfo,
 * and onCreateView finds the views and wires the clicks. onActivityCreated loads the avatar from
 * the upload base plus the user's favicon name and fills in the text. The loaded Bitmap is kept in
 * a field: it gates the large-picture click and is recycled in onDestroy. Logout clears the whole
 * cache and signals the host activity.
 */
package com.telvavio.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvavio.activitys.DownloadActivity;
import com.telvavio.activitys.HaveCourseActivity;
import com.telvavio.activitys.LargePicActivity;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.MyHomePageActivity;
import com.telvavio.activitys.OrderContentActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.ShopCartActivity;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.UserInfo;
import com.telvavio.utils.AppManager;
import com.telvavio.view.RoundedRectangleRealative;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout myshoppingcart;
	private ImageView senior_head;
	private RelativeLayout mydata;
	private RelativeLayout shopinghistory;
	private RelativeLayout myfaverite;
	private RelativeLayout myused;
	private UserInfo userInfo;
	private String favicon;
	private TextView myname;
	/**
	 * Holds the logged-in UserInfo under ACacheHelper.UserInfo; the logout button clears it.
	 */
	ACache aCache;
	private DisplayImageOptions options = null;// 图片缓存机制
	/**
	 * Base address; the avatar URL is this value followed by the favicon file name.
	 */
	private String imageUrl = "http://web.eduapp.example/upload/";
	private Context context;
	/**
	 * Set only when the avatar load completes, and it stays null if the load fails or is
	 * cancelled.
	 */
	private Bitmap bitmap;
	private RoundedRectangleRealative outLogin;
	private TextView mine_sex;
	private MainActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = Baseapplication.getContext();
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.ic_stub)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.ic_error)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 根据EXIF信息调整图片方向
				.considerExifParams(true)
				// 设置图片淡入的时间
				.displayer(new FadeInBitmapDisplayer(500))
				.displayer(new RoundedBitmapDisplayer(0)).build();
		// The host must be a MainActivity, since the logout branch calls sendData on it.
		activity = (MainActivity) getActivity();
		aCache = ACache.get(context);
		// A UserInfo must already be cached when the fragment is created, because its favicon name
		// is read here and its name and sex are read later.
		userInfo = (UserInfo) aCache.getAsObject(ACacheHelper.UserInfo);
		favicon = userInfo.getFavicon();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		initView(view);
		setOnClick();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The load runs asynchronously, and only the completion callback acts: it stores the
		// Bitmap and shows it. On start, failure or cancel the image view is left as it was.
		ImageLoader.getInstance().loadImage(imageUrl + favicon,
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
		myname.setText(userInfo.getUserName());
		// A sex value of 1 shows 男; any other value, including 0, shows 女.
		if (userInfo.getSex() == 1) {
			mine_sex.setText("男");
		} else {
			mine_sex.setText("女");
		}
	}

	@Override
	void initView(View v) {
		myshoppingcart = (RelativeLayout) v.findViewById(R.id.myshoppingcart);
		mydata = (RelativeLayout) v.findViewById(R.id.mydata);
		shopinghistory = (RelativeLayout) v.findViewById(R.id.shopinghistory);
		myfaverite = (RelativeLayout) v.findViewById(R.id.myfaverite);
		senior_head = (ImageView) v.findViewById(R.id.senior_head);
		myused = (RelativeLayout) v.findViewById(R.id.myused);
		myname = (TextView) v.findViewById(R.id.myname);
		mine_sex = (TextView) v.findViewById(R.id.mine_sex);
		outLogin = (RoundedRectangleRealative) v.findViewById(R.id.login_button);
	}

	@Override
	void initNetData() {

	}

	@Override
	void setOnClick() {
		myshoppingcart.setOnClickListener(this);
		senior_head.setOnClickListener(this);
		mydata.setOnClickListener(this);
		shopinghistory.setOnClickListener(this);
		myused.setOnClickListener(this);
		myfaverite.setOnClickListener(this);
		outLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:// 退出登录
			// Clears every cache entry, not only the user record, and then passes "1" to the host.
			aCache.clear();
			activity.sendData("1");
			break;
		case R.id.senior_head:// 查看大图
			// The large view opens only after the avatar has loaded; it is given the avatar's
			// address and loads the picture itself, as a Bitmap extra can go over the binder size
			// limit.
			if (bitmap != null) {
				Intent intent = new Intent(AppManager.currentActivity(),
						LargePicActivity.class);
				intent.putExtra("url", imageUrl + favicon);
				startActivity(intent);
			}
			break;
		case R.id.mydata:// 我的资料
			Intent intent4 = new Intent(AppManager.currentActivity(),
					MyHomePageActivity.class);
			startActivity(intent4);
			break;
		case R.id.myused:// 已购买的课程
			Intent inten2 = new Intent(AppManager.currentActivity(),
					HaveCourseActivity.class);
			startActivity(inten2);
			break;
		case R.id.myfaverite:// 已下载的课程
			Intent intent3 = new Intent(AppManager.currentActivity(),
					DownloadActivity.class);
			intent3.putExtra("flag", 1);
			startActivity(intent3);
			break;
		case R.id.myshoppingcart:// 我的购物车
			startActivity(new Intent(AppManager.currentActivity(),
					ShopCartActivity.class));
			break;
		case R.id.shopinghistory:
			Intent intent = new Intent(AppManager.currentActivity(),
					OrderContentActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles the avatar only if it loaded; after this the Bitmap must not be drawn again.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
