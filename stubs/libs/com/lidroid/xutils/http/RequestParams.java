// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (no registry serves xUtils here):
// the query string parameters and the files (multipart body) of a request sent by HttpUtils.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> queryStringParams = new ArrayList<String[]>();
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String key, File file) {
		bodyParams.add(new Object[] { key, file });
	}

	/** Each entry is {name, value}. */
	public List<String[]> getQueryStringParams() {
		return queryStringParams;
	}

	/** Each entry is {key (String), file (File)}. */
	public List<Object[]> getBodyParams() {
		return bodyParams;
	}
}
