// The stand-in backend (stands in for the app's server at BASE_URL): one call as the backend reads it,
// with its query string parameters (UTF-8 URL-encoded), the files of its multipart/form-data body and
// its session cookie.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpCall {
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final String sessionToken;

	HttpCall(HttpExchange exchange) throws IOException {
		String p = exchange.getRequestURI().getRawPath();
		path = decode(p.startsWith("/") ? p.substring(1) : p);
		parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, boundaryOf(contentType));
		} else if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			parseQuery(new String(body, StandardCharsets.UTF_8));
		}
		sessionToken = cookie(exchange, "JSESSIONID");
	}

	public String get(String name) {
		return params.get(name);
	}

	public Long getLong(String name) {
		String v = params.get(name);
		if (v == null || v.trim().isEmpty() || v.equals("null")) {
			return null;
		}
		try {
			return Long.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public Integer getInt(String name) {
		Long v = getLong(name);
		return v == null ? null : Integer.valueOf(v.intValue());
	}

	public Float getFloat(String name) {
		String v = params.get(name);
		if (v == null) {
			return null;
		}
		try {
			return Float.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean getBoolean(String name) {
		return "true".equalsIgnoreCase(params.get(name));
	}

	private void parseQuery(String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? null : decode(pair.substring(eq + 1));
			if (!params.containsKey(name)) {
				params.put(name, value);
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String boundaryOf(String contentType) {
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				String b = part.substring("boundary=".length());
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		return null;
	}

	/**
	 * Each part is "--boundary CRLF headers CRLF CRLF content CRLF"; the last boundary ends with
	 * "--". A part with a filename is a file; a part without one is a parameter.
	 */
	private void parseMultipart(byte[] body, String boundary) {
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLine(body, start);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd < 0) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			int contentStart = headersEnd + 4;
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), contentStart);
			if (next < 0) {
				break;
			}
			byte[] content = new byte[next - contentStart];
			System.arraycopy(body, contentStart, content, 0, content.length);
			String name = headerValue(headers, "name");
			String filename = headerValue(headers, "filename");
			if (name != null) {
				if (filename != null) {
					files.put(name, content);
				} else if (!params.containsKey(name)) {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	private static int skipLine(byte[] body, int from) {
		int i = from;
		while (i < body.length && body[i] != '\n') {
			i++;
		}
		return i + 1;
	}

	private static String headerValue(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) {
				continue;
			}
			for (String item : line.substring(line.indexOf(':') + 1).split(";")) {
				item = item.trim();
				int eq = item.indexOf('=');
				if (eq > 0 && item.substring(0, eq).trim().equalsIgnoreCase(key)) {
					String v = item.substring(eq + 1).trim();
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
						v = v.substring(1, v.length() - 1);
					}
					return v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String cookie(HttpExchange exchange, String name) {
		if (exchange.getRequestHeaders().get("Cookie") == null) {
			return null;
		}
		for (String header : exchange.getRequestHeaders().get("Cookie")) {
			for (String pair : header.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).trim().equals(name)) {
					return pair.substring(eq + 1).trim();
				}
			}
		}
		return null;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
