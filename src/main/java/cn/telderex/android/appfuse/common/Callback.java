package cn.telderex.android.appfuse.common;

import android.content.Context;

/**
 * 异步操作的回调，子类覆盖需要的方法
 */
public class Callback {

	public Context ctx;

	public Callback(Context ctx) {
		this.ctx = ctx;
	}

	public <T> void onSuccess(T data) {
	}

	public <T> void onFail(T data) {
	}

	public <T> void update(T data) {
	}
}
