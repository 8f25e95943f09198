/*
 * Shows the signed-in user's cached profile, lets the user edit each row in a child activity, and
 * posts the whole edited profile back to the server. Four parallel lists share one index order, 0
 * userName through 13 bkcareer. tv_list holds the value labels, it_list holds the clickable rows,
 * str_List holds the current values and list_head holds the request parameter names. Edits come
 * back through onActivityResult, which replaces the matching str_List entry in place so the
 * indexes stay aligned. The save button sends every entry plus the phone number, and GetData
 * closes the screen once a response arrives.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.UserInfo;
import com.telvavio.utils.AppManager;
import com.telvavio.utils.ToastUtils;
import com.telvavio.view.RoundedRectangleRealative;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the save, avatar and authentication views, and as the
 * NetDataCallBack that receives the save response.
 */
public class UpdateUserInfoActivity extends BaseActivity implements
		View.OnClickListener, NetDataCallBack {
	/**
	 * Application context from Baseapplication, used to open the cache and to show the success
	 * toast.
	 */
	private Context context;

	// 头像
	private ImageView senior_head;
	// 图片路径
	private String imageUrl = "http://web.example/upload/";

	// 学校标签
	private TextView school;
	// 姓名标签
	private TextView tv_userName;
	/**
	 * Value labels for each profile row; initView adds them to tv_list in the same order used by
	 * str_List and list_head.
	 */
	private TextView tv_sex;
	private TextView tv_signature;
	private TextView tv_kind;
	private TextView tv_regionname;
	private TextView tv_academyname;
	private TextView tv_facultyname;
	private TextView tv_careername;
	private TextView tv_qqNumber;
	private TextView tv_email;
	private TextView tv_label;
	private TextView tv_describes;
	private TextView tv_bkacademy;
	private TextView tv_bkcareer;
	// 储存数据的信息
	private List<TextView> tv_list = new ArrayList<TextView>();
	// 名字
	private RelativeLayout it_userName;
	// 性别
	private RelativeLayout it_sex;
	// 个签
	private RelativeLayout it_signature;
	// 种类
	private RelativeLayout it_kind;
	// 省份
	private RelativeLayout it_regionname;
	// 学校
	private RelativeLayout it_academyname;
	// 科系
	private RelativeLayout it_facultyname;
	// 专业
	private RelativeLayout it_careername;
	// QQ号
	private RelativeLayout it_qqNumber;
	// 邮箱
	private RelativeLayout it_email;
	// 标签
	private RelativeLayout it_label;
	// 寄语
	private RelativeLayout it_describes;
	// 本科院校
	private RelativeLayout it_bkacademy;
	// 本科专业
	private RelativeLayout it_bkcareer;
	// 保存按钮
	private RoundedRectangleRealative save;
	// 储存RelativeLayout的信息
	private List<RelativeLayout> it_list = new ArrayList<RelativeLayout>();
	// 图片位图
	private Bitmap bitmap;
	// 认证状态图片
	private ImageView iv_renzheng;

	// 用户认证
	private RelativeLayout it_renzheng;

	// 详细数据

	private String userName;
	/**
	 * Kept as an int from UserInfo; 1 is shown as 男 and any other value as 女.
	 */
	private int sex;
	private String signature;
	private String kind;
	private String regionname;
	private String academyname;
	private String facultyname;
	private String careername;
	private String qqNumber;
	private String email;
	private String label;
	private String describes;
	private String bkacademy;
	private String bkcareer;
	// 地区的id
	private String area_id;
	// 学院的id
	private String college_id;
	// 科系的id
	private String departments_id;
	// 专业的id
	private String professional_id;
	/**
	 * 用户信息
	 */
	private UserInfo userInfo;

	/**
	 * Opened in onCreate; read for the stored UserInfo and, on every onStart, for the shenfen role
	 * flag.
	 */
	ACache aCache;

	// 存储除了头像以外的几个信息
	private List<String> str_List = new ArrayList<String>();

	// 提交时与 str_List 一一对应的参数名
	private List<String> list_head = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initView fills it_list before setOnClick walks it, and initInfo
		// appends the 14 values to str_List that initNetData later pairs with list_head by index.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update_user_info);

		context = Baseapplication.getContext();

		initView();

		setOnClick();
		aCache = ACache.get(context);
		initInfo(aCache);
		setNetHead();
	}

	private void setNetHead() {
		// Names must follow the same order as the values appended in initInfo, because initNetData
		// pairs them by index; with 14 of each, index 4 sends regionname.
		list_head.add("userName");
		list_head.add("sex");
		list_head.add("signature");
		list_head.add("kind");
		list_head.add("regionname");
		list_head.add("academyname");
		list_head.add("facultyname");
		list_head.add("careername");
		list_head.add("qqNumber");
		list_head.add("email");
		list_head.add("label");
		list_head.add("describes");
		list_head.add("bkacademy");
		list_head.add("bkcareer");
	}

	@Override
	protected void onStart() {
		super.onStart();

		setTitleContent("修改信息", IsSetTitleBack.SETBACK);

		String sf = aCache.getAsString("shenfen");

		// This runs each time the screen becomes visible, so the role is re-applied on return from
		// a child screen. Role "1" hides row 3 (kind), rows 8 to 11 (QQ, email, label, describes)
		// and rows 12 to 13 (undergraduate school and major); role "2" shows them again; a missing
		// or other value leaves visibility unchanged.
		if (sf != null) {
			if (sf.equals("1")) {

				it_list.get(12).setVisibility(View.GONE);
				it_list.get(3).setVisibility(View.GONE);
				it_list.get(8).setVisibility(View.GONE);
				it_list.get(9).setVisibility(View.GONE);
				it_list.get(10).setVisibility(View.GONE);
				it_list.get(11).setVisibility(View.GONE);
				it_list.get(13).setVisibility(View.GONE);

				school.setText("目标院校");

			} else if (sf.equals("2")) {

				it_list.get(12).setVisibility(View.VISIBLE);
				it_list.get(3).setVisibility(View.VISIBLE);
				it_list.get(8).setVisibility(View.VISIBLE);
				it_list.get(9).setVisibility(View.VISIBLE);
				it_list.get(10).setVisibility(View.VISIBLE);
				it_list.get(11).setVisibility(View.VISIBLE);
				it_list.get(13).setVisibility(View.VISIBLE);

				school.setText("本科院校");
			}
		}
	}

	public void initInfo(ACache aCache) {

		// Expects a UserInfo under ACacheHelper.UserInfo, since its getters are called directly
		// below.
		userInfo = (UserInfo) aCache.getAsObject(ACacheHelper.UserInfo);

		// The avatar loads asynchronously from imageUrl plus the favicon name; only a completed
		// load keeps the bitmap and updates the view, while a failure or cancel leaves the
		// layout's image.
		ImageLoader.getInstance().loadImage(
				imageUrl + userInfo.getFavicon(), new ImageLoadingListener() {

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

		// Each value is appended in list_head order, so index i in str_List matches index i in
		// tv_list, it_list and list_head; sex and kind are turned into strings, so sex 1 becomes
		// "1".
		userName = userInfo.getUserName();
		str_List.add(userName);
		sex = userInfo.getSex();
		str_List.add(sex + "");
		signature = userInfo.getSignature();
		str_List.add(signature);
		kind = userInfo.getKind() + "";
		str_List.add(kind);
		regionname = userInfo.getRegionname();
		str_List.add(regionname);
		academyname = userInfo.getAcademyname();
		str_List.add(academyname);
		facultyname = userInfo.getFacultyname();
		str_List.add(facultyname);
		careername = userInfo.getCareername();
		str_List.add(careername);
		qqNumber = userInfo.getQqNumber();
		str_List.add(qqNumber);
		email = userInfo.getEmail();
		str_List.add(email);
		label = userInfo.getLabel();
		str_List.add(label);
		describes = userInfo.getDescribes();
		str_List.add(describes);
		bkacademy = userInfo.getBkacademy();
		str_List.add(bkacademy);
		bkcareer = userInfo.getBkcareer();
		str_List.add(bkcareer);

		if (sex == 1) {
			tv_sex.setText("男");
		} else {
			tv_sex.setText("女");
		}

		tv_userName.setText(userName);
		tv_signature.setText(signature);

		// kind is compared as a string: getKind() of 1 becomes "1" and shows 学术硕士, and any other
		// value shows 专业硕士.
		if (kind.equals("1")) {
			tv_kind.setText("学术硕士");
		} else {
			tv_kind.setText("专业硕士");
		}

		tv_regionname.setText(regionname);
		tv_academyname.setText(academyname);
		tv_facultyname.setText(facultyname);
		tv_careername.setText(careername);
		tv_qqNumber.setText(qqNumber);
		tv_email.setText(email);
		tv_label.setText(label);
		tv_describes.setText(describes);
		tv_bkacademy.setText(bkacademy);
		tv_bkcareer.setText(bkcareer);

		// Authentication state 0 to 3 picks the not, waiting, ok or failed artwork; other values
		// leave the background as it was.
		switch (userInfo.getRenzheng()) {
		case 0:
			iv_renzheng
					.setBackgroundResource(R.drawable.authentication_not);
			break;

		case 1:
			iv_renzheng
					.setBackgroundResource(R.drawable.authentication_wait);
			break;

		case 2:
			iv_renzheng.setBackgroundResource(R.drawable.authentication_ok);
			break;

		case 3:
			iv_renzheng
					.setBackgroundResource(R.drawable.authentication_fail);
			break;
		}

	}

	@Override
	void initView() {
		senior_head = (ImageView) findViewById(R.id.senior_head);
		school = (TextView) findViewById(R.id.school);

		// 姓名
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		// Each label is added right after lookup, which fixes its index in tv_list.
		tv_list.add(tv_userName);
		// 性别
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_list.add(tv_sex);
		// 个签
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_list.add(tv_signature);
		// 类型
		tv_kind = (TextView) findViewById(R.id.tv_kind);
		tv_list.add(tv_kind);
		// 地区
		tv_regionname = (TextView) findViewById(R.id.tv_regionname);
		tv_list.add(tv_regionname);
		// 学院
		tv_academyname = (TextView) findViewById(R.id.tv_academyname);
		tv_list.add(tv_academyname);
		// 科系
		tv_facultyname = (TextView) findViewById(R.id.tv_facultyname);
		tv_list.add(tv_facultyname);
		// 专业
		tv_careername = (TextView) findViewById(R.id.tv_careername);
		tv_list.add(tv_careername);
		// QQ号
		tv_qqNumber = (TextView) findViewById(R.id.tv_qqNumber);
		tv_list.add(tv_qqNumber);
		// 邮箱
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_list.add(tv_email);
		// 标签
		tv_label = (TextView) findViewById(R.id.tv_label);
		tv_list.add(tv_label);
		// 寄语
		tv_describes = (TextView) findViewById(R.id.tv_describes);
		tv_list.add(tv_describes);
		// 本科院校
		tv_bkacademy = (TextView) findViewById(R.id.tv_bkacademy);
		tv_list.add(tv_bkacademy);
		// 本科专业
		tv_bkcareer = (TextView) findViewById(R.id.tv_bkcareer);
		tv_list.add(tv_bkcareer);

		it_userName = (RelativeLayout) findViewById(R.id.it_userName);
		// Rows are added in the same order as the labels, so index j in it_list is the flag later
		// sent to ChangeInfoActivity.
		it_list.add(it_userName);

		it_sex = (RelativeLayout) findViewById(R.id.it_sex);
		it_list.add(it_sex);

		it_signature = (RelativeLayout) findViewById(R.id.it_signature);
		it_list.add(it_signature);

		it_kind = (RelativeLayout) findViewById(R.id.it_kind);
		it_list.add(it_kind);

		it_regionname = (RelativeLayout) findViewById(R.id.it_regionname);
		it_list.add(it_regionname);

		it_academyname = (RelativeLayout) findViewById(R.id.it_academyname);
		it_list.add(it_academyname);

		it_facultyname = (RelativeLayout) findViewById(R.id.it_facultyname);
		it_list.add(it_facultyname);

		it_careername = (RelativeLayout) findViewById(R.id.it_careername);
		it_list.add(it_careername);

		it_qqNumber = (RelativeLayout) findViewById(R.id.it_qqNumber);
		it_list.add(it_qqNumber);

		it_email = (RelativeLayout) findViewById(R.id.it_email);
		it_list.add(it_email);

		it_label = (RelativeLayout) findViewById(R.id.it_label);
		it_list.add(it_label);

		it_describes = (RelativeLayout) findViewById(R.id.it_describes);
		it_list.add(it_describes);

		it_bkacademy = (RelativeLayout) findViewById(R.id.it_bkacademy);
		it_list.add(it_bkacademy);

		it_bkcareer = (RelativeLayout) findViewById(R.id.it_bkcareer);
		it_list.add(it_bkcareer);

		// 保存按钮
		save = (RoundedRectangleRealative) findViewById(R.id.save);

		// 头像
		senior_head = (ImageView) findViewById(R.id.senior_head);

		// 认证
		it_renzheng = (RelativeLayout) findViewById(R.id.it_renzheng);
		iv_renzheng = (ImageView) findViewById(R.id.iv_renzheng);

	}

	@Override
	void initNetData() {
		String phoneNumber = userInfo.getPhoneNumber();

		HashMap<String, String> nickparams = new HashMap<String, String>();
		nickparams.put("phoneNumber", phoneNumber);

		// Pairs list_head.get(i) with str_List.get(i) for every entry; this relies on both lists
		// holding the same 14 entries, which onActivityResult preserves by replacing rather than
		// appending.
		for (int i = 0; i < str_List.size(); i++) {

			nickparams.put(list_head.get(i), str_List.get(i));
		}

		VolleyUtils volleyUtils = VolleyUtils.getInstance(this);
		// Flag 1 comes back to GetData together with the response.
		volleyUtils.NormalPostForJson(
				"http://app.example/user/xggrzl", nickparams, "Tag", 1);
	}

	@Override
	void setOnClick() {
		// 显示更改控件的点击事件
		for (int i = 0; i < it_list.size(); i++) {
			RelativeLayout layout = it_list.get(i);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AppManager.currentActivity(),
							ChangeInfoActivity.class);

					int id = v.getId();

					// The region, school, faculty and major checks depend only on the clicked
					// view, so they settle on the first pass, and the loop only matters for the
					// fallback, which finds the clicked row's index j. The chain needs the parent
					// id from an earlier pick in this screen: with area_id still empty, the school
					// row falls through to ChangeInfoActivity with flag 5, the faculty row does
					// the same with flag 6 when college_id is empty, and the major row does
					// nothing when departments_id is empty.
					for (int j = 0; j < it_list.size(); j++) {
						RelativeLayout layout = it_list.get(j);
						Intent intent1 = new Intent(AppManager
								.currentActivity(),
                                SearchSeniorContentActivity.class);
						intent1.putExtra("ulrType", "SearchSeniors");
						if (v.getId() == R.id.it_regionname) {
							intent1.putExtra("data",
									SearchSeniorActivity.EnumSearchType.AREA_TYPE);
							startActivityForResult(intent1, 16);
							break;
						} else if (v.getId() == R.id.it_academyname
								&& !TextUtils.isEmpty(area_id)) {
							intent1.putExtra("data",
									SearchSeniorActivity.EnumSearchType.COLLEGE_TYPE);
							intent1.putExtra("dfid", area_id);
							startActivityForResult(intent1, 16);
							break;
						} else if (v.getId() == R.id.it_facultyname
								&& !TextUtils.isEmpty(college_id)) {
							intent1.putExtra("data",
									SearchSeniorActivity.EnumSearchType.DEPARTMENTS_TYPE);
							intent1.putExtra("dfid", college_id);
							startActivityForResult(intent1, 16);
							break;
						} else if (v.getId() == R.id.it_careername) {
							if (!TextUtils.isEmpty(departments_id)) {
								intent1.putExtra("data",
										SearchSeniorActivity.EnumSearchType.PROFESSIONAL_TYPE);
								intent1.putExtra("dfid", departments_id);
								startActivityForResult(intent1, 16);
							}
							break;
						} else {
							if (id == layout.getId()) {

								// The row index; onActivityResult reads a flag extra back to
								// choose which str_List slot to replace.
								intent.putExtra("flag", j);

								startActivityForResult(intent, 13);
								break;
							}
						}
					}

				}
			});
		}

		save.setOnClickListener(this);
		senior_head.setOnClickListener(this);

		it_renzheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			initNetData();
			break;

		// 头像
		case R.id.senior_head:
			Intent intent = new Intent(AppManager.currentActivity(),
                    UpLadPicActivity.class);
			// Started without a result request, so nothing from the upload screen reaches
			// onActivityResult.
			intent.putExtra("flag", 0);
			startActivity(intent);
			break;

		case R.id.it_renzheng:

			Intent renzhengIntent = new Intent(AppManager.currentActivity(),
                    AuthenticationActivity.class);

			startActivity(renzhengIntent);

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 返回时未带数据（如按返回键）则不处理
		if (data == null) {
			return;
		}

		// Request 16 comes from the search screen: resultCode 0 to 3 means region, school, faculty
		// or major, stored at index 4 to 7, with result2 kept as the id that unlocks the next
		// level. For example, resultCode 1 with result1 " X " stores "X" at index 5, sets
		// college_id, and lets the faculty row open its search.
		if (requestCode == 16) {
			String result1 = data.getStringExtra("result1");
			String result2 = data.getStringExtra("result2");

			switch (resultCode) {
			case 0:
				str_List.remove(4);
				// Removing and then inserting at the same index keeps the list at 14 entries and
				// aligned with list_head; the list keeps the trimmed name, while the label shows
				// result1 as it was returned.
				str_List.add(4, result1.trim());
				area_id = result2;

				if (result1.equals("")) {
					tv_list.get(4).setText("");
				}
				tv_list.get(4).setText(result1);

				break;

			case 1:
				str_List.remove(5);
				str_List.add(5, result1.trim());
				college_id = result2;

				if (result1.equals("")) {
					tv_list.get(5).setText("");
				}
				tv_list.get(5).setText(result1);

				break;

			case 2:
				str_List.remove(6);
				str_List.add(6, result1.trim());
				departments_id = result2;

				if (result1.equals("")) {
					tv_list.get(6).setText("");
				}
				tv_list.get(6).setText(result1);

				break;

			case 3:
				str_List.remove(7);
				str_List.add(7, result1.trim());
				professional_id = result2;

				if (result1.equals("")) {
					tv_list.get(7).setText("");
				}
				tv_list.get(7).setText(result1);

				break;
			}

		} else {
			// Any other request, such as 13 from ChangeInfoActivity, carries the row index in flag
			// (0 when absent) and the new text in result.
			int flag = data.getIntExtra("flag", 0);

			String result = data.getStringExtra("result");

			str_List.remove(flag);
			str_List.add(flag, result);

			// Sex and kind come back as numbers and must parse as integers, or parseInt throws.
			// For example, flag 1 with "1" stores "1" and shows 男, and flag 3 with "2" shows 专业考研.
			if (flag == 1) {

				if (Integer.parseInt(result) == 1) {
					tv_sex.setText("男");
				} else {
					tv_sex.setText("女");
				}
			} else if (flag == 3) {

				if (Integer.parseInt(result) == 1) {
					tv_kind.setText("学术考研");
				} else {
					tv_kind.setText("专业考研");
				}
			} else {
				// Any other row shows the stored text directly.
				tv_list.get(flag).setText(str_List.get(flag));
			}

		}

	}

	@Override
	public void GetData(String result, int flag) {
		// Any non-null response counts as success: it is passed to LogInActivity.PareseLogIn and
		// the screen closes; a null response does nothing and the screen stays open.
		if (null != result) {
			ToastUtils.showShort(this.context, "更改成功");
			LogInActivity.PareseLogIn(result);
			AppManager.finishCurrentActivity();
		}
	}

}
