// Replacement for the outside library xUtils 2 (not served by any registry here): only what this project calls.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
