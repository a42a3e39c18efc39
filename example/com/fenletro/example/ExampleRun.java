/*
 * Plays ExampleGameActivity under Robolectric as a player would. It starts StandInServer, launches
 * the game with the platform URL, goods and price, and submits the login screen; it then presses
 * pay or reports the toast. The helpers resolve views by resource name through FileUtil and run
 * the main looper, so that results posted from background threads get delivered.
 */
package com.fenletro.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenletro.sdk.activity.LewanPayActivity;
import com.fenletro.sdk.activity.MainActivity;
import com.fenletro.sdk.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the example game under Robolectric against the stand-in server, and plays the SDK's screens as a
 * player would: -Daccount, -Dpassword, -Dgoods, -Dprice (the stand-in knows player1 / secret1).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void play() throws Exception {
		StandInServer server = StandInServer.start("player1", "secret1");
		// goods and price come from system properties with defaults, and price must parse as an
		// int.
		Intent intent = new Intent().putExtra("platformUrl", server.url()).putExtra("goods", System.getProperty("goods", "元宝"))
				.putExtra("price", Integer.parseInt(System.getProperty("price", "6000")));
		ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class, intent).setup();

		MainActivity login = open(game.get(), MainActivity.class);
		type(login, "lewan_login_account", System.getProperty("account", "player1"));
		type(login, "lewan_login_password", System.getProperty("password", "secret1"));
		show("login screen", login);
		click(login, "lewan_login_btn");
		// LoginView finishes the login activity only when the request's result arrives on the main
		// looper, so the looper is run until then.
		await(login::isFinishing);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

		// peek leaves the started intent in place so that open can take it on the next line; if
		// nothing was started, the run looks for the toast text held in minimum instead.
		if (shadowOf(game.get()).peekNextStartedActivity() != null) {
			LewanPayActivity pay = open(game.get(), LewanPayActivity.class);
			show("pay screen", pay);
			click(pay, "lewan_pay_btn");
			// ExampleGameActivity finishes itself only in onCustomExit.
			await(game.get()::isFinishing);
		} else {
			String minimum = "支付金额最少为10元";
			System.out.println(ShadowToast.showedToast(minimum) ? "toast: " + minimum : "no pay screen");
		}
		game.pause().stop().destroy();
		server.stop();
	}

	/** The activity that the game started last, created and shown. */
	public static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// opened once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + type.getSimpleName(), next != null && next.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Runs the main looper until the condition holds, while requests come back (5 s at most). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of at most a 10 ms sleep give the limit of roughly 5 s; idle runs everything
		// queued on the main looper, and the sleep gives background requests time to post.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (!condition.getAsBoolean()) {
				Thread.sleep(10);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	public static View view(Activity screen, String id) {
		return screen.getWindow().getDecorView().findViewById(FileUtil.getResIdFromFileName(screen, "id", id));
	}

	public static void type(Activity screen, String id, String text) {
		((TextView) view(screen, id)).setText(text);
	}

	public static void click(Activity screen, String id) {
		view(screen, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints the texts that the screen shows. */
	static void show(String name, Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println(name + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Buttons and EditTexts extend TextView, so their texts are collected too; the walk is
		// depth-first, so labels a then b print " [a] [b]".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
