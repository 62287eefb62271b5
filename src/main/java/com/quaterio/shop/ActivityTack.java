/*
 * Keeps one process-wide list of activities so that all of them can be finished together when the
 * app exits.
 */
package com.quaterio.shop;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的Activity，退出程序时一起关闭
 */
public class ActivityTack {
	private static ActivityTack instance = new ActivityTack();

	/**
	 * Activities are only added, never removed one by one, so each stays referenced until exit
	 * clears the list; adding one twice stores it twice.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	private ActivityTack() {
	}

	public static ActivityTack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every activity held, then forgets them.
	 */
	public void exit(Context context) {
		for (Activity activity : activityList) {
			// Skipping activities already finishing avoids a second finish call.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
