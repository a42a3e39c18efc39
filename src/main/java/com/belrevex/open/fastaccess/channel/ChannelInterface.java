/*
 * The calls a game makes on a channel. applicationInit hands over the init, login and pay
 * callbacks, exit takes its own callback, and the remaining methods pass on lifecycle and role
 * events.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import java.util.Map;

/**
 * 游戏调用的渠道接口
 */
public interface ChannelInterface {

	void applicationInit(Context applicationContext, InitCallback initCallback, LoginCallback userCallback, PayCallback payCallback);

	void login(Context context, Object extendParam);

	void pay(Context context, String goodsName, Integer realPrice, String orderId);

	void exit(Context context, Object extendParam, ExitCallback exitCallback);

	void logout(Context context, Object extendParam);

	void switchAccount(Context context);

	void onResume(Context context);

	void onPause(Context context);

	/**
	 * 提交角色信息: ZONE_ID, ROLE_NAME, ROLE_LEVEL
	 */
	void setUserExtData(Context context, Map<String, String> userExtData);
}
