/*
 * Shows a pay screen for an order that the SDK left in Session, and reports its outcome to the
 * ILewanPayCallBack stored there under "payListener". onCreate copies the ORDER_KEYS values into a
 * sorted map and fills the product and money labels. The pay button posts that map with HttpUtils,
 * while cancel or back give up. Each path ends in finishWith, whose done flag lets only the first
 * outcome through.
 */
package com.fenletro.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenletro.sdk.service.Session;
import com.fenletro.sdk.util.FileUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 支付界面: 商品与金额, 支付与取消
 */
public class LewanPayActivity extends Activity implements View.OnClickListener {
	/**
	 * goToYBALPay 存入 Session 的订单信息 (不含 gamePrivateKey, lewanPublicKey)
	 */
	private static final String[] ORDER_KEYS = { "gameId", "code", "userRole", "gameServerId", "expandMsg", "gameOrderId",
			"gameUserCreateTime", "gameProductName", "gameBackUrl", "gameFrontUrl", "testOrOk", "gamePayMod", "gamePayMoney" };

	private ILewanPayCallBack payListener;
	/**
	 * TreeMap keeps the keys sorted, so the posted parameters and the maps given to the listener
	 * list them in name order.
	 */
	private TreeMap<String, String> order = new TreeMap<String, String>();
	private View pay;
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FileUtil.getResIdFromFileName(this, "layout", "lewan_pay"));
		Session session = Session.getSession();
		payListener = (ILewanPayCallBack) session.get("payListener");
		for (String key : ORDER_KEYS) {
			order.put(key, (String) session.get(key));
		}
		((TextView) findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_pay_product"))).setText(order.get("gameProductName"));
		((TextView) findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_pay_money"))).setText(order.get("gamePayMoney") + "元");
		pay = findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_pay_btn"));
		pay.setOnClickListener(this);
		findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_pay_cancel")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v != pay) {
			onBackPressed();
			return;
		}
		// Disabling the button stops a second click from sending the order twice.
		pay.setEnabled(false);
		payListener.onSubmint(order);
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : order.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://www.sdk-host.example/mobile/pay/order.html", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				boolean success;
				try {
					// A body that is not JSON or lacks a boolean "success" counts as a failure.
					success = new JSONObject(responseInfo.result).getBoolean("success");
				} catch (Exception e) {
					success = false;
				}
				finishWith(success, responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				finishWith(false, msg);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back, and cancel through onClick, both report failure with the answer "cancel".
		finishWith(false, "cancel");
	}

	/**
	 * 关闭界面, 把订单与结果交给 payListener
	 */
	private void finishWith(boolean success, String answer) {
		// A response arriving after a cancel, or any later second outcome, is dropped here.
		if (done) {
			return;
		}
		done = true;
		finish();
		// The listener gets a copy, so its changes do not reach order, with the answer added under
		// "result".
		TreeMap<String, String> result = new TreeMap<String, String>(order);
		result.put("result", answer);
		if (success) {
			payListener.onPaySuccess(result);
		} else {
			payListener.onPayFail(result);
		}
	}
}
