/*
 * Covers the login screen end to end through GameTestBase's login helpers. It checks the callbacks
 * in calls, the toast, Global's user fields, the saved account, and whether any request reached
 * the server. A successful login must leave the password in both shared preferences and the
 * userInfo.db table, and the next login screen must show the saved account.
 */
package com.fenletro.sdk;

import static com.fenletro.example.ExampleRun.await;
import static com.fenletro.example.ExampleRun.click;
import static com.fenletro.example.ExampleRun.open;
import static com.fenletro.example.ExampleRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.fenletro.sdk.activity.MainActivity;
import com.fenletro.sdk.common.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LoginTest extends GameTestBase {

	@Test
	public void rightPasswordEndsWithThePlatformUserAndStoresTheAccount() throws Exception {
		login("player1", "secret1");
		// 10001 is the user id the server gave the first account at start.
		assertEquals(Arrays.asList("initSuccess", "loginSuccess 10001 player1"), calls);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("player1", Global.userName);
		assertEquals("1001", Global.mAppId);
		// The plain password is kept locally even though the server only compares an MD5 hex
		// digest of it.
		assertEquals("secret1", game.getSharedPreferences("currentlogin_file", Context.MODE_PRIVATE).getString("current_password", ""));
		SQLiteDatabase db = game.openOrCreateDatabase("userInfo.db", Context.MODE_PRIVATE, null);
		try (Cursor c = db.rawQuery("SELECT password FROM com_fenletro_sdk_domain_Regist WHERE code = ?", new String[] { "player1" })) {
			assertTrue(c.moveToFirst());
			assertEquals("secret1", c.getString(0));
		}
		// A second login opens a new screen whose account field must be prefilled from the stored
		// account.
		channel.login(game, null);
		MainActivity again = open(game, MainActivity.class);
		assertEquals("player1", ((TextView) view(again, "lewan_login_account")).getText().toString());
	}

	@Test
	public void wrongPasswordFailsWithTheServersMessage() throws Exception {
		login("player1", "wrong");
		assertEquals(Arrays.asList("initSuccess", "loginFailed"), calls);
		// The failure toast embeds the msg field of the server's answer.
		assertEquals("登录失败了,信息 : 帐号或密码错误", ShadowToast.getTextOfLatestToast());
		// Global.userName was cleared in setup, so null proves a failed login sets nothing.
		assertEquals(null, Global.userName);
	}

	@Test
	public void emptyFieldToastsAndSendsNothing() throws Exception {
		MainActivity screen = openLogin("player1", "");
		click(screen, "lewan_login_btn");
		assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// An empty password is rejected on the screen itself; the empty log also shows that init
		// sent no request.
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void closeAndBackCancel() throws Exception {
		MainActivity screen = openLogin("player1", "secret1");
		click(screen, "lewan_login_close");
		assertTrue(screen.isFinishing());
		assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
		// Reset so the next assertion cannot pass on the toast from the close button.
		ShadowToast.reset();
		MainActivity back = openLogin("player1", "secret1");
		back.onBackPressed();
		// Unlike the close button, the back press finishes the screen later, hence the wait.
		await(back::isFinishing);
		assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests.isEmpty());
	}
}
