/*
 * Process-wide key-value store shared by the SDK screens. put and get synchronize on the one
 * instance, and a missing key reads as null.
 */
package com.fenletro.sdk.service;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 内共享的数据
 */
public class Session {
	private static final Session session = new Session();

	private final Map<String, Object> data = new HashMap<String, Object>();

	private Session() {
	}

	public static Session getSession() {
		return session;
	}

	public synchronized void put(String key, Object value) {
		data.put(key, value);
	}

	public synchronized Object get(String key) {
		return data.get(key);
	}
}
