/*
 * Base of every reply type here: a result code plus a message, serializable so subclasses can be
 * passed whole.
 */
package com.quaterio.response;

import java.io.Serializable;

/**
 * 后台的响应：resultCode 为 0 表示成功，-1 表示没有登录，其他值表示失败，msg 说明原因
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int resultCode;
	private String msg;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * True only for code 0; -1 (not logged in) and every other code both give false.
	 */
	public boolean isOk() {
		return resultCode == 0;
	}
}
