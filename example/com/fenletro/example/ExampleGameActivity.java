/*
 * A demo game activity that implements all four callback interfaces itself. onCreate builds a
 * LEWANChannelInterfaceImpl from a BuildPackageInfo, initialises it and asks for a login. A
 * successful login submits role data and starts a payment. Either pay outcome logs out and exits,
 * a failed login exits directly, and onCustomExit finishes the activity. The channel field set in
 * onCreate is used by every method here that calls the channel.
 */
package com.fenletro.example;

import android.app.Activity;
import android.os.Bundle;

import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.impl.lewan.LEWANChannelInterfaceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's part, and no more: it fills the package info, creates the Lewan channel, calls it and prints
 * each callback. The intent gives the platform's URL ("platformUrl"), the goods and the price.
 */
public class ExampleGameActivity extends Activity implements InitCallback, LoginCallback, PayCallback, ExitCallback {
	/**
	 * Given to ChannelInfo as its extendInfo; the keys are those listed in ChannelInfo's comment.
	 */
	public static final String CHANNEL_CONFIG = "{\"appId\":\"1001\",\"privateKey\":\"game-private\",\"publicKey\":\"lewan-public\",\"debug\":\"1\",\"quota\":\"0\"}";

	private ChannelInterface channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String platformUrl = getIntent().getStringExtra("platformUrl");
		// The one platform URL serves as both the login and the charge open API base; with no
		// "platformUrl" extra, getStringExtra gives null for both.
		channel = new LEWANChannelInterfaceImpl(new BuildPackageInfo(new ChannelInfo("7", CHANNEL_CONFIG), platformUrl, platformUrl));
		// The login is requested as soon as applicationInit returns, not from onInitSuccess.
		channel.applicationInit(this, this, this, this);
		channel.login(this, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		channel.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		channel.onPause(this);
	}

	@Override
	public void onInitSuccess(String msg) {
		System.out.println("game: onInitSuccess " + msg);
	}

	@Override
	public void onInitFail(String msg) {
		System.out.println("game: onInitFail " + msg);
	}

	@Override
	public void onLoginSuccess(UserLoginResponse user, Object extendParam) {
		System.out.println("game: onLoginSuccess " + user);
		// The keys are the three that the comment on ChannelInterface.setUserExtData names.
		Map<String, String> role = new HashMap<String, String>();
		role.put("ZONE_ID", "3");
		role.put("ROLE_NAME", "hero");
		role.put("ROLE_LEVEL", "12");
		channel.setUserExtData(this, role);
		// The price extra defaults to 0 when absent, and the order ID is "order-" plus the current
		// millisecond count, so payments started in different milliseconds get different IDs.
		channel.pay(this, getIntent().getStringExtra("goods"), getIntent().getIntExtra("price", 0), "order-" + System.currentTimeMillis());
	}

	@Override
	public void onLoginFailed(ReturnValue<UserLoginResponse> returnValue, Object extendParam) {
		// returnValue may be null here, in which case an empty message is printed.
		System.out.println("game: onLoginFailed " + (returnValue == null ? "" : returnValue.getMsg()));
		channel.exit(this, null, this);
	}

	@Override
	public void onSuccess(String msg) {
		System.out.println("game: pay onSuccess " + msg);
		channel.logout(this, null);
		channel.exit(this, null, this);
	}

	@Override
	public void onFail(String msg) {
		System.out.println("game: pay onFail " + msg);
		channel.logout(this, null);
		channel.exit(this, null, this);
	}

	@Override
	public void onCustomExit(String msg) {
		System.out.println("game: onCustomExit " + msg);
		// ExampleRun waits for this finish after the pay click.
		finish();
	}
}
