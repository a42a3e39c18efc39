/*
 * Immutable outcome of an operation: a success flag, a value and a message. validateSid leaves
 * value null on failure and msg null on success.
 */
package com.belrevex.open.fastaccess.channel;

public class ReturnValue<T> {

	private final boolean success;

	private final T value;

	private final String msg;

	public ReturnValue(boolean success, T value, String msg) {
		this.success = success;
		this.value = value;
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public T getValue() {
		return value;
	}

	public String getMsg() {
		return msg;
	}
}
