// Stand-in for xUtils 2's com.lidroid.xutils.util.PreferencesCookieStore (no registry serves xUtils here):
// keeps the cookies that answers set (name=value, attributes dropped) in SharedPreferences, so they
// survive a restart; HttpUtils sends them back, clear() forgets them.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class PreferencesCookieStore {
	private static final String COOKIE_PREFS = "CookiePrefsFile";

	private final SharedPreferences cookiePrefs;

	public PreferencesCookieStore(Context context) {
		cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Keyed by name alone, so a same-named cookie from another host replaces this one; xUtils keys
	 * each cookie by name and domain.
	 */
	public void addCookie(String name, String value) {
		cookiePrefs.edit().putString(name, value).commit();
	}

	/** The cookies kept, name to value. */
	public Map<String, String> getCookies() {
		Map<String, String> cookies = new LinkedHashMap<String, String>();
		for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
			cookies.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return cookies;
	}

	/** No expiry date is kept, so nothing is ever removed here. */
	public boolean clearExpired(Date date) {
		return false;
	}

	public void clear() {
		cookiePrefs.edit().clear().commit();
	}
}
