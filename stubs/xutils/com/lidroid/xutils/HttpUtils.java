// Replacement for the outside library xUtils 2 (not served by any registry here): only what this project calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A request on a background thread through HttpURLConnection; the callback runs on the main thread. */
public class HttpUtils {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing in this stub, unlike xUtils, whose send hands back an HttpHandler that can
	 * cancel the request; a caller here has no way to stop a request once it has started.
	 */
	public <T> void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
		new Thread() {
			@Override
			public void run() {
				int status = 0;
				String text;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					if (method == HttpMethod.POST && params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(params.getBody().getBytes("UTF-8"));
						out.close();
					}
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						bytes.write(buf, 0, n);
					}
					text = bytes.toString("UTF-8");
				} catch (Exception e) {
					text = String.valueOf(e);
				}
				final int code = status;
				final String result = text;
				handler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (code >= 200 && code < 400) {
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						} else {
							callBack.onFailure(new HttpException(code, result), result);
						}
					}
				});
			}
		}.start();
	}
}
