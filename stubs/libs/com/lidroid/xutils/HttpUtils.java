// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (no registry serves xUtils here): sends a POST
// with java.net.HttpURLConnection on a background thread (query parameters in the URL, files as
// multipart/form-data, cookies from and to the cookie store) and reports the UTF-8 answer body or the
// failure to the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpUtils {
	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	private static final String BOUNDARY = "----xUtilsStandInBoundary7MA4YWxkTrZu0gW";

	private PreferencesCookieStore cookieStore;
	private int timeout = DEFAULT_TIMEOUT;

	public HttpUtils configCookieStore(PreferencesCookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	/** In milliseconds, for connecting and for reading; 0 keeps the default. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		callBack.onStart();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(withQuery(url, params)).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method.name());
					conn.setUseCaches(false);
					conn.setDoOutput(true);
					// Every kept cookie goes to every host here; xUtils's HttpClient sends only
					// those whose domain and path match the request.
					String cookieHeader = cookieHeader();
					if (cookieHeader != null) {
						conn.setRequestProperty("Cookie", cookieHeader);
					}
					List<Object[]> files = params == null ? null : params.getBodyParams();
					if (files != null && !files.isEmpty()) {
						conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					}
					// onLoading is never called here, unlike xUtils, which reports upload and
					// download progress through it.
					OutputStream out = conn.getOutputStream();
					if (files != null && !files.isEmpty()) {
						writeMultipart(out, files);
					}
					out.close();

					int code = conn.getResponseCode();
					keepCookies(conn);
					if (code >= 300) {
						String message = conn.getResponseMessage();
						conn.disconnect();
						failure(mainHandler, callBack, new HttpException(code, message), message);
						return;
					}
					InputStream in = conn.getInputStream();
					final String body = readAll(in);
					in.close();
					conn.disconnect();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body));
						}
					});
				} catch (IOException e) {
					failure(mainHandler, callBack, new HttpException(e), e.getMessage());
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static void failure(Handler mainHandler, final RequestCallBack<String> callBack,
			final HttpException error, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	private static String withQuery(String url, RequestParams params) throws IOException {
		if (params == null || params.getQueryStringParams().isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		for (String[] pair : params.getQueryStringParams()) {
			sb.append(separator).append(URLEncoder.encode(pair[0], "UTF-8"));
			if (pair[1] != null) {
				sb.append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
			}
			separator = '&';
		}
		return sb.toString();
	}

	private String cookieHeader() {
		if (cookieStore == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> cookie : cookieStore.getCookies().entrySet()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(cookie.getKey()).append('=').append(cookie.getValue());
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private void keepCookies(HttpURLConnection conn) {
		if (cookieStore == null) {
			return;
		}
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie")) {
				continue;
			}
			for (String setCookie : header.getValue()) {
				String pair = setCookie.split(";", 2)[0];
				int eq = pair.indexOf('=');
				if (eq > 0) {
					cookieStore.addCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
	}

	private static void writeMultipart(OutputStream out, List<Object[]> files) throws IOException {
		for (Object[] part : files) {
			String key = (String) part[0];
			File file = (File) part[1];
			StringBuilder head = new StringBuilder();
			head.append("--").append(BOUNDARY).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(key)
					.append("\"; filename=\"").append(file.getName()).append("\"\r\n");
			head.append("Content-Type: application/octet-stream\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), "UTF-8");
	}
}
