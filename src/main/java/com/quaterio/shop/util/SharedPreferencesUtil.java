/*
 * Persists the facade's current user as JSON, with the login flag, in private preferences, and
 * reads them back after a restart. updateUserInformation must be called after the facade's user or
 * login state changes for the saved copy to follow; getUser and isLogin only read what was last
 * saved.
 */
package com.quaterio.shop.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.User;
import com.quaterio.shop.MealShopApplication;

/**
 * 保存当前用户和登录状态，程序重启时恢复
 */
public class SharedPreferencesUtil {
	private static final String PREFS_NAME = "user_information";
	private static final String KEY_USER = "user";
	private static final String KEY_IS_LOGIN = "isLogin";

	private static SharedPreferencesUtil instance = new SharedPreferencesUtil();

	public static SharedPreferencesUtil getInstance() {
		return instance;
	}

	/**
	 * Taken from the current application each time, so a new application object (a restart, or
	 * each test) reads its own preferences.
	 */
	private SharedPreferences preferences() {
		return MealShopApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Saves ModelFacade.facade's user as JSON, with its login state.
	 */
	public void updateUserInformation() {
		User me = ModelFacade.facade.getMe();
		// A null user is written as null, which the editor treats as removing the key, so getUser
		// then returns null; commit writes synchronously before returning.
		preferences().edit()
				.putString(KEY_USER, me == null ? null : new Gson().toJson(me))
				.putBoolean(KEY_IS_LOGIN, ModelFacade.facade.isLogin())
				.commit();
	}

	/**
	 * The saved user, or null when none was saved.
	 */
	public User getUser() {
		String json = preferences().getString(KEY_USER, null);
		if (json == null) {
			return null;
		}
		return new Gson().fromJson(json, User.class);
	}

	public boolean isLogin() {
		// False when nothing was ever saved.
		return preferences().getBoolean(KEY_IS_LOGIN, false);
	}
}
