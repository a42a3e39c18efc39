package com.fenletro.sdk.net;

/**
 * 请求的结果: HTTP 状态码 (未连上时为 0) 与返回的文本 (未连上时为错误信息)
 */
public class Response {
	public final int status;
	public final String body;

	public Response(int status, String body) {
		this.status = status;
		this.body = body;
	}
}
