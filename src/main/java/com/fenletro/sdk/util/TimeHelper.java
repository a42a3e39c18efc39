/*
 * Formats the current time with the given SimpleDateFormat pattern, using the default locale and
 * time zone.
 */
package com.fenletro.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHelper {

	/**
	 * 按格式返回当前时间
	 */
	public static String getTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
