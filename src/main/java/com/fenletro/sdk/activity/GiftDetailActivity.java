/*
 * Shows the details of one game's gift pack and lets the user claim it. onCreate reads the game id
 * and name from the Intent, and initData fetches the gift types into the first spinner. Choosing a
 * type calls getServers, which fills the second spinner. The shared fields typeId, serverId and
 * serversId carry the choices to goToGetGift, which sends the claim request and shows the server's
 * message, offering to copy part of it. Each spinner keeps a prompt at position 0, so real entries
 * are found at position minus one.
 */
package com.fenletro.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.fenletro.sdk.common.Global;
import com.fenletro.sdk.domain.GiftDetail;
import com.fenletro.sdk.util.FileUtil;
import com.fenletro.sdk.wedgit.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情页类
 * 
 * 
 */
public class GiftDetailActivity extends Activity implements View.OnClickListener {

	private Spinner giftTypeSpinner;// 礼包类型
	private Spinner giftServerSpinner;// 需要领取的区服信息
	private GiftDetail giftDetail;// 礼包详情信息

	private TextView giftTitle;// 礼包标题
	private Button giftSummit;// 礼包提交
	private Button goback;// 返回
	private Button back;// 后退
	private MyProgressDialog myProgressDialog;// 进度条
	/**
	 * Taken from the "id" Intent extra and sent as the id parameter of every request.
	 */
	private String gameId;
	private HttpUtils httpUtils;
	/**
	 * Set only when a non-prompt gift type is chosen; goToGetGift refuses to send while it is
	 * empty.
	 */
	private String typeId;
	private ClipboardManager cmb;
	/**
	 * Server ids in the same order as the server spinner entries after its prompt, so spinner
	 * position p maps to serversId.get(p - 1).
	 */
	private ArrayList<String> serversId;
	/**
	 * Null until a server is picked; "-1" stands for the entry that applies to every server.
	 */
	private String serverId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layouts and view ids are looked up by name through FileUtil at runtime, not through a
		// generated R class.
		setContentView(FileUtil.getResIdFromFileName(this, "layout", "lewan_gift_detail"));
		httpUtils = new HttpUtils();
		gameId = getIntent().getStringExtra("id");
		String gameName = getIntent().getStringExtra("gameName");
		cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		initView(gameName);
		// initView runs first, so the prompt-only spinners exist before the asynchronous initData
		// fills in the gift types.
		initData();
	}

	protected void onResume() {
		super.onResume();
	}

	public void finish() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.finish();
	}

	/**
	 * 初始化View
	 */
	private void initView(String gameName) {
		giftTitle = (TextView) findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_giftdetail_title"));
		giftTypeSpinner = (Spinner) findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_giftdetail_type_spinner"));
		giftServerSpinner = (Spinner) findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_giftdetail_server_spinner"));
		back = (Button) findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_giftdetail_back_btn"));
		giftSummit = (Button) findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_giftdetail_btn"));
		goback = (Button) findViewById(FileUtil.getResIdFromFileName(this, "id", "goback"));

		back.setOnClickListener(this);
		giftSummit.setOnClickListener(this);
		goback.setOnClickListener(this);

		// 设置标题
		giftTitle.setText(gameName + "免费礼品卡");

		// Each spinner starts with only its prompt; at position 0 the selection listener does
		// nothing.
		ArrayList<String> temp1 = new ArrayList<String>();
		ArrayList<String> temp2 = new ArrayList<String>();
		temp1.add("请选择礼包类型");
		temp2.add("请选择区服信息");

		initDetailSpinner(giftTypeSpinner, temp1, 1);
		initDetailSpinner(giftServerSpinner, temp2, 2);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == giftSummit) {
			goToGetGift();
		} else if (v == goback) {
			finish();
		}
	}

	/**
	 * 领取礼包
	 */
	private void goToGetGift() {
		if (TextUtils.isEmpty(typeId)) {
			showToast("请选择礼包类型");
		} else if (TextUtils.isEmpty(serverId)) {
			showToast("请选择区服");
		} else {
			showDialog();
			// The "-1" marker is turned into an empty serverId for the request, and lines below
			// restore it afterwards.
			if(serverId.equals("-1")){
				serverId="";
			}
			// A random number from 0 to 99999 is added to the request as the call parameter.
			int call = new Random().nextInt(100000);
			String data = "?id=" + gameId + "&typeId=" + typeId + "&serverId=" + serverId + "&code=" + Uri.encode(Global.userName) + "&call=" + call;
			httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.giftportal.example/homejson/Client/doGetGift.html" + data, new RequestCallBack<String>() {

				@Override
				public void onSuccess(final ResponseInfo<String> responseInfo) {
					closeDialog();
					try {
						final JSONObject json = new JSONObject(responseInfo.result);
						AlertDialog.Builder builder = new AlertDialog.Builder(GiftDetailActivity.this);
						builder.setTitle(json.getString("msg"));
						builder.setNegativeButton("确定", null);
						// The copy button is offered only when the server reports success; the
						// title always shows msg.
						if (json.getBoolean("success")) {
							// 如果请求成功，则添加复制按钮
							builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										// Copies the text after the first colon of msg, so
										// "code:ABC" puts "ABC" on the clipboard.
										cmb.setText(json.getString("msg").split(":")[1]);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
						builder.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					closeDialog();
					showToast("网络连接失败,请检查您的网络连接是否正常");
				}
			});
			// The URL has already been built, so this restore does not change the request; it
			// keeps the "-1" selection so a second tap still passes the empty check.
			if(TextUtils.isEmpty(serverId)){
				serverId="-1";
			}
		}
	}

	/**
	 * 初始户获取至礼包详情
	 */
	private void initData() {
		showDialog();
		String data = "?id=" + gameId;
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.giftportal.example/homejson/Client/getGiftDetail.html" + data, new RequestCallBack<String>() {

			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeDialog();
				Gson gson = new Gson();
				giftDetail = gson.fromJson(responseInfo.result, GiftDetail.class);
				// Each type name is shown in server order, with the prompt added at index 0.
				if (giftDetail.success) {
					ArrayList<String> list = new ArrayList<String>();
					for (int i = 0; i < giftDetail.giftTypeList.length; i++) {
						list.add(giftDetail.giftTypeList[i].name);
					}
					list.add(0, "请选择礼包类型");
					initDetailSpinner(giftTypeSpinner, list, 1);
				} else {
					showToast("获取礼包信息失败");
				}
			}

			public void onFailure(HttpException error, String msg) {
				closeDialog();
				// Exception codes of 500 or more get the server-busy message; all others get the
				// network message.
				if (error.getExceptionCode() >= 500) {
					showToast("服务器繁忙,请稍后重试");
				} else {
					showToast("网络连接失败,请检查您的网络连接");
				}
			}
		});
	}

	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();

	}

	/**
	 * 初始化礼包详情card
	 */
	public void initDetailSpinner(Spinner spnner, ArrayList<String> list, final int type) {
		// The listener is set again on each call, so refilling a spinner keeps the same
		// position-to-list mapping.
		int resultId = FileUtil.getResIdFromFileName(this, "layout", "lewan_spinner_item");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, resultId, list);

		adapter.setDropDownViewResource(FileUtil.getResIdFromFileName(this, "layout", "drop_down_item"));
		spnner.setAdapter(adapter);
		spnner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (type == 1) {
					if (position != 0) {
						// Position p maps to giftTypeList[p - 1] because of the prompt at index 0.
						getServers(giftDetail.giftTypeList[position - 1].id);
						typeId = giftDetail.giftTypeList[position - 1].id;
						// Clearing serverId makes the user pick a server again for the new type.
						serverId = null;
					}
				} else {
					if (position != 0) {
						serverId=serversId.get(position - 1);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 获取区服信息
	 * 
	 * @param typeId
	 */
	private void getServers(String typeId) {
		int call = new Random().nextInt(100000);
		String data = "?id=" + gameId + "&typeId=" + typeId + "&security=" + call;
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.giftportal.example/homejson/Client/getNewServers.html" + data, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeDialog();

				ArrayList<String> list = new ArrayList<String>();
				// Replaced on every response, which keeps it in step with the new server spinner
				// list.
				serversId = new ArrayList<String>();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getBoolean("success")) {
						List<Object> servers = JSON.parseArray(json.getString("gameServers"));
						for (Object object : servers) {

							// A null entry becomes a single "全服通用" option with id "-1", placed at
							// the front of both lists; e.g. [S1(id 7), null] gives names [全服通用,
							// S1] and ids [-1, 7].
							if (object != null) {
								JSONObject jsonObject = new JSONObject(object.toString());
								String id = jsonObject.getString("id");
								list.add(jsonObject.getString("name"));
								serversId.add(id);
							} else {
								if (!list.contains("全服通用")) {
									list.add(0, "全服通用");
									serversId.add(0, "-1");
								}
							}
						}
						// The prompt goes in last at index 0, so position p lines up with
						// serversId.get(p - 1).
						list.add(0, "请选择区服信息");
					} else {
						// On a failed lookup the list holds only this message and serversId stays
						// empty, so there is nothing to select.
						list.add(0, "没有对应的礼包");
					}
					initDetailSpinner(giftServerSpinner, list, 2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
				if (error.getExceptionCode() >= 500) {
					showToast("服务器繁忙,请稍后重试");
				} else {
					showToast("网络连接失败,请检查您的网络连接");
				}
			}
		});
	}

	/**
	 * 显示进度条
	 */
	private void showDialog() {
		// The dialog is created on first use and reused after that; closeDialog does nothing
		// before it exists.
		if (myProgressDialog == null) {
			myProgressDialog = new MyProgressDialog(this);
		}
		myProgressDialog.show();
	}

	/**
	 * 关闭进度条
	 */
	private void closeDialog() {
		if (myProgressDialog != null)
			myProgressDialog.dismiss();
	}
}
