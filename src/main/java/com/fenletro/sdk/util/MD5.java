/*
 * Hashes the UTF-8 bytes with MD5 into lower-case hex; any failure, a null text included, becomes
 * an IllegalStateException.
 */
package com.fenletro.sdk.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 小写十六进制的 MD5
	 */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// b & 0xff turns -1 into 255, printed as "ff", and 5 is padded to "05".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
