/*
 * Hosts a LoginView built with the LoginStateInfo stored in Session under "loginCall". Back is
 * turned into loginView.cancel, so leaving this way is reported as a cancelled login.
 */
package com.fenletro.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenletro.sdk.service.Session;
import com.fenletro.sdk.view.LoginView;

/**
 * 登录界面, 登录结束时关闭
 */
public class MainActivity extends Activity {
	private LoginView loginView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginView = new LoginView(this, (LoginView.LoginStateInfo) Session.getSession().get("loginCall"));
		setContentView(loginView);
	}

	@Override
	public void onBackPressed() {
		loginView.cancel();
	}
}
