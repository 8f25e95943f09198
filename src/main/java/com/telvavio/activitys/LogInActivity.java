/*
 * Collects a phone number and password, checks their format locally and posts them for login. The
 * JSON reply arrives in GetData through NetDataCallBack and is parsed by the static PareseLogIn,
 * which also caches the returned user record in ACache. If parsing gives anything but "7" and a
 * cached user exists, resultForMain hands state, phone number and password back to the caller with
 * result code 0. The back arrow returns result code 2 instead, and the back key always goes
 * through resultForMain.
 */
package com.telvavio.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvavio.application.Baseapplication;
import com.telvavio.asimplecache.ACache;
import com.telvavio.asimplecache.ACacheHelper;
import com.telvavio.bean.UserInfo;
import com.telvavio.utils.AppManager;
import com.telvavio.utils.ToastUtils;
import com.telvavio.utils.ToolUtils;
import com.telvavio.volley.NetDataCallBack;
import com.telvavio.volley.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

public class LogInActivity extends BaseActivity implements View.OnClickListener,
		NetDataCallBack {
	private static final String TAG = "LogInActivity";
	private TextView retrieve;
	private TextView register;
	private RelativeLayout login_button;
	private EditText et_login_usernamelogin;
	private EditText et_login_password;
	private ImageView title_back;
	private Context context;
	private String url = "http://app.service-host.example/user/login";
	private String dataFromNetPost;
	private String phoneNumber;
	private String pwd;
	/**
	 * Static so that the static PareseLogIn can write the parsed user id into it.
	 */
	private static EditText testtext;
	private String state = "";
	private Intent intent;
	ACache aCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = Baseapplication.getContext();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_log_in);

		aCache = ACache.get(context);
		intent = getIntent();

		initView();
		setOnClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitleContent();
	}

	@Override
	void initView() {
		retrieve = (TextView) this.findViewById(R.id.retrieve);
		register = (TextView) this.findViewById(R.id.register);
		et_login_usernamelogin = (EditText) this
				.findViewById(R.id.et_login_usernamelogin);
		et_login_password = (EditText) this
				.findViewById(R.id.et_login_password);
		login_button = (RelativeLayout) this.findViewById(R.id.login_button);

		title_back = (ImageView) findViewById(R.id.title_logo);
		testtext = (EditText) findViewById(R.id.testtext);
	}

	public void setTitleContent() {
		BaseActivity.setTitleContent("登录",
				BaseActivity.IsSetTitleBack.NOTSETBACK);
	}

	@Override
	void setOnClick() {
		retrieve.setOnClickListener(this);
		register.setOnClickListener(this);
		login_button.setOnClickListener(this);

		title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.retrieve:
			// 找回密码
			intent = new Intent(context, RegisterandRetrieveActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.register:
			// 注册
			intent = new Intent(context, BeforeRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_button:
			Check();
			// 登录
			break;
		case R.id.title_logo:
			// Sends result code 2 with the launching intent; MainActivity reacts to code 2 by
			// switching back to its first tab.
			setResult(2, this.intent);
			AppManager.currentActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void GetData(String result, int flag) {
		// Even when state is not "7", the screen stays open unless a UserInfo was cached, which
		// PareseLogIn does only for a non-"-1" obj.
		state = PareseLogIn(result);
		if (!state.equals("7")) {
			UserInfo userInfo = (UserInfo) ACache.get(context).getAsObject(ACacheHelper.UserInfo);
			if(userInfo != null){
				resultForMain();
			}
			
		}
	}

	/**
	 * Takes "msg" as the default result, then inspects "obj": a primitive "-1" replaces the result
	 * with "7", and anything else is read as an object whose "tlyh" member is mapped to UserInfo,
	 * cached under ACacheHelper.UserInfo and shown in testtext. For example
	 * {"msg":"ok","obj":"-1"} returns "7". UnsupportedOperationException and ClassCastException
	 * from the Gson accessors are swallowed, and msg is returned as it stood at that point.
	 */
	public static String PareseLogIn(String result) {
		Gson gson = new Gson();
		String msg = null;
		try {
			JsonParser jsonParser = new JsonParser();
			JsonObject baseObject = jsonParser.parse(result)
					.getAsJsonObject();
			{
			JsonElement msgElement = baseObject.get("msg");
			msg = msgElement.getAsString();

			ACache aCache = ACache.get(Baseapplication.getContext());

			int userId = 0;
			if (baseObject.get("obj").isJsonPrimitive() && baseObject.get("obj").getAsString().equals("-1")) {
				msg = "7";
			} else {
				JsonElement tlyh = baseObject.getAsJsonObject("obj").get("tlyh");
				UserInfo userInfo = gson.fromJson(tlyh, UserInfo.class);
				aCache.put(ACacheHelper.UserInfo, userInfo);
				userId = userInfo.getUserId();
				if (testtext != null) {
					testtext.setText(String.valueOf(userId));
				}
			}
			}
		} catch (UnsupportedOperationException | ClassCastException e) {
		}
		return msg;
	}
	
	protected void Check() {
		phoneNumber = et_login_usernamelogin.getText().toString();
		pwd = et_login_password.getText().toString();
		// The phone number is checked first and the password second; the request is sent only when
		// both pass.
		if (ToolUtils.isMobileNO(phoneNumber)) {
			if (ToolUtils.isCorrectUserPwd(pwd)) {
				initNetData();
			} else {
				ToastUtils.showShort(context, "密码格式错误");
			}
		} else {
			ToastUtils.showShort(context, "请输入有效账号");
		}
	}

	@Override
	void initNetData() {
		VolleyUtils instance = VolleyUtils.getInstance(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNumber", phoneNumber);
		params.put("pwd", pwd);
		instance.NormalPostForJson(url, params, pwd, 1);
	}

	void resultForMain() {
		// The launching intent is reused as the result carrier.
		intent.putExtra("state", state);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("pwd", pwd);
		setResult(0, intent);
		AppManager.finishCurrentActivity();
	}

	@Override
	public void onBackPressed() {
		// The back key reports code 0 even without a login; state then still holds its initial "",
		// which MainActivity treats as not logged in.
		resultForMain();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
