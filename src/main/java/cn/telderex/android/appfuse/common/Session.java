package cn.telderex.android.appfuse.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间传递对象的静态存放处
 */
public class Session {

	private static final Map<String, Object> values = new HashMap<String, Object>();

	public static synchronized void addSession(String key, Object value) {
		values.put(key, value);
	}

	public static synchronized Object get(String key) {
		return values.get(key);
	}

	public static synchronized Object getAndRemove(String key) {
		return values.remove(key);
	}
}
