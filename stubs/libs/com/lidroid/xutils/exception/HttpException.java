// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (no registry serves xUtils here):
// the failure handed to RequestCallBack.onFailure, an HTTP error status or an I/O error.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
