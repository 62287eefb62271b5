/*
 * Sends POST requests through xUtils HttpUtils and turns each JSON reply into the endpoint's
 * response class before reporting to an HttpCallBack. One lazily created instance holds the
 * timeout, and all calls share one static cookie store, so server session cookies carry over
 * between requests. Each call checks connectivity, adds the user id, shows an optional wait dialog
 * and routes the parsed reply to success, failure or the login screen.
 */
package com.quaterio.shop.http;

import android.content.Context;
import android.content.Intent;

import cn.telderex.StringUtil;
import cn.telderex.android.appfuse.common.AppInformationUtil;
import cn.telderex.android.appfuse.common.FileLog;
import cn.telderex.android.appfuse.common.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quaterio.Constant;
import com.quaterio.client.model.ModelFacade;
import com.quaterio.model.User;
import com.quaterio.response.BaseResponse;
import com.quaterio.shop.MealShopApplication;
import com.quaterio.shop.activity.LoginActivity;
import com.quaterio.shop.view.WaitDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.util.Date;

public class ParameterConnect {
	private static ParameterConnect parameterConnect = null;
	/**
	 * In milliseconds; connectPost resets it to 6000 after every send, so a value set with
	 * setTimeOut applies only to the next request.
	 */
	private int timeOut = 6000;

	public static ParameterConnect getInstance() {
		if (parameterConnect == null) {
			parameterConnect = new ParameterConnect();
			
			// clearExpired returning false means expired cookies are kept when the store is asked
			// to purge them.
			cookieStore = new PreferencesCookieStore(MealShopApplication.getInstance()){
				@Override
				public boolean clearExpired(Date date) {
					return false;
				}
			};
		}
		return parameterConnect;
	}

	private static PreferencesCookieStore cookieStore;
	public void connectPost(final Context ctx, final int requestCode,
			final Url url, RequestParams params, final String message,
			final HttpCallBack callBack) {
		// When offline, no request is sent, the caller hears only through notOnlineCallBack, and
		// the timeout is reset just as after a send.
		if (!AppInformationUtil.isOnline(ctx)) {
			ToastUtil.showLong(MealShopApplication.getInstance(), "网络不可用");
			setTimeOut(6000);
			callBack.notOnlineCallBack(requestCode, "网络不可用");
			return;
		}
		
		User me = ModelFacade.facade.getMe();
		// Logged-in requests carry the user id as a query parameter; before login the params go
		// out unchanged.
		if(me != null)
		{
			params.addQueryStringParameter(Constant.K_USER_ID,
					me.getId() + "");
		}

		HttpUtils http = new HttpUtils();
	      // A new HttpUtils is made per call, but the cookie store is the shared static one.
	      http.configCookieStore(cookieStore);
		http.configTimeout(timeOut);

		http.send(HttpRequest.HttpMethod.POST, url.UrlPath, params,
				new RequestCallBack<String>() {
					private WaitDialog mWaitDialog;

					@Override
					public void onStart() {
						if (!StringUtil.isEmpty(message)) {
							mWaitDialog = new WaitDialog(ctx, message);
							mWaitDialog.show();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (mWaitDialog != null) {
							try {
								mWaitDialog.dismiss();
							} catch (Exception e) {
								FileLog.e("ParameterConnect", "dismiss dialog failed but catched", e);
							}
						}
						String result = arg0.result;
						BaseResponse baseResponse;
						try {
							baseResponse = new Gson().fromJson(result,
									url.responseClass);
						} catch (JsonSyntaxException e) {
							// 不是JSON的应答（如代理或服务器的错误页）按没有应答处理
							baseResponse = null;
						}
						if (baseResponse == null) {
							callBack.onFailureCallBack(requestCode, null,
									"服务器没有应答！");
							return;
						}
						// A result code of -1 opens LoginActivity and returns without calling
						// either callback method, so the caller gets no reply for this request.
						if (baseResponse.getResultCode() == -1) {
							Intent intent = new Intent(ctx, LoginActivity.class);
							ctx.startActivity(intent);
							return;
						}
						// isOk decides the outcome; otherwise the server's own message becomes the
						// failure text, with no exception.
						if (baseResponse.isOk()) {
							callBack.onSuccessCallBack(requestCode,
									baseResponse);
						} else {
							callBack.onFailureCallBack(requestCode, null,
									baseResponse.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A dialog exists only when a message was given, matching the check in
						// onStart.
						if (!StringUtil.isEmpty(message)) {
							mWaitDialog.dismiss();
						}
						callBack.onFailureCallBack(requestCode, arg0, arg1);
					}

				});
		setTimeOut(6000);
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

}
