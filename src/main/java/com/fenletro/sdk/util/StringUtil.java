/*
 * True for null or a zero-length string; whitespace counts as text.
 */
package com.fenletro.sdk.util;

public class StringUtil {

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
