/*
 * Server addresses for the download pages. DOWNLOAD_PAGE_URL appends a page path to BASE_URL.
 */
package com.quaterio;

public class IP {
	public final static String DOWNLOAD_URL = "http://203.0.113.10/welcome/download/android_ios.jsp";
	public final static String IOS_DOWNLOAD_URL = "#";

	public final static String BASE_URL = "http://203.0.113.10/";
	public static final String DOWNLOAD_PAGE_URL = BASE_URL
			+ "welcome/download.jsp";
}
