/*
 * Receives a HttpManager request's start and end through onProgress, and then its Response.
 */
package com.fenletro.sdk.net;

public interface IHttpListener {

	void onResult(int action, Response response);

	void onProgress(boolean max);
}
