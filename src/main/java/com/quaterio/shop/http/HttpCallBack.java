/*
 * Receives the outcome of a request identified by its requestCode: subclasses must handle a parsed
 * success, while a failure or a request that was never sent is only logged unless a subclass
 * overrides it.
 */
package com.quaterio.shop.http;

import android.util.Log;

import com.quaterio.response.BaseResponse;
import com.lidroid.xutils.exception.HttpException;

/**
 * ParameterConnect的回调：成功的应答必须处理，失败和无网络默认只记日志
 */
public abstract class HttpCallBack {
	private static final String TAG = "HttpCallBack";

	public abstract void onSuccessCallBack(int requestCode, BaseResponse response);

	public void onFailureCallBack(int requestCode, HttpException error, String msg) {
		Log.w(TAG, "request " + requestCode + " failed: " + msg, error);
	}

	public void notOnlineCallBack(int requestCode, String msg) {
		Log.w(TAG, "request " + requestCode + " not sent: " + msg);
	}
}
