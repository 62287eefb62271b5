/*
 * Formats dates with fixed patterns in the default time zone and locale, making a new
 * SimpleDateFormat on every call so that no formatter is shared between threads.
 */
package com.quaterio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期的格式化
 */
public class StringUtil {

	/**
	 * For example "2015-06-01 14:30"; the time starts at index 11.
	 */
	public static String formateDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * For example "2015-06-01".
	 */
	public static String formateDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
