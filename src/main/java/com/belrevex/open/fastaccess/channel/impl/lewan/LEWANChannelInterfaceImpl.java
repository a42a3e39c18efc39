/*
 * Bridges the generic channel interface to the LwService SDK: applicationInit stores the callbacks
 * and context and initialises the SDK, login hands control to the SDK's login view, and the inner
 * LoginCall copies the returned user data into this object before validating the session. The
 * state filled in at login (code, password, channelId, registTime, serverId) is then reused by
 * pay, exit, logout and setUserExtData0, so login must succeed before those calls and
 * setUserExtData0 should run before pay so a server id is set. SDK settings such as appId and the
 * keys come from the channel's extend-info JSON, parsed once in the constructor.
 */
package com.belrevex.open.fastaccess.channel.impl.lewan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.fenletro.sdk.activity.ILewanPayCallBack;
import com.fenletro.sdk.service.LwService;
import com.fenletro.sdk.util.RoundView;
import com.fenletro.sdk.util.TimeHelper;
import com.fenletro.sdk.view.LoginView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 乐玩平台接入
 *
 */
public class LEWANChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface {
	
	/**
	 *  用户唯一标识
	 */
	private String code;
	
	/**
	 * 用户账号密码
	 */
	private String password;
	
	private String channelId;
	
	/**
	 * Holds the SDK login token, which LoginCall also copies into sessionId.
	 */
	private String token;
	
	/**
	 * 用户注册时间
	 */
	private String registTime;
	
	/**
	 * 乐玩平台服务类
	 */
	private LwService service;
	
	/**
	 * 用户当前选择的服ID
	 */
	private String serverId = "";
	
	/**
	 * Kept from applicationInit so LoginCall, which has no context parameter, can show toasts and
	 * pass it to validateSid.
	 */
	private Context context;
	
	/**
	 * 渠道信息
	 */
    private ChannelInfo channelInfo;
    
    /**
     * 渠道配置
     */
    private JSONObject channelConfigJson;
	
	public LEWANChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		super(buildPackageInfo);
        this.channelInfo = buildPackageInfo.getChannelInfo();
        // Parsed once here; every SDK call reads appId from it, and pay also reads privateKey,
        // publicKey, debug and quota.
        this.channelConfigJson = JSON.parseObject(channelInfo.getExtendInfo());
	}

	@Override
	public void applicationInit(Context applicationContext, InitCallback initCallback, LoginCallback userCallback, PayCallback payCallback) {
		this.loginCallback = userCallback;
		this.payCallback = payCallback;
		this.context = applicationContext;
		// Callbacks are stored before the SDK is initialised, so they are in place before any
		// later SDK call needs them.
		sdkInit(applicationContext , initCallback);
	}
	
	/**
	 * 初始化接口
	 * 
	 * @param context
	 * @param initCallback
	 */
	private void sdkInit(Context context, InitCallback initCallback){
		// The map is built outside the try, so a missing appId is sent as a null value rather than
		// reported as an init failure.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("app_id",  channelConfigJson.getString("appId"));
		try {
			service = LwService.getInstance();
			// The cast is inside the try: a context that is not an Activity lands in the catch and
			// is reported through onInitFail.
			service.init((Activity) context, param);
			initCallback.onInitSuccess("init success");
		} catch (Exception e) {
			initCallback.onInitFail("init fail");
		}
		
	}
	
	/**
	 * 登录接口
	 */
	@Override
	public void login(Context context, Object extendParam) {
		// Returns at once; the outcome arrives later through the LoginCall methods.
		service.goToLogin(new LoginCall());
	}

	@Override
	public void pay(Context context, String goodsName, Integer realPrice, String orderId) {
		// Integer division drops the remainder, so 25000 gives 25 and 999 gives 0, which hits the
		// minimum-amount toast and sends no order.
		int payPrice = realPrice / 1000;
		//最少支付金额 为10元
		if (payPrice < 1) {
			Toast.makeText(context, "支付金额最少为10元", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("app_id", channelConfigJson.getString("appId"));
			params.put("code", code);
			params.put("serverId", serverId);
			// The caller's orderId travels only through expandMsg, wrapped by the inherited
			// getCallBackInfo.
			params.put("expandMsg", getCallBackInfo(orderId));
			params.put("gamePrivateKey", channelConfigJson.getString("privateKey"));
			params.put("lewanPublicKey", channelConfigJson.getString("publicKey"));
			// Keeps only the text before the first "T" of the registration time taken from the
			// login data.
			params.put("gameUserCreateTime", registTime.split("T")[0]);
			// The callback URL combines the charge API base, the channel id and a ".hl" suffix.
			params.put("gameBackUrl", buildPackageInfo.getChargeOpenApiUrl() + "/validate_lewan/" + buildPackageInfo.getChannelInfo().getId()+".hl");
			params.put("testOrOk", channelConfigJson.getString("debug"));
			params.put("gameProductName", goodsName);
			params.put("gamePayMod", channelConfigJson.getString("quota"));
			// Scales the reduced price back up by ten, so a realPrice of 25000 sends 250.
			params.put("gamePayMoney", payPrice * 10);
			// A new random UUID is generated on every call, separate from the orderId passed in.
			params.put("gameOrderId", UUID.randomUUID().toString());
			
			service.goToYBALPay(params, new ILewanPayCallBack() {
				@Override
				public void onSubmint(TreeMap<String, String> treeMap) {
					System.out.println("ILewanPayCallBack $ onSubmint " + treeMap);
				}

				@Override
				public void onPaySuccess(TreeMap<String, String> treeMap) {
					// Success and failure both pass the SDK's map as its toString text to the
					// shared payCallback.
					payCallback.onSuccess(treeMap.toString());
				}

				@Override
				public void onPayFail(TreeMap<String, String> treeMap) {
					payCallback.onFail(treeMap.toString());
				}
			});
		}
	}

	@Override
	public void exit(Context context, Object extendParam,  final ExitCallback exitCallback) {
		//退出接口实现
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", this.code);
		params.put("app_id", channelConfigJson.getString("appId"));
		params.put("serverId", this.serverId);
		Log.i("fastaccess", "exit service.goLogout:" + JSON.toJSONString(params));
		// Logs out on the SDK first; the overlay teardown and exit happen only when a callback was
		// supplied.
		service.goLogout(params);
		if(exitCallback != null){
			RoundView.getInstance((Activity) context).dismissRoundView();
			RoundView.getInstance((Activity) context).removeView();
			exitCallback.onCustomExit("exit success");
			// super.exit() runs after onCustomExit, so the callback is notified before the base
			// class exits.
			super.exit();
		}
	}
	
	@Override
	public void logout(Context context, Object extendParam) {
		// 注销用户
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", this.code);
		params.put("app_id", channelConfigJson.getString("appId"));
		params.put("serverId", this.serverId);
		Log.i("fastaccess", "logout service.goLogout:" + JSON.toJSONString(params));
		service.goLogout(params);
		// The SDK logout still runs; the toast only tells the user that an in-game logout is not
		// offered.
		Toast.makeText(context, "当前平台不支持游戏内登出", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void switchAccount(Context context) {
		super.switchAccount(context);
		Toast.makeText(context, "乐玩平台不支持帐号切换，请在登录时取消自动登录进行切换帐号", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 游戏界面OnResume
	 */
	@Override
	public void onResume(Context context) {// 游戏界面onResume方法调用该方法
		super.onResume(context);
		// The floating RoundView is shown on each resume and hidden in onPause, so it stays
		// visible only while the game screen is active.
		RoundView.getInstance((Activity) context).showRoundView();
	}

	/**
	 * 游戏界面的OnPause
	 */
	@Override
	public void onPause(Context context) {// 游戏界面onPause方法调用该方法
		super.onPause(context);
		RoundView.getInstance((Activity) context).dismissRoundView();
	}
	
	/**
	 * 用户登录回调类
	 * 
	 *
	 */
	public class LoginCall implements LoginView.LoginStateInfo {

		@Override
		public void onLoginSuccess(String userInfo) {

			// Every field below is read from the SDK's JSON login result, and any key that is
			// missing becomes null.
			final JSONObject dataJson = JSON.parseObject(userInfo);
			LEWANChannelInterfaceImpl.this.code = dataJson.getString("code");
			LEWANChannelInterfaceImpl.this.channelId = dataJson.getString("channelId");
			LEWANChannelInterfaceImpl.this.token = dataJson.getString("token");
			LEWANChannelInterfaceImpl.this.password = dataJson.getString("password");
			LEWANChannelInterfaceImpl.this.registTime = dataJson.getString("registTime");
			// extendInfo and sessionId are built from the fields just stored, so these lines must
			// stay after them and before validateSid runs.
			LEWANChannelInterfaceImpl.this.extendInfo = LEWANChannelInterfaceImpl.this.getExtendInfo();
			LEWANChannelInterfaceImpl.this.sessionId = LEWANChannelInterfaceImpl.this.token;
			//渠道端用户id
			LEWANChannelInterfaceImpl.this.channelUid = dataJson.getString("userId");

			// The session is validated against the server; only a successful result reaches
			// loginCallback.onLoginSuccess, and otherwise the whole ReturnValue goes to
			// onLoginFailed.
			ReturnValue<UserLoginResponse> returnValue = LEWANChannelInterfaceImpl.this
					.validateSid(LEWANChannelInterfaceImpl.this.context);
			if (returnValue.isSuccess()) {
				LEWANChannelInterfaceImpl.this.loginCallback.onLoginSuccess(returnValue.getValue(), null);
				Toast.makeText(LEWANChannelInterfaceImpl.this.context, "登录成功", Toast.LENGTH_SHORT).show();
			} else {
				LEWANChannelInterfaceImpl.this.loginCallback.onLoginFailed(returnValue, null);
			}
		}

		@Override
		public void onLoginFailed(String loginFailedInfo) {
			// A platform failure passes null in place of a ReturnValue, unlike a failed
			// validation.
			LEWANChannelInterfaceImpl.this.loginCallback.onLoginFailed(null, null);
			Toast.makeText(LEWANChannelInterfaceImpl.this.context, "登录失败了,信息 : " + loginFailedInfo, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onLoginCancel() {
			// A cancel only shows a toast and never calls loginCallback.
			Toast.makeText(LEWANChannelInterfaceImpl.this.context, "用户取消登录", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 获取拓展参数
	 * @return
	 */
	private String getExtendInfo(){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("code", this.code);
		jsonObject.put("password", this.password);
		jsonObject.put("channelId", this.channelId);
		// Yields a query-string fragment such as "&data={...}" holding the JSON with code,
		// password and channelId.
		return "&data=" + jsonObject.toJSONString();
	}

	@Override
	protected void setUserExtData0(Context context, Map<String, String> userExtDataForChannelMap) {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("code", this.code);
			params.put("app_id", channelConfigJson.getString("appId"));
			// ZONE_ID is sent to goInServer before it is stored in serverId, so if that call
			// throws, the catch below leaves the old serverId in place.
			params.put("serverId", userExtDataForChannelMap.get("ZONE_ID"));
			Log.i("fastaccess", "service.goInServer:" + JSON.toJSONString(params));
			service.goInServer(params);
			this.serverId = userExtDataForChannelMap.get("ZONE_ID");
			// The same map is extended with the role fields, so userRoleInfo receives code, app_id
			// and serverId as well.
			params.put("roleName", userExtDataForChannelMap.get("ROLE_NAME"));
			params.put("level", userExtDataForChannelMap.get("ROLE_LEVEL"));
			params.put("createtime",TimeHelper.getTime("yyyy-MM-dd HH:mm:ss"));
			Log.i("fastaccess", "service.userRoleInfo:" + JSON.toJSONString(params));
			service.userRoleInfo(params);
			Log.e("Lewan", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			
		}
		
	}
}
