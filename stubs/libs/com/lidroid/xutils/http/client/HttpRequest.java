// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (no registry serves xUtils here):
// only its HttpMethod, the method HttpUtils.send uses.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
