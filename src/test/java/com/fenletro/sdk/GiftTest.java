/*
 * Drives GiftDetailActivity, built directly with the app id and game name extras, against the gift
 * routes of the server, whose type and server lists come from its gifts.json resource. The lists
 * load asynchronously, so each step awaits a spinner count before choosing a row. The claim button
 * either toasts about a missing choice or sends doGetGift and shows the answer in a dialog whose
 * positive button copies the code.
 */
package com.fenletro.sdk;

import static com.fenletro.example.ExampleRun.await;
import static com.fenletro.example.ExampleRun.click;
import static com.fenletro.example.ExampleRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.fenletro.sdk.activity.GiftDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GiftTest extends GameTestBase {

	private GiftDetailActivity openGifts() throws Exception {
		// Built directly rather than through the game, with the app id 1001 and game name the user
		// centre also passes.
		GiftDetailActivity page = Robolectric.buildActivity(GiftDetailActivity.class,
				new Intent().putExtra("id", "1001").putExtra("gameName", "乐玩游戏")).setup().get();
		// The type list arrives from getGiftDetail after the page starts, so the test waits until
		// it holds 3 rows. Row 0 counts as no choice, as the toast test shows.
		await(() -> spinner(page, "lewan_giftdetail_type_spinner").getCount() == 3);
		return page;
	}

	private static Spinner spinner(GiftDetailActivity page, String id) {
		return (Spinner) view(page, id);
	}

	private static void choose(Spinner spinner, int position) {
		// Calls the selection listener directly, with the position used as both position and id,
		// so the page reacts as if the user picked that row.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
	}

	@Test
	public void chosenTypeAndServerGiveACodeThatCopies() throws Exception {
		login("player1", "secret1");
		GiftDetailActivity page = openGifts();
		assertEquals("区服礼包", spinner(page, "lewan_giftdetail_type_spinner").getAdapter().getItem(2));
		choose(spinner(page, "lewan_giftdetail_type_spinner"), 2);
		Spinner servers = spinner(page, "lewan_giftdetail_server_spinner");
		// Choosing a type reloads the server spinner from getNewServers for that type; type row 2
		// yields 3 server rows.
		await(() -> servers.getCount() == 3);
		assertEquals("二区", servers.getAdapter().getItem(2));
		choose(servers, 2);
		click(page, "lewan_giftdetail_btn");
		AlertDialog dialog = answerDialog();
		// Type row 2 is sent as typeId=2 and server row 2 as serverId=12, so the ids come from the
		// loaded data, not from the row positions.
		assertTrue(served("/homejson/Client/doGetGift.html", "typeId=2", "serverId=12", "code=player1"));
		String title = shadowOf(dialog).getTitle().toString();
		// The server makes the code as an upper-case base-36 number and remembers it per account,
		// type and server.
		assertTrue(title.matches("领取成功,礼包码:[0-9A-Z]+"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		await(clipboard::hasText);
		// The title is "prefix:code", so element 1 of the split is the code the positive button
		// must copy.
		assertEquals(title.split(":")[1], clipboard.getText().toString());
	}

	@Test
	public void allServersTypeAndMissingChoicesToast() throws Exception {
		// No login here: the checks below happen on the page before any claim request is sent.
		GiftDetailActivity page = openGifts();
		click(page, "lewan_giftdetail_btn");
		assertEquals("请选择礼包类型", ShadowToast.getTextOfLatestToast());
		choose(spinner(page, "lewan_giftdetail_type_spinner"), 1);
		// Type row 1 has only 2 server rows, and row 1 is the all-servers entry. Leaving the
		// spinner at row 0 still counts as no server chosen.
		await(() -> spinner(page, "lewan_giftdetail_server_spinner").getCount() == 2);
		assertEquals("全服通用", spinner(page, "lewan_giftdetail_server_spinner").getAdapter().getItem(1));
		click(page, "lewan_giftdetail_btn");
		assertEquals("请选择区服", ShadowToast.getTextOfLatestToast());
		click(page, "goback");
		assertTrue(page.isFinishing());
	}
}
