/*
 * Shared JUnit base run under Robolectric. Before each test it starts a new server holding two
 * accounts and clears the user fields of Global. It then builds a bare Activity as the game and
 * initialises a channel whose URLs both point at that server; after each test it stops the server.
 * The helpers drive the login screen, wait for answer dialogs and search the server's request log.
 * The inner Callbacks turns every SDK callback into a string in calls, so tests can assert the
 * order of events.
 */
package com.fenletro.sdk;

import static com.fenletro.example.ExampleRun.await;
import static com.fenletro.example.ExampleRun.click;
import static com.fenletro.example.ExampleRun.open;
import static com.fenletro.example.ExampleRun.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.impl.lewan.LEWANChannelInterfaceImpl;
import com.fenletro.example.ExampleGameActivity;
import com.fenletro.sdk.activity.MainActivity;
import com.fenletro.sdk.common.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** A game activity with the Lewan channel initialised against a fresh stand-in server; callbacks go to calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * A new server per test, so accounts, tokens and the request log never carry over between
	 * tests.
	 */
	protected StandInServer server;
	protected Activity game;
	protected LEWANChannelInterfaceImpl channel;
	/**
	 * One entry per callback in arrival order. Init on the game Activity adds initSuccess first,
	 * which is why tests expect lists to start with it.
	 */
	protected final List<String> calls = new ArrayList<String>();
	protected final Callbacks callbacks = new Callbacks();

	@Before
	public void startGame() throws Exception {
		// Pairs of account and password: player1 gets user id 10001 and player2 gets 10002.
		server = StandInServer.start("player1", "secret1", "player2", "secret2");
		// Global's fields are static and outlive a single test in the same JVM, so they are
		// cleared before each one.
		Global.userName = Global.password = Global.contact = null;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Channel id "7" reappears in pay requests, for example as expandMsg=7|order-1, and both
		// URLs send the channel's requests to this server.
		channel = new LEWANChannelInterfaceImpl(new BuildPackageInfo(new ChannelInfo("7", ExampleGameActivity.CHANNEL_CONFIG), server.url(), server.url()));
		// The same Callbacks object is passed for every callback parameter, so all outcomes land
		// in calls.
		channel.applicationInit(game, callbacks, callbacks, callbacks);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the login screen from the game and fills it. */
	protected MainActivity openLogin(String account, String password) {
		// login starts the login screen from the game, and open then returns that started
		// MainActivity.
		channel.login(game, null);
		MainActivity screen = open(game, MainActivity.class);
		type(screen, "lewan_login_account", account);
		type(screen, "lewan_login_password", password);
		return screen;
	}

	protected void login(String account, String password) throws Exception {
		MainActivity screen = openLogin(account, password);
		click(screen, "lewan_login_btn");
		// The screen finishes only after the server's answer is handled, whether success or
		// failure, so waiting on isFinishing means the callback has been recorded.
		await(screen::isFinishing);
	}

	/** Waits for the dialog that an answer opens (the progress dialog is an AlertDialog too). */
	protected static AlertDialog answerDialog() throws Exception {
		// Polls until a dialog exists that is not a ProgressDialog, so the loading dialog shown
		// while the request runs is skipped.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Whether the stand-in served that path with each of these parts among its parameters. */
	protected boolean served(String path, String... parts) {
		// The request list is synchronised but its stream is not, and the server thread adds to it
		// concurrently. The stream therefore runs while holding the list's lock.
		synchronized (server.requests) {
			// Requests are stored as path, "?" and the parameter map's text, so a part like
			// "code=player1" matches a substring of that text. The "?" suffix stops "/a" from
			// matching a request for "/ab".
			return server.requests.stream().anyMatch(r -> r.startsWith(path + "?") && Arrays.stream(parts).allMatch(r::contains));
		}
	}

	/**
	 * Each method appends a fixed tag. Login success adds uid and userName, for example
	 * "loginSuccess 10001 player1", and the pay methods add their msg.
	 */
	protected class Callbacks implements InitCallback, LoginCallback, PayCallback, ExitCallback {
		public void onInitSuccess(String msg) {
			calls.add("initSuccess");
		}

		public void onInitFail(String msg) {
			calls.add("initFail");
		}

		public void onLoginSuccess(UserLoginResponse user, Object extendParam) {
			calls.add("loginSuccess " + user.uid + " " + user.userName);
		}

		public void onLoginFailed(ReturnValue<UserLoginResponse> returnValue, Object extendParam) {
			calls.add("loginFailed");
		}

		public void onSuccess(String msg) {
			calls.add("paySuccess " + msg);
		}

		public void onFail(String msg) {
			calls.add("payFail " + msg);
		}

		public void onCustomExit(String msg) {
			calls.add("exit");
		}
	}
}
