/*
 * Builds the login form, prefilled from the last successful login, and reports the outcome to a
 * LoginStateInfo. A login click hashes the password with MD5 and sends it, with the account and
 * Session's "app_id", through HttpManagerImpl.doLogin. The answer finishes the hosting activity,
 * then calls onLoginSuccess with the JSON from onLogin or onLoginFailed with a message. Close and
 * back both go through cancel.
 */
package com.fenletro.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenletro.sdk.common.Global;
import com.fenletro.sdk.domain.Regist;
import com.fenletro.sdk.net.IHttpListener;
import com.fenletro.sdk.net.Response;
import com.fenletro.sdk.net.httpImpl.HttpManagerImpl;
import com.fenletro.sdk.service.Session;
import com.fenletro.sdk.util.FileUtil;
import com.fenletro.sdk.util.MD5;
import com.lidroid.xutils.DbUtils;

import org.json.JSONObject;

/**
 * 登录界面: 帐号、密码、登录与关闭
 */
public class LoginView extends FrameLayout implements View.OnClickListener {

	/**
	 * 登录结果回调
	 */
	public interface LoginStateInfo {
		/**
		 * Receives the JSON text built by onLogin.
		 */
		void onLoginSuccess(String userInfo);

		void onLoginFailed(String loginFailedInfo);

		void onLoginCancel();
	}

	private final Activity activity;
	private final LoginStateInfo loginCall;
	private final EditText editAccount;
	private final EditText editPassword;
	private final Button login;
	private final Button close;

	public LoginView(Activity activity, LoginStateInfo loginCall) {
		super(activity);
		this.activity = activity;
		this.loginCall = loginCall;
		inflate(activity, FileUtil.getResIdFromFileName(activity, "layout", "lewan_login"), this);
		editAccount = (EditText) findViewById(FileUtil.getResIdFromFileName(activity, "id", "lewan_login_account"));
		editPassword = (EditText) findViewById(FileUtil.getResIdFromFileName(activity, "id", "lewan_login_password"));
		login = (Button) findViewById(FileUtil.getResIdFromFileName(activity, "id", "lewan_login_btn"));
		close = (Button) findViewById(FileUtil.getResIdFromFileName(activity, "id", "lewan_login_close"));
		login.setOnClickListener(this);
		close.setOnClickListener(this);
		// These are the keys onLogin writes, so the form shows the last account that logged in;
		// absent keys give empty fields.
		SharedPreferences sp = activity.getSharedPreferences("currentlogin_file", Context.MODE_PRIVATE);
		editAccount.setText(sp.getString("current_name", ""));
		editPassword.setText(sp.getString("current_password", ""));
	}

	@Override
	public void onClick(View v) {
		if (v == close) {
			cancel();
			return;
		}
		final String account = editAccount.getText().toString();
		final String password = editPassword.getText().toString();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			Toast.makeText(activity, "请输入帐号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The button stays disabled, since every answer finishes the activity.
		login.setEnabled(false);
		// With no "app_id" in Session, String.valueOf yields "null".
		final String appId = String.valueOf(Session.getSession().get("app_id"));
		((HttpManagerImpl) HttpManagerImpl.getInstance()).doLogin(1, account, MD5.md5(password), appId, null, new IHttpListener() {

			@Override
			public void onResult(int action, Response response) {
				String userInfo = null;
				String failInfo;
				try {
					JSONObject json = new JSONObject(response.body);
					failInfo = json.optString("msg");
					if (json.getBoolean("success")) {
						userInfo = onLogin(json, account, password, appId);
					}
				} catch (Exception e) {
					// A body that is not JSON, a missing "success", or any error in onLogin
					// replaces the message with this text and the status.
					failInfo = "网络连接失败 " + response.status;
				}
				// The activity is finished before the callback, so the callback runs with the
				// login screen already closing.
				activity.finish();
				if (userInfo != null) {
					loginCall.onLoginSuccess(userInfo);
				} else {
					loginCall.onLoginFailed(failInfo);
				}
			}

			@Override
			public void onProgress(boolean max) {
			}
		}, null);
	}

	/**
	 * 保存登录的帐号, 返回给 LoginStateInfo 的用户信息
	 */
	private String onLogin(JSONObject json, String account, String password, String appId) throws Exception {
		// Global and the preferences are written before the response fields are read. A response
		// missing one of those fields therefore still leaves them saved, even though the login is
		// reported as failed.
		Global.userName = account;
		Global.password = password;
		Global.contact = json.optString("contact");
		Global.mAppId = appId;
		activity.getSharedPreferences("currentlogin_file", Context.MODE_PRIVATE).edit()
				.putString("current_name", account).putString("current_password", password).commit();
		Regist regist = new Regist();
		regist.code = account;
		regist.password = password;
		DbUtils.create(activity, "userInfo.db").save(regist);
		JSONObject userInfo = new JSONObject();
		// getString throws when a field is absent, which the caller reports as a failed login; the
		// password passed on is the MD5 hex, not the typed text.
		userInfo.put("code", json.getString("code"));
		userInfo.put("userId", json.getString("userId"));
		userInfo.put("token", json.getString("token"));
		userInfo.put("password", MD5.md5(password));
		userInfo.put("registTime", json.getString("registTime"));
		userInfo.put("channelId", json.getString("channelId"));
		return userInfo.toString();
	}

	/**
	 * 关闭或返回: 取消登录
	 */
	public void cancel() {
		// The activity is finished first and the callback told second, the same order as for a
		// finished request.
		activity.finish();
		loginCall.onLoginCancel();
	}
}
