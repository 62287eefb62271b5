package cn.telderex.android.appfuse.common;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;

/**
 * 以 startActivityForResult 启动页面，并把返回结果交给等待它的处理者（只交一次）。
 * 启动者的 onActivityResult 须调用 {@link #onActivityResult(int, int, Intent)}。
 */
public class RequestHandler {

	public interface ReponseHandler {
		void process(int resultCode, Request req, Response response, Intent data);
	}

	private static class Waiting {
		Request request;
		ReponseHandler handler;
	}

	private static final Map<Integer, Waiting> waitings = new HashMap<Integer, Waiting>();
	/** FragmentActivity 只接受低 16 位的 requestCode */
	private static int lastRequestCode = 0;

	public static void sendRequest(Request req, ReponseHandler handler, Activity activity, Class<?> target) {
		Intent intent = new Intent(activity, target);
		if (req != null) {
			req.putParams(intent);
		}
		send(intent, req, handler, activity);
	}

	/** 启动任意 Intent（相册、相机、裁剪等），结果交给 handler */
	public static void sendRequest(Intent intent, ReponseHandler handler, Activity activity) {
		send(intent, null, handler, activity);
	}

	private static void send(Intent intent, Request req, ReponseHandler handler, Activity activity) {
		if (handler == null) {
			activity.startActivity(intent);
			return;
		}
		int requestCode = nextRequestCode();
		Waiting waiting = new Waiting();
		waiting.request = req;
		waiting.handler = handler;
		synchronized (waitings) {
			waitings.put(requestCode, waiting);
		}
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (RuntimeException e) {
			synchronized (waitings) {
				waitings.remove(requestCode);
			}
			throw e;
		}
	}

	private static synchronized int nextRequestCode() {
		lastRequestCode = lastRequestCode % 0xffff + 1;
		return lastRequestCode;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Waiting waiting;
		synchronized (waitings) {
			waiting = waitings.remove(requestCode);
		}
		if (waiting != null) {
			waiting.handler.process(resultCode, waiting.request, new Response(), data);
		}
	}
}
