/*
 * Starts the push client, registers this device under an alias, and turns incoming push messages
 * into order or shop status updates on ModelFacade.facade. init must run before any message can
 * arrive. The receiver does not use the singleton; it only routes each JSON message by the key it
 * carries.
 */
package com.quaterio.shop.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.telderex.android.appfuse.common.FileLog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.push.OrderStatusNotice;
import com.quaterio.push.ShopStatusNotice;

import java.util.Set;

/**
 * 推送：启动推送客户端并注册别名；接收推送消息，更新订单状态或店铺状态
 */
public class PushManagent {
	private static final String TAG = "PushManagent";

	private static PushManagent instance = new PushManagent();

	public static PushManagent getInstance() {
		return instance;
	}

	/**
	 * debug switches the push client's debug logging, and the alias lets the server address this
	 * device; a non-zero result code is only logged and is not retried.
	 */
	public void init(boolean debug, Context context, String alias) {
		JPushInterface.setDebugMode(debug);
		JPushInterface.init(context);
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				if (code != 0) {
					Log.w(TAG, "设置推送别名失败: " + alias + ", code " + code);
				}
			}
		});
	}

	/**
	 * Declared in the manifest for JPushInterface.ACTION_MESSAGE_RECEIVED. The message is JSON: one
	 * with an "orderId" is an OrderStatusNotice, one with a "shopId" a ShopStatusNotice.
	 */
	public static class PushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Other broadcasts delivered to this receiver are ignored.
			if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				return;
			}
			String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			// A message that is not a JSON object, or whose fields do not fit the notice class,
			// throws a runtime exception that is logged to file instead of escaping onReceive.
			try {
				JsonObject json = new JsonParser().parse(message).getAsJsonObject();
				Gson gson = new Gson();
				// orderId is tested first, so a message carrying both keys is treated as an order
				// notice.
				if (json.has("orderId")) {
					ModelFacade.facade.updateOrderStatus(gson.fromJson(json, OrderStatusNotice.class));
				} else if (json.has("shopId")) {
					ModelFacade.facade.updateShopStatus(gson.fromJson(json, ShopStatusNotice.class));
				} else {
					Log.w(TAG, "未知的推送消息: " + message);
				}
			} catch (RuntimeException e) {
				FileLog.w(TAG, "推送消息处理失败: " + message, e);
			}
		}
	}
}
