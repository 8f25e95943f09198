/*
 * Takes an image from the camera or the gallery, previews it and uploads it Base64 encoded along
 * with the cached user id. onActivityResult loads the image bytes into pic, then initNetData posts
 * them on a background thread and passes the response to handler. The handler runs on the main
 * thread and either closes the page or shows a failure toast. Layout, title and upload address are
 * package fields, so a subclass can set them before onCreate reads them.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.UserInfo;
import com.telvavio.httputils.HttpUtils;
import com.telvavio.utils.AppManager;
import com.telvavio.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 功能：上传头像（拍照或从相册选择，上传后更新缓存的用户信息）
 */
public class UpLadPicActivity extends BaseActivity implements View.OnClickListener {
	private static final int CAMERA = 1;
	private static final int LOCAL = 2;
	private Context context;
	private ImageView image;
	private View click_camera;
	private View click_local;
	private View not;
	// 图片的字节
	private byte[] pic;
	// 页面、标题、上传地址（认证页面沿用本页面，只换这三项）
	int layout = R.layout.activity_up_lad_pic;
	String title = "上传头像";
	String url = "http://app.example/user/sctx";

	/**
	 * 处理上传返回的数据
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A null obj means the request threw; otherwise the response is parsed by the login
			// parser.
			String state = msg.obj == null ? null : LogInActivity.PareseLogIn((String) msg.obj);
			// Only a non-empty state other than "7" counts as success.
			if (state != null && !state.equals("7") && !state.equals("")) {
				ToastUtils.showShort(context, "上传成功");
				AppManager.finishCurrentActivity();
			} else {
				ToastUtils.showShort(context, "上传失败");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		context = Baseapplication.getContext();
		initView();
		setOnClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent(title, IsSetTitleBack.SETBACK);
	}

	@Override
	void initView() {
		image = (ImageView) findViewById(R.id.image);
		click_camera = findViewById(R.id.click_camera);
		click_local = findViewById(R.id.click_local);
		not = findViewById(R.id.not);
	}

	@Override
	void setOnClick() {
		click_camera.setOnClickListener(this);
		click_local.setOnClickListener(this);
		not.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_camera:// 拍照
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			break;
		case R.id.click_local:// 从相册选择
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), LOCAL);
			break;
		case R.id.not:// 取消
			AppManager.finishCurrentActivity();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result with no data, changes nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			if (requestCode == CAMERA) {
				// 相机返回的缩略图
				Bitmap bitmap = data.getParcelableExtra("data");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The thumbnail is re-encoded as JPEG at quality 90 to get bytes to upload.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				pic = out.toByteArray();
			} else if (requestCode == LOCAL) {
				// 相册返回的图片地址
				InputStream in = getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				// Copies the picked image in 8 KB chunks until read returns -1.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				pic = out.toByteArray();
			}
		} catch (Exception e) {
			ToastUtils.showShort(context, "图片读取失败");
			return;
		}
		// Reached only after the bytes loaded, because any read failure returns early.
		image.setImageBitmap(BitmapFactory.decodeByteArray(pic, 0, pic.length));
		initNetData();
	}

	@Override
	void initNetData() {
		UserInfo userInfo = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);
		final HashMap<String, String> nickparams = new HashMap<String, String>();
		nickparams.put("userId", userInfo.getUserId() + "");
		// NO_WRAP keeps the Base64 text on one line with no line breaks.
		nickparams.put("pic", Base64.encodeToString(pic, Base64.NO_WRAP));
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					result = HttpUtils.sendPostRequest(url, nickparams, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A message is posted in every case, with a null result on failure, so the handler
				// always reports an outcome.
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		}.start();
	}
}
