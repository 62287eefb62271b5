package cn.telderex.android.appfuse.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.os.Parcelable;

/**
 * 启动另一个页面的请求，参数作为 Intent 的 extra 传给被启动的页面
 */
public class Request {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	void putParams(Intent intent) {
		for (Map.Entry<String, Object> param : params.entrySet()) {
			Object value = param.getValue();
			if (value instanceof Parcelable) {
				intent.putExtra(param.getKey(), (Parcelable) value);
			} else if (value == null || value instanceof Serializable) {
				// Bundle 保存对象本身，getBooleanExtra、getIntExtra 等按原类型读取
				intent.putExtra(param.getKey(), (Serializable) value);
			} else {
				intent.putExtra(param.getKey(), value.toString());
			}
		}
	}
}
