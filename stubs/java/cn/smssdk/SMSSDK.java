// Plain stand-in for the SMS-verification sign-in service (no registry serves it). No SMS is sent: a fresh random code is
// written to the log (tag "SMSSDK"), a submitted code is checked against the one sent for that number, and the registered
// handlers hear the outcome on the main thread.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 1;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
	public static final int RESULT_COMPLETE = 1;
	private static final int RESULT_ERROR = 0;
	private static final String TAG = "SMSSDK";

	private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
	private static final Map<String, String> sent = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	/**
	 * appKey and appSecret are ignored here, unlike SMSSDK, which needs them to reach its service
	 * before any code can be requested.
	 */
	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static void registerEventHandler(EventHandler handler) {
		synchronized (handlers) {
			handlers.add(handler);
		}
	}

	public static void unregisterAllEventHandler() {
		synchronized (handlers) {
			handlers.clear();
		}
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (sent) {
			sent.put(country + phone, code);
		}
		Log.i(TAG, "code for +" + country + " " + phone + ": " + code);
		notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		boolean ok;
		synchronized (sent) {
			ok = code != null && code.equals(sent.get(country + phone));
			if (ok) {
				sent.remove(country + phone);
			}
		}
		if (ok) {
			notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new IllegalArgumentException("verification code does not match"));
		}
	}

	private static void notifyHandlers(final int event, final int result, final Object data) {
		final List<EventHandler> now;
		synchronized (handlers) {
			now = new ArrayList<EventHandler>(handlers);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : now) {
					handler.afterEvent(event, result, data);
				}
			}
		});
	}
}
