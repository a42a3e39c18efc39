/*
 * Checks the session calls of LEWANChannelInterfaceImpl against the server that GameTestBase
 * starts. Each test acts on the shared channel and then asserts on what Callbacks recorded in
 * calls, on the latest Robolectric toast, or on the requests the server logged. Requests are
 * awaited because they reach the server after the channel call returns.
 */
package com.belrevex.open.fastaccess.channel;

import static com.fenletro.example.ExampleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrevex.open.fastaccess.channel.impl.lewan.LEWANChannelInterfaceImpl;
import com.fenletro.sdk.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ChannelTest extends GameTestBase {

	@Test
	public void initSucceedsOnAnActivityAndFailsOnAnotherContext() {
		LEWANChannelInterfaceImpl other = new LEWANChannelInterfaceImpl(channel.buildPackageInfo);
		// A second instance is initialised with the application context instead of an Activity.
		// calls already holds initSuccess from the setup's init on the game Activity, so this
		// instance adds initFail after it.
		other.applicationInit(game.getApplicationContext(), callbacks, callbacks, callbacks);
		assertEquals(Arrays.asList("initSuccess", "initFail"), calls);
	}

	@Test
	public void roleDataReachesTheUserServer() throws Exception {
		login("player1", "secret1");
		Map<String, String> role = new HashMap<String, String>();
		role.put("ZONE_ID", "3");
		role.put("ROLE_NAME", "hero");
		role.put("ROLE_LEVEL", "12");
		channel.setUserExtData(game, role);
		// Waits for the role callback request before asserting, since the requests that
		// setUserExtData triggers reach the server after the call returns.
		await(() -> served("/GameCallBack/callback.html"));
		assertTrue(served("/mobile/user/inServer.html", "code=player1", "serverId=3"));
		// The role map's ZONE_ID, ROLE_NAME and ROLE_LEVEL arrive as serverId, roleName and level
		// inside the JSON sent to the callback path. The same zone 3 goes to inServer as
		// serverId=3.
		assertTrue(served("/GameCallBack/callback.html", "\"roleName\":\"hero\",\"level\":\"12\",\"serverId\":\"3\""));
	}

	@Test
	public void logoutSendsTheRequestAndToasts() throws Exception {
		login("player1", "secret1");
		channel.logout(game, null);
		// The toast is already showing when logout returns. The logout request itself is awaited
		// because it reaches the server later.
		assertEquals("当前平台不支持游戏内登出", ShadowToast.getTextOfLatestToast());
		await(() -> served("/mobile/user/logout.html", "code=player1"));
	}

	@Test
	public void switchAccountToasts() {
		channel.switchAccount(game);
		assertEquals("乐玩平台不支持帐号切换，请在登录时取消自动登录进行切换帐号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitLogsOutCallsBackAndForgetsTheUser() throws Exception {
		login("player1", "secret1");
		channel.exit(game, null, callbacks);
		assertEquals("exit", calls.get(calls.size() - 1));
		// Exit must clear both the session id and the channel uid, and its callback must be the
		// last call recorded.
		assertNull(channel.sessionId);
		assertNull(channel.channelUid);
		await(() -> served("/mobile/user/logout.html", "code=player1"));
	}

	@Test
	public void validateSidFailsWhenThePlatformRefusesOrIsDown() {
		// No login happens here, so the server holds no token for player1 and /validate_sid.hl
		// refuses. extendInfo supplies the data parameter whose code field names the account the
		// server looks up.
		channel.sessionId = "forged-token";
		channel.channelUid = "10001";
		channel.extendInfo = "&data={\"code\":\"player1\"}";
		ReturnValue<UserLoginResponse> refused = channel.validateSid(game);
		assertFalse(refused.isSuccess());
		assertEquals("登录验证失败", refused.getMsg());
		// With the server stopped the request cannot connect, and validateSid still returns an
		// unsuccessful value instead of throwing.
		server.stop();
		assertFalse(channel.validateSid(game).isSuccess());
	}
}
