/*
 * Robolectric tests that drive the account screens as a user would: they type into fields, tap
 * views, open the screens each tap starts, and check toasts, the cached user, the server's user
 * records and the paths of requests sent. A ProxySelector installed in a static block records each
 * outgoing request path in sent, which startApp empties before each test, so tests can count
 * requests. The helpers at the end chain steps: fromProfile logs in and walks to an editor row,
 * requestCode reads the SMS code from the log, systemResult answers a camera or gallery request,
 * and server finds a user record.
 */
package com.telvavio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvavio.activitys.AuthenticationActivity;
import com.telvavio.activitys.BeforeRegisterActivity;
import com.telvavio.activitys.ChangeInfoActivity;
import com.telvavio.activitys.IdentityActivity;
import com.telvavio.activitys.LargePicActivity;
import com.telvavio.activitys.LogInActivity;
import com.telvavio.activitys.MainActivity;
import com.telvavio.activitys.MyHomePageActivity;
import com.telvavio.activitys.R;
import com.telvavio.activitys.RegisterandRetrieveActivity;
import com.telvavio.activitys.UpLadPicActivity;
import com.telvavio.activitys.UpdateUserInfoActivity;
import com.telvavio.bean.UserInfo;
import com.telvavio.fragments.HomePageFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: log in, register / reset with an SMS code, identity, profile, avatar, certification, log out. */
public class AccountTest extends AppTestBase {

	/** Paths of the requests the app sends (seen where the JVM picks the proxy for each connection). */
	private static final List<String> sent = new CopyOnWriteArrayList<String>();

	static {
		// Kept before being replaced so each call can be passed on and the real proxy is still
		// chosen.
		final ProxySelector real = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only the path is kept, so "/user/login" matches whatever the host, port or
				// query. CopyOnWriteArrayList lets request threads append while the test thread
				// reads without extra locking.
				sent.add(uri.getPath());
				return real.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				// Passed on so the default selector still learns of failed connections.
				real.connectFailed(uri, sa, e);
			}
		});
	}

	private Screen<MainActivity> main;

	@Before
	public void startApp() throws Exception {
		// sent is static and shared by every test, so it is emptied before each one.
		sent.clear();
		main = startMain();
	}

	// ---- 1. log in ----

	@Test
	public void logInCachesTheUserAndMineShowsTheName() throws Exception {
		logIn(main, "13812345678", "abc12345");

		// The name and sex shown on the mine page come from the server's record for this number.
		assertEquals("赵同学", text(main, R.id.myname));
		assertEquals("男", text(main, R.id.mine_sex));
		assertEquals("13812345678", cachedUser().getPhoneNumber());
		assertEquals("1", cache().getAsString("shenfen"));

		click(main, R.id.mydata); // 赵同学 has no labels, so none of the label views shows
		Screen<MyHomePageActivity> home = open(main, MyHomePageActivity.class);
		assertEquals(View.GONE, home.get().findViewById(R.id.label1).getVisibility());
	}

	@Test
	public void logInRefusesBadInputWithoutSendingAndAWrongPassword() throws Exception {
		click(main, R.id.home_btn4);
		final Screen<LogInActivity> login = open(main, LogInActivity.class);

		// Seven digits fail the eleven-digit check, so the tap only shows a toast.
		type(login, R.id.et_login_usernamelogin, "1381234");
		type(login, R.id.et_login_password, "abc12345");
		click(login, R.id.login_button);
		assertEquals("请输入有效账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_usernamelogin, "13812345678");
		// A space and a length of four both break the rule of 6 to 16 letters or digits.
		type(login, R.id.et_login_password, "ab 1");
		click(login, R.id.login_button);
		assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());

		// A well-formed but wrong password: one request goes out, the screen stays open and no
		// user is cached.
		type(login, R.id.et_login_password, "wrong999");
		click(login, R.id.login_button);
		waitForReplies();
		assertEquals(1, Collections.frequency(sent, "/user/login")); // the refused taps sent nothing
		assertFalse(login.get().isFinishing());
		assertNull(cache().getAsObject("userInfo"));

		// the same, with the user of an earlier run still cached
		cache().put("userInfo", new UserInfo());
		// A user left in the cache from an earlier run must not let a rejected login close the
		// screen.
		click(login, R.id.login_button);
		waitForReplies();
		assertFalse(login.get().isFinishing());
	}

	// ---- 2. register and reset the password with an SMS code ----

	@Test
	public void registerThenResetWithSmsCodeThenLogInWithTheNewPassword() throws Exception {
		click(main, R.id.home_btn4);
		Screen<LogInActivity> login = open(main, LogInActivity.class);
		click(login, R.id.register);
		Screen<BeforeRegisterActivity> promo = open(login, BeforeRegisterActivity.class);
		click(promo, R.id.jumptologin);
		Screen<RegisterandRetrieveActivity> register = open(promo, RegisterandRetrieveActivity.class);
		// The register path opens the shared screen with flag 2; the reset path below opens it
		// with flag 1.
		assertEquals(2, register.opened.getIntExtra("flag", 0));

		type(register, R.id.phone_num, "13700001111");
		type(register, R.id.pwd, "first111");
		type(register, R.id.psw_repeat, "first111");
		String code = requestCode(register);
		// Types a code that differs from the real one: "1111" when the code is "0000", and "0000"
		// otherwise.
		type(register, R.id.verification, code.equals("0000") ? "1111" : "0000");
		click(register, R.id.determine);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(register, R.id.verification, code);
		click(register, R.id.determine);
		waitFor(() -> register.get().isFinishing());
		assertEquals(1, Collections.frequency(sent, "/user/add")); // the wrong code sent nothing
		// The server stored the password exactly as typed.
		assertEquals("first111", server("phoneNumber", "13700001111").get("pwd").getAsString());
		assertFalse("失败".equals(ShadowToast.getTextOfLatestToast()));
		// Registration leaves the number in the cache, which the identity tests below set up by
		// hand.
		assertEquals("13700001111", cache().getAsString("number"));
		back(register);

		click(login, R.id.retrieve);
		Screen<RegisterandRetrieveActivity> reset = open(login, RegisterandRetrieveActivity.class);
		assertEquals(1, reset.opened.getIntExtra("flag", 0));
		type(reset, R.id.phone_num, "13700001111");
		type(reset, R.id.pwd, "second22");
		type(reset, R.id.psw_repeat, "second22");
		type(reset, R.id.verification, requestCode(reset));
		click(reset, R.id.determine);
		waitFor(() -> reset.get().isFinishing());
		back(reset);

		// Logging in with the new password shows that the reset reached the server.
		type(login, R.id.et_login_usernamelogin, "13700001111");
		type(login, R.id.et_login_password, "second22");
		click(login, R.id.login_button);
		waitFor(() -> login.get().isFinishing());
		// The login screen reports success to the screen that started it with state "1" in its
		// result Intent.
		assertEquals("1", shadowOf(login.get()).getResultIntent().getStringExtra("state"));
		assertEquals("13700001111", cachedUser().getPhoneNumber());
	}

	// ---- 3. identity on the first login of a just-registered number ----

	@Test
	public void firstLogInOfARegisteredNumberChoosesIdentityThenShowsMine() throws Exception {
		cache().put("number", "13987654321"); // as the registration screen leaves it
		logIn(main, "13987654321", "abc67890");
		Screen<IdentityActivity> identity = open(main, IdentityActivity.class);
		// The identity screen is started for a result with request code 39.
		assertEquals(39, identity.requestCode);

		// button2 gives status 2, checked below both on the server and as "2" in the cache.
		click(identity, R.id.button2);
		waitFor(() -> identity.get().isFinishing());
		back(identity);

		waitFor(() -> main.get().findViewById(R.id.myname) != null);
		assertEquals("钱同学", text(main, R.id.myname));
		assertEquals(2, server("userId", "1002").get("status").getAsInt());
		assertEquals("2", cache().getAsString("shenfen"));
		// The number left by registration is reset to an empty string once the identity is chosen.
		assertEquals("", cache().getAsString("number"));
	}

	@Test
	public void backOnIdentityReturnsToLogInWithoutCrashing() throws Exception {
		cache().put("number", "13987654321");
		logIn(main, "13987654321", "abc67890");
		Screen<IdentityActivity> identity = open(main, IdentityActivity.class);

		// Called directly, as the system back key would call it.
		identity.get().onBackPressed();
		back(identity);

		// Leaving identity with back leads to the login screen again.
		assertEquals(LogInActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- 4. view and edit the profile ----

	@Test
	public void profileShowsTheUserAndEditsAreSavedAndCached() throws Exception {
		logIn(main, "15011112222", "xz130200");
		waitFor(() -> { // the avatar opens full size once it has loaded
			// Tapped again on each retry. peek leaves the started intent in place so open below
			// can take it.
			click(main, R.id.senior_head);
			return shadowOf(main.get()).peekNextStartedActivity() != null;
		});
		Screen<LargePicActivity> large = open(main, LargePicActivity.class);
		waitFor(() -> ((ImageView) large.get().findViewById(R.id.zoom_image_view)).getDrawable() != null);
		large.get().finish();
		back(large);

		click(main, R.id.mydata);
		Screen<MyHomePageActivity> home = open(main, MyHomePageActivity.class);
		assertEquals("王学长", text(home, R.id.myname));
		click(home, R.id.delete);
		final Screen<UpdateUserInfoActivity> update = open(home, UpdateUserInfoActivity.class);
		assertEquals("学术硕士", text(update, R.id.tv_kind));

		// Back on the sex row and the title back on the name row change nothing.
		Screen<ChangeInfoActivity> change = row(update, R.id.it_sex);
		// A down event followed by an up event makes one full back-key press.
		change.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		change.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		back(change);
		assertEquals("男", text(update, R.id.tv_sex));
		change = row(update, R.id.it_userName);
		click(change, R.id.title_logo);
		back(change);
		assertEquals("王学长", text(update, R.id.tv_userName));

		change = row(update, R.id.it_userName);
		type(change, R.id.ed_changeinfo, "王老师");
		click(change, R.id.ok);
		back(change);
		change = row(update, R.id.it_sex);
		// radioTwo is the second choice in each row; the asserts below show it gives 女 for sex and
		// 专业考研 for kind.
		click(change, R.id.radioTwo);
		click(change, R.id.ok);
		back(change);
		change = row(update, R.id.it_kind);
		click(change, R.id.radioTwo);
		click(change, R.id.ok);
		back(change);
		assertEquals("女", text(update, R.id.tv_sex));
		assertEquals("专业考研", text(update, R.id.tv_kind));

		// Picks index 1 and then 0 in the region picker, which gives 上海, as the next assert
		// checks.
		pick(update, R.id.it_regionname, 1, 0);
		assertEquals("上海", text(update, R.id.tv_regionname));

		click(update, R.id.save);
		waitFor(() -> update.get().isFinishing());
		// The save went out as a request to /user/xggrzl.
		assertTrue(sent.contains("/user/xggrzl"));
		UserInfo user = cachedUser();
		assertEquals("王老师", user.getUserName());
		// Sex and kind are stored as numbers, and the second radio in each row gives 2.
		assertEquals(2, user.getSex());
		assertEquals(2, user.getKind());
		assertEquals("上海", user.getRegionname());
		back(update);
		// The profile shows the new name without another login.
		assertEquals("王老师", text(home, R.id.myname));
	}

	// ---- 5. upload an avatar ----

	@Test
	public void takenPictureBecomesTheAvatar() throws Exception {
		final Screen<UpLadPicActivity> upload = fromProfile(R.id.senior_head, UpLadPicActivity.class);
		// The avatar row starts the upload screen with flag 0.
		assertEquals(0, upload.opened.getIntExtra("flag", -1));

		click(upload, R.id.click_camera);
		// A small solid bitmap is enough to stand for the thumbnail a camera returns in the data
		// extra.
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		systemResult(upload, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", photo));
		waitFor(() -> upload.get().isFinishing());

		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The server now holds a non-empty favicon, and the cached user carries the same value.
		String favicon = server("userId", "1001").get("favicon").getAsString();
		assertFalse(favicon.isEmpty());
		assertEquals(favicon, cachedUser().getFavicon());
	}

	// ---- 6. certification ----

	@Test
	public void chosenCertificateIsUploadedAndTheProfileShowsPending() throws Exception {
		final Screen<AuthenticationActivity> auth = fromProfile(R.id.it_renzheng, AuthenticationActivity.class);

		click(auth, R.id.click_local);
		Bitmap card = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		card.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The content resolver will serve the PNG bytes for this Uri, as it would for a gallery
		// pick.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		systemResult(auth, Intent.ACTION_PICK, new Intent().setData(picked));
		waitFor(() -> auth.get().isFinishing());

		// A renzheng value of 1 in the cached user is what makes the profile show the waiting
		// badge checked below.
		assertEquals(1, cachedUser().getRenzheng());
		// below is the screen that opened auth; it is taken before auth is left.
		Screen<?> update = auth.below;
		back(auth);
		click(update, R.id.title_logo);
		back(update);
		ImageView badge = (ImageView) update.below.get().findViewById(R.id.imageView_type);
		assertEquals(R.drawable.authentication_wait, shadowOf(badge.getBackground()).getCreatedFromResId());
	}

	// ---- 7. log out ----

	@Test
	public void logOutClearsTheCacheAndShowsHome() throws Exception {
		logIn(main, "13812345678", "abc12345");

		click(main, R.id.login_button);
		waitFor(() -> true);

		assertNull(cache().getAsObject("userInfo"));
		assertTrue(main.get().getSupportFragmentManager()
				.findFragmentById(R.id.relativelayout_home_frag) instanceof HomePageFragment);
		assertEquals("示例网", text(main, R.id.title_name));
		// After logout, the fourth home button leads to login again.
		click(main, R.id.home_btn4);
		assertEquals(LogInActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- the steps a user takes ----

	/** Logs in, then 我的资料 → 编辑 → the row that opens the given screen. */
	private <T extends Activity> Screen<T> fromProfile(int rowId, Class<T> cls) throws Exception {
		logIn(main, "13812345678", "abc12345");
		click(main, R.id.mydata);
		Screen<MyHomePageActivity> home = open(main, MyHomePageActivity.class);
		click(home, R.id.delete);
		Screen<UpdateUserInfoActivity> update = open(home, UpdateUserInfoActivity.class);
		// rowId picks the editor row to tap, so cls must be the activity that row starts.
		click(update, rowId);
		return open(update, cls);
	}

	/** Taps a row of the profile editor and opens the ChangeInfoActivity it starts. */
	private static Screen<ChangeInfoActivity> row(Screen<UpdateUserInfoActivity> update, int rowId) throws Exception {
		click(update, rowId);
		return open(update, ChangeInfoActivity.class);
	}

	/** Gets the code the SMS service wrote to the log for the number typed. */
	private static String requestCode(Screen<RegisterandRetrieveActivity> screen) throws Exception {
		click(screen, R.id.code_btn);
		waitFor(() -> "验证码已经发送".equals(ShadowToast.getTextOfLatestToast()));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		// Takes the newest SMSSDK log line, whose last four characters are the code.
		String msg = logs.get(logs.size() - 1).msg;
		return msg.substring(msg.length() - 4);
	}

	/** The system app (camera, gallery) the screen opened answers with a result. */
	private static void systemResult(Screen<?> screen, String action, Intent data) {
		// Takes both the started-for-result entry and the matching plain started entry, so later
		// next-started checks see only newer activities.
		ShadowActivity.IntentForResult started = shadowOf(screen.get()).getNextStartedActivityForResult();
		shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(action, started.intent.getAction());
		// Pauses and stops before the result is delivered, and resumes after, following the order
		// the system uses when another app returns.
		screen.ctrl.pause().stop().restart();
		// The request is matched by its Intent, and onActivityResult receives RESULT_OK with data.
		shadowOf(screen.get()).receiveResult(started.intent, Activity.RESULT_OK, data);
		screen.ctrl.resume();
	}

	/** The server's user with the given field value. */
	private static JsonObject server(String field, String value) {
		for (JsonElement e : StubServer.data().getAsJsonArray("users")) {
			// Compares values as strings, so a numeric field such as userId matches "1001".
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		// Fails the test instead of returning null when no user matches.
		throw new AssertionError("no user " + field + "=" + value);
	}
}
