/*
 * Covers the user centre through its floating ball, its account entries and their dialogs. Each
 * test works against the server's account state: passwords, bound phones and the phone codes it
 * records as sent. Views inside dialogs are found by resource name, and results are checked
 * through toasts, stored passwords, Global.contact and the server's maps. Answers come after the
 * click returns, so most checks wait for a toast or an answer dialog.
 */
package com.fenletro.sdk;

import static com.fenletro.example.ExampleRun.await;
import static com.fenletro.example.ExampleRun.click;
import static com.fenletro.example.ExampleRun.open;
import static com.fenletro.example.ExampleRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.fenletro.sdk.activity.GiftDetailActivity;
import com.fenletro.sdk.activity.UserCenterActivity;
import com.fenletro.sdk.common.Global;
import com.fenletro.sdk.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.function.BooleanSupplier;

public class UserCentreTest extends GameTestBase {

	/**
	 * Finds the ball among the views Robolectric records as added to the game's window manager, by
	 * its text. Returns null once it has been removed.
	 */
	private View ball() {
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
			if (v instanceof TextView && "乐玩".contentEquals(((TextView) v).getText())) {
				return v;
			}
		}
		return null;
	}

	private UserCenterActivity userCentre() {
		return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
	}

	private static View in(Dialog dialog, String id) {
		// Resolves the id by resource name against the dialog's context, then finds the view
		// inside the dialog.
		return dialog.findViewById(FileUtil.getResIdFromFileName(dialog.getContext(), "id", id));
	}

	private static void set(Dialog dialog, String id, String text) {
		((TextView) in(dialog, id)).setText(text);
	}

	private static void awaitToast(String text) throws Exception {
		// Polls until the latest toast is exactly this text, since it appears only after the
		// server answers.
		BooleanSupplier shown = () -> text.equals(ShadowToast.getTextOfLatestToast());
		await(shown);
	}

	/** Logs in, opens the account page's bind dialog, enters the phone and asks for a code. */
	private Dialog askBindCode(String account, String password, String phone) throws Exception {
		login(account, password);
		click(userCentre(), "icon_ac_bind");
		// The bind entry opens a dialog, which becomes the latest dialog; clicking the code image
		// asks the server for a verify code.
		Dialog dialog = ShadowDialog.getLatestDialog();
		set(dialog, "icon_bangding_ph_vc", phone);
		in(dialog, "icon_bangding_vc_image").performClick();
		return dialog;
	}

	@Test
	public void ballShowsHidesOpensTheUserCentreAndIsRemovedOnExit() throws Exception {
		login("player1", "secret1");
		// onResume shows the ball and onPause hides it as GONE, not removed, so ball() still finds
		// it.
		channel.onResume(game);
		assertEquals(View.VISIBLE, ball().getVisibility());
		channel.onPause(game);
		assertEquals(View.GONE, ball().getVisibility());
		channel.onResume(game);
		ball().performClick();
		// Clicking the ball starts UserCenterActivity from the game.
		UserCenterActivity centre = open(game, UserCenterActivity.class);
		click(centre, "lewan_user_center_gift");
		Intent gift = shadowOf(centre).getNextStartedActivity();
		assertEquals(GiftDetailActivity.class.getName(), gift.getComponent().getClassName());
		// The gift entry passes app id 1001 and the game name, the same extras GiftTest uses.
		assertEquals("1001", gift.getStringExtra("id"));
		assertEquals("乐玩游戏", gift.getStringExtra("gameName"));
		channel.exit(game, null, callbacks);
		// Exit removes the ball from the window manager entirely.
		assertEquals(null, ball());
	}

	@Test
	public void notLoggedInBothShowTheNotice() {
		UserCenterActivity centre = userCentre();
		// Without a login both entries show the same notice, which its cancel button dismisses.
		for (String entry : new String[] { "icon_ac_change", "icon_ac_bind" }) {
			click(centre, entry);
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(notice.isShowing());
			in(notice, "icon_gift_dialog_cancel").performClick();
			assertFalse(notice.isShowing());
		}
	}

	@Test
	public void changePasswordChecksStoresAndLogsInNextTime() throws Exception {
		login("player1", "secret1");
		// The controller is kept so the test can destroy the activity while a request is running.
		ActivityController<UserCenterActivity> screen = Robolectric.buildActivity(UserCenterActivity.class).setup();
		UserCenterActivity centre = screen.get();
		click(centre, "icon_ac_change");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The old password field is prefilled with the saved password.
		assertEquals("secret1", ((TextView) in(dialog, "lewan_change_oldps")).getText().toString());
		in(dialog, "lewan_change_submit_btn").performClick();
		// The new-password checks run before any request: empty first, then shorter than six
		// ("short" has five).
		assertEquals("新设置的密码不能为空", ShadowToast.getTextOfLatestToast());
		set(dialog, "lewan_change_newps", "short");
		in(dialog, "lewan_change_submit_btn").performClick();
		assertEquals("新设置的密码不能小于六位", ShadowToast.getTextOfLatestToast());
		set(dialog, "lewan_change_newps", "secret99");
		in(dialog, "lewan_change_submit_btn").performClick();
		// the player leaves the screen before the answer comes
		dialog.onBackPressed();
		// The activity is torn down while the request runs, so the toast and saves below must not
		// depend on the screen still being alive.
		screen.pause().stop().destroy();
		awaitToast("密码修改成功");
		// Shared preferences and the database are per app, so reading them through the destroyed
		// activity still sees the saved values.
		assertEquals("secret99", centre.getSharedPreferences("currentlogin_file", Context.MODE_PRIVATE).getString("current_password", ""));
		try (Cursor c = centre.openOrCreateDatabase("userInfo.db", Context.MODE_PRIVATE, null)
				.rawQuery("SELECT password FROM com_fenletro_sdk_domain_Regist WHERE code = ?", new String[] { "player1" })) {
			assertTrue(c.moveToFirst());
			assertEquals("secret99", c.getString(0));
		}
		// The server now holds the hash the change sent, so the new password logs in.
		login("player1", "secret99");
		assertTrue(calls.get(calls.size() - 1).startsWith("loginSuccess"));
	}

	@Test
	public void bindPhoneSetsContactMasksItAndAsksWhenBoundElsewhere() throws Exception {
		Dialog dialog = askBindCode("player1", "secret1", "+8613800138000");
		awaitToast("我们已向您的手机发送短信验证码,请注意查收");
		set(dialog, "icon_bangding_input_vc", server.phoneCodes.get("+8613800138000"));
		in(dialog, "icon_bangding_ok").performClick();
		awaitToast("绑定手机成功");
		assertEquals("+8613800138000", Global.contact);
		click(userCentre(), "icon_ac_bind");
		// The 14-character number keeps its first 3 and last 7 characters, and the 4 in between
		// become stars.
		assertEquals("+86****0138000", ((TextView) in(ShadowDialog.getLatestDialog(), "icon_bangding_ph_vc")).getText().toString());

		// Cleared so that the emptiness check below proves no new code was sent for player2.
		server.phoneCodes.clear();
		// The phone is already player1's contact, so the server answers with a notice instead of
		// sending a code.
		askBindCode("player2", "secret2", "+8613800138000");
		AlertDialog ask = answerDialog();
		assertEquals("该手机号已绑定其他帐号", shadowOf(ask).getTitle().toString());
		assertTrue(server.phoneCodes.isEmpty());
		// Confirming asks the server to continue the bind, which sends the code.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> server.phoneCodes.containsKey("+8613800138000"));
	}
}
