// Stand-in for JPush's cn.jpush.android.api.JPushInterface, a push service client (no registry serves
// JPush here): keeps the alias the app registers and answers success; a push reaches the app as a
// broadcast of ACTION_MESSAGE_RECEIVED with the message in EXTRA_MESSAGE, sent by whoever delivers it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/**
	 * Answers 0 at once here; JPush answers asynchronously after its server replies.
	 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
