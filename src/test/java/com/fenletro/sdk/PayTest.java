/*
 * Checks the pay screen that channel.pay opens after a login. Each test asserts the product and
 * price shown, the last callback string in calls, and the order requests the server logged. By
 * default the server answers every order as unpaid, and a route override turns that into a paid
 * answer.
 */
package com.fenletro.sdk;

import static com.fenletro.example.ExampleRun.await;
import static com.fenletro.example.ExampleRun.click;
import static com.fenletro.example.ExampleRun.open;
import static com.fenletro.example.ExampleRun.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.fenletro.sdk.activity.LewanPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTestBase {

	private LewanPayActivity openPay() throws Exception {
		login("player1", "secret1");
		// The price is in hundredths of a yuan: 6000 is shown as "60元" and reported as
		// gamePayMoney=60.
		channel.pay(game, "元宝", 6000, "order-1");
		return open(game, LewanPayActivity.class);
	}

	private String pay() throws Exception {
		LewanPayActivity screen = openPay();
		assertEquals("元宝", ((TextView) view(screen, "lewan_pay_product")).getText().toString());
		assertEquals("60元", ((TextView) view(screen, "lewan_pay_money")).getText().toString());
		click(screen, "lewan_pay_btn");
		await(screen::isFinishing);
		// The pay callback is the last entry once the screen has finished.
		return calls.get(calls.size() - 1);
	}

	@Test
	public void unpaidAnswerEndsInOnFail() throws Exception {
		// The fail msg is a map text holding expandMsg "7|order-1", built from channel id 7 and
		// the order id, plus the server's unpaid msg as result.
		assertTrue(pay().matches("payFail \\{.*expandMsg=7\\|order-1,.*gamePayMoney=60,.*result=.*未支付.*"));
		assertTrue(served("/mobile/pay/order.html", "gameProductName=元宝", "expandMsg=7|order-1"));
		// Neither key name may appear among the order request's parameters.
		assertFalse(served("/mobile/pay/order.html", "gamePrivateKey") || served("/mobile/pay/order.html", "lewanPublicKey"));
	}

	@Test
	public void paidAnswerEndsInOnSuccess() throws Exception {
		// Replaces the order route for this test only, since each test gets a new server.
		server.routes.put("/mobile/pay/order.html", p -> "{\"success\":true,\"msg\":\"paid\"}");
		assertTrue(pay().startsWith("paySuccess {code=player1"));
	}

	@Test
	public void cancelEndsInOnFailWithoutRequest() throws Exception {
		click(openPay(), "lewan_pay_cancel");
		assertTrue(calls.get(calls.size() - 1).contains("result=cancel"));
		// Cancelling reports result=cancel through onFail without sending any order.
		assertFalse(served("/mobile/pay/order.html"));
	}

	@Test
	public void priceUnder1000OnlyToasts() {
		// 999 is below the minimum of 1000, that is 10 yuan, so only a toast appears.
		channel.pay(game, "元宝", 999, "order-1");
		assertEquals("支付金额最少为10元", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
