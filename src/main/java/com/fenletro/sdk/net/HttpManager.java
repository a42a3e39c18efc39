/*
 * Runs one request per send. The subclass supplies the URL, the body and handleData; the request
 * runs on a new thread, and the listeners hear the result on the main thread.
 */
package com.fenletro.sdk.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 请求在后台线程执行, 结果回到主线程
 */
public abstract class HttpManager {

	protected abstract String getUrl(int action, Map<String, Object> sendData);

	protected abstract String getBody(int action, Map<String, Object> sendData);

	protected abstract Object handleData(int action, Map<String, Object> sendData, Response response);

	public void send(int action, Map<String, Object> sendData, IHttpListener httpListener) {
		send(action, sendData, httpListener, null);
	}

	public void send(final int action, final Map<String, Object> sendData, final IHttpListener httpListener,
			final IHttpListener localHttpListener) {
		// The URL and body are built on the caller's thread, and onProgress(true) is also called
		// there, before the thread starts.
		final String url = getUrl(action, sendData);
		final String body = getBody(action, sendData);
		final Handler handler = new Handler(Looper.getMainLooper());
		progress(httpListener, localHttpListener, true);
		new Thread() {
			@Override
			public void run() {
				final Response response = request(url, body);
				// handleData runs on the worker thread before the listeners are told, and its
				// return value is not used.
				handleData(action, sendData, response);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The listeners get onProgress(false) and then onResult, httpListener
						// first and localHttpListener second.
						progress(httpListener, localHttpListener, false);
						if (httpListener != null) {
							httpListener.onResult(action, response);
						}
						if (localHttpListener != null) {
							localHttpListener.onResult(action, response);
						}
					}
				});
			}
		}.start();
	}

	private static void progress(IHttpListener httpListener, IHttpListener localHttpListener, boolean max) {
		if (httpListener != null) {
			httpListener.onProgress(max);
		}
		if (localHttpListener != null) {
			localHttpListener.onProgress(max);
		}
	}

	private static Response request(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// With a null body nothing is written, so the request stays a GET; writing a body
			// makes HttpURLConnection send a POST.
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			return new Response(status, text.toString("UTF-8"));
		} catch (Exception e) {
			// Any failure becomes status 0 with the exception's text, including a timeout after 10
			// s connecting or 15 s reading.
			return new Response(0, String.valueOf(e));
		}
	}
}
