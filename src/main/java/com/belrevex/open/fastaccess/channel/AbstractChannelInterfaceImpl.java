/*
 * Shares what channel implementations have in common: the package info, the game's login and pay
 * callbacks, and the channel session fields. validateSid posts that session to the login open API
 * and returns the parsed user. getCallBackInfo builds the string that goes with a payment, and
 * exit forgets the session; the lifecycle defaults do nothing.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.FutureTask;

/**
 * 渠道接入的公共部分: 登录验证、支付回调信息、默认的生命周期方法
 */
public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {

	protected BuildPackageInfo buildPackageInfo;

	protected LoginCallback loginCallback;

	protected PayCallback payCallback;

	/**
	 * 渠道登录的扩展参数, 已是查询串片段 (&data=...)
	 */
	protected String extendInfo;

	protected String sessionId;

	protected String channelUid;

	public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		this.buildPackageInfo = buildPackageInfo;
	}

	@Override
	public void setUserExtData(Context context, Map<String, String> userExtData) {
		setUserExtData0(context, userExtData);
	}

	protected abstract void setUserExtData0(Context context, Map<String, String> userExtDataForChannelMap);

	/**
	 * 到平台开放接口验证渠道登录; 请求在另一线程进行 (主线程不能访问网络), 等待其结果
	 */
	protected ReturnValue<UserLoginResponse> validateSid(Context context) {
		// The task runs on its own thread while the caller blocks in get, so the result comes back
		// as if the call were synchronous.
		FutureTask<ReturnValue<UserLoginResponse>> task = new FutureTask<ReturnValue<UserLoginResponse>>(this::requestValidateSid);
		new Thread(task).start();
		try {
			return task.get();
		} catch (Exception e) {
			// An interrupt, or an exception escaping the task, ends as a failed ReturnValue
			// carrying the exception's text.
			return new ReturnValue<UserLoginResponse>(false, null, String.valueOf(e));
		}
	}

	private ReturnValue<UserLoginResponse> requestValidateSid() {
		try {
			String channelId = buildPackageInfo.getChannelInfo().getId();
			// Each value is URL-encoded, so a sessionId of "a b" is sent as "a+b". A null
			// sessionId or channelUid makes encode throw, so the request fails before connecting.
			// extendInfo is appended as it is.
			String body = "sessionId=" + URLEncoder.encode(sessionId, "UTF-8") + "&channelUid=" + URLEncoder.encode(channelUid, "UTF-8")
					+ "&channelId=" + URLEncoder.encode(channelId, "UTF-8") + (extendInfo == null ? "" : extendInfo);
			HttpURLConnection conn = (HttpURLConnection) new URL(buildPackageInfo.getLoginOpenApiUrl() + "/validate_sid.hl").openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Statuses of 400 and above read the error stream, which may be null, hence the null
			// check in the read loop.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			JSONObject json = JSON.parseObject(text.toString("UTF-8"));
			if (json != null && json.getBooleanValue("success")) {
				return new ReturnValue<UserLoginResponse>(true, json.getObject("user", UserLoginResponse.class), null);
			}
			// When the body parses to no object, the status is reported instead, e.g. "HTTP 502".
			return new ReturnValue<UserLoginResponse>(false, null, json == null ? "HTTP " + conn.getResponseCode() : json.getString("msg"));
		} catch (Exception e) {
			return new ReturnValue<UserLoginResponse>(false, null, String.valueOf(e));
		}
	}

	/**
	 * 随支付一起回到充值回调的信息: 渠道ID与游戏订单号
	 */
	protected String getCallBackInfo(String orderId) {
		// With channel ID "7" and order "A42", this yields "7|A42".
		return buildPackageInfo.getChannelInfo().getId() + "|" + orderId;
	}

	/**
	 * 退出时忘记已登录的用户
	 */
	public void exit() {
		sessionId = null;
		channelUid = null;
		extendInfo = null;
	}

	@Override
	public void switchAccount(Context context) {
	}

	@Override
	public void onResume(Context context) {
	}

	@Override
	public void onPause(Context context) {
	}
}
