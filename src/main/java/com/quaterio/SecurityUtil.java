/*
 * Turns a password into its SHA-256 digest written as lower-case hex, a fixed 64-character string.
 * A null password fails on getBytes.
 */
package com.quaterio;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码摘要：只有摘要离开手机
 */
public class SecurityUtil {

	/**
	 * The SHA-256 digest of the password's UTF-8 bytes, as 64 lower-case hex digits.
	 */
	public static String digestPassword(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] digest = md.digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask turns the signed byte into 0 to 255, and %02x pads it to two digits:
				// byte -1 becomes 255, written "ff", and byte 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256 and UTF-8, so these checked exceptions are
			// rethrown unchecked instead of being declared to callers.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
