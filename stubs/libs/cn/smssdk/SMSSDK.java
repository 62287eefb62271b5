// Stand-in for Mob SMSSDK's cn.smssdk.SMSSDK, an SMS verification service (no registry serves it here):
// getVerificationCode makes a random 6-digit code per phone and "sends" it by logging it (tag SMSSDK),
// submitVerificationCode compares it; each step is reported to the registered EventHandlers on a
// background thread, as the service's answers would arrive.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final String TAG = "SMSSDK";
	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * The appkey and secret are ignored here; the real SDK needs them to reach its service.
	 */
	public static void initSDK(Context context, String appkey, String appSecrect) {
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	/**
	 * Any country and phone are accepted here; the real service reports RESULT_ERROR for numbers
	 * it rejects.
	 */
	public static void getVerificationCode(final String country, final String phone) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				String code = String.format("%06d", random.nextInt(1000000));
				synchronized (codes) {
					codes.put(country + " " + phone, code);
				}
				Log.i(TAG, "verification code sent to +" + country + " " + phone + ": code=" + code);
				report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
			}
		});
	}

	public static void submitVerificationCode(final String country, final String phone, final String code) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				boolean match;
				synchronized (codes) {
					String sent = codes.get(country + " " + phone);
					match = sent != null && sent.equals(code);
					if (match) {
						codes.remove(country + " " + phone);
					}
				}
				if (match) {
					report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
				} else {
					report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
							new Throwable("verification code is wrong for +" + country + " " + phone));
				}
			}
		});
	}

	private static void report(int event, int result, Object data) {
		for (EventHandler handler : handlers) {
			handler.afterEvent(event, result, data);
		}
	}
}
