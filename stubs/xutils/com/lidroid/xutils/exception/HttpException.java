// Replacement for the outside library xUtils 2 (not served by any registry here): only what this project calls.
package com.lidroid.xutils.exception;

/** The HTTP status of a failed request, 0 when no connection was made. */
public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
