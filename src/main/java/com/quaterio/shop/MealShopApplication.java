/*
 * Runs once when the app process starts: exposes itself as a static instance, sets up the default
 * image loader, copies the screen size into AppVariable, and puts the saved user back into
 * ModelFacade.
 */
package com.quaterio.shop;

import android.app.Application;
import android.util.DisplayMetrics;

import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.User;
import com.quaterio.shop.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序：启动图片加载，记下屏幕大小，恢复上次保存的用户
 */
public class MealShopApplication extends Application {
	private static MealShopApplication instance;

	public static MealShopApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, so any code later in onCreate that calls getInstance gets this
		// object.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		AppVariable.WIDTH = metrics.widthPixels;
		AppVariable.HEIGHT = metrics.heightPixels;

		// 恢复保存的用户和登录状态
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
		User user = prefs.getUser();
		if (user != null) {
			ModelFacade.facade.setMe(user);
			// A saved user is restored even when logged out; login is replayed only if the saved
			// flag says the user was logged in.
			if (prefs.isLogin()) {
				ModelFacade.facade.login();
			}
		}
	}
}
