// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (no registry serves xUtils here):
// the answer handed to RequestCallBack.onSuccess, its body in the public field result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
