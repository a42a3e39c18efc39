/*
 * Entry point for a game's SDK calls. init saves the host activity, stores the app id, key and
 * channel id in static fields, and copies them into Session. goToLogin and goToYBALPay start SDK
 * activities from that saved activity, so init must run first. Callbacks and order details travel
 * through Session; each Intent carries only the target class. The verify, logout, server-entry,
 * game-entry and role-info calls pass map values to HttpManagerImpl. Each value goes through
 * String.valueOf, so a missing key becomes the four-letter string "null", not a Java null.
 */
package com.fenletro.sdk.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.fenletro.sdk.activity.ILewanPayCallBack;
import com.fenletro.sdk.activity.LewanPayActivity;
import com.fenletro.sdk.activity.MainActivity;
import com.fenletro.sdk.net.IHttpListener;
import com.fenletro.sdk.net.Response;
import com.fenletro.sdk.net.httpImpl.HttpManagerImpl;
import com.fenletro.sdk.view.LoginView;

import java.util.HashMap;

/**
 * 对游戏业务的统一入口
 * 
 *
 */
public class LwService {
	protected static Handler callback = null;
	protected static Activity mActivity = null;
	protected static int mode = 0;
	
	private  static LwService service;
	private static String oldVersion = "N";
	
	protected static boolean dlNew = false;
    public static int height = 0;
    public static int width = 0;
    public static float density = 0f;
    
    /**
     * Filled by init and mirrored into Session under the keys app_id, app_key and app_channel_id.
     */
    protected static String appId = null;
	protected static String appKey = null;
	protected static String appChannelId = null;
	protected static String code = null;
	
	/**
	 * Creates the instance on a call that finds the static field null, and returns the stored
	 * instance after that.
	 */
	public static LwService getInstance() {
		if(service == null) {
			synchronized(LwService.class) {
				service = new LwService();
			}
		}
		
		return service;
	}
	
	private LwService() {
	}
	
	/**
	 * paraMap must not be null. The activity saved here is the context that later login and
	 * payment screens are started from.
	 */
	public void init(Activity activity, HashMap<String, Object> paraMap) {
		mActivity = activity;
		Session session = Session.getSession();
		appId = String.valueOf(paraMap.get("app_id"));
		appKey = String.valueOf(paraMap.get("app_key"));
		appChannelId = String.valueOf(paraMap.get("app_channel_id"));
		session.put("app_id", appId);
		session.put("app_key", appKey);
		session.put("app_channel_id", appChannelId);
	}
	
	/**
	 * Ignores paraMap entirely and delegates to the one-argument overload.
	 */
	@Deprecated
	public void goToLogin(HashMap<String, Object> paraMap, LoginView.LoginStateInfo loginCall) {
		this.goToLogin(loginCall);
	}
	
	public void goToLogin(LoginView.LoginStateInfo loginCall) {
		Intent intent = new Intent();
		intent.setClass(mActivity, MainActivity.class);
		Session session = Session.getSession();
		// The login callback is handed over through the shared Session, not as an Intent extra.
		session.put("loginCall", loginCall);
		// If init has not run, mActivity is null and this call throws NullPointerException.
		mActivity.startActivity(intent);
	}
	
	/**
	 * 支付
	 * @param httpListener 
	 */
	public void goToYBALPay(HashMap<String, Object> paraMap, ILewanPayCallBack httpListener) {
		Intent intent = new Intent();
		intent.setClass(mActivity, LewanPayActivity.class);
		Session session = Session.getSession();
		// Several map keys are stored under new names: app_id as gameId, rolename as userRole and
		// serverId as gameServerId. Every value is stringified, so a map without gamePayMoney
		// stores "null".
		session.put("payListener", httpListener);
		session.put("gameId", String.valueOf(paraMap.get("app_id")));
		session.put("code", String.valueOf(paraMap.get("code")));
		session.put("userRole", String.valueOf(paraMap.get("rolename")));
		session.put("gameServerId", String.valueOf(paraMap.get("serverId")));
		session.put("expandMsg", String.valueOf(paraMap.get("expandMsg")));
		session.put("gamePrivateKey", String.valueOf(paraMap.get("gamePrivateKey")));
		session.put("lewanPublicKey", String.valueOf(paraMap.get("lewanPublicKey")));
		session.put("gameOrderId", String.valueOf(paraMap.get("gameOrderId")));
		session.put("gameUserCreateTime", String.valueOf(paraMap.get("gameUserCreateTime")));
		session.put("gameProductName", String.valueOf(paraMap.get("gameProductName")));
		session.put("gameBackUrl", String.valueOf(paraMap.get("gameBackUrl")));
		session.put("gameFrontUrl", String.valueOf(paraMap.get("gameFrontUrl")));
		session.put("testOrOk", String.valueOf(paraMap.get("testOrOk")));
		session.put("gamePayMod", String.valueOf(paraMap.get("gamePayMod")));
		session.put("gamePayMoney", String.valueOf(paraMap.get("gamePayMoney")));
		mActivity.startActivity(intent);
	}
	
	
	/**
	 * 登录验证
	 * @param paraMap
	 * @param httpListener
	 */
	public void goLoginVerify(HashMap<String, Object> paraMap, IHttpListener httpListener) {
		// The map's code value is sent as the data argument, and its password value is sent as
		// gameKey.
		String data = String.valueOf(paraMap.get("code"));
		String appId = String.valueOf(paraMap.get("app_id"));
		String token = String.valueOf(paraMap.get("token"));
		String gameKey = String.valueOf(paraMap.get("password"));
		String notify_url = String.valueOf(paraMap.get("notify_url"));
		((HttpManagerImpl)HttpManagerImpl.getInstance()).doLoginVerify(data, appId, token, gameKey, notify_url, httpListener);
	}
	
	/**
	 * The listener passed here has empty bodies, so the caller gets no result, error or progress
	 * from the logout request.
	 */
	public void goLogout(HashMap<String, Object> paraMap) {
		String serverId = String.valueOf(paraMap.get("serverId"));
		String code = String.valueOf(paraMap.get("code"));
		String appId = String.valueOf(paraMap.get("app_id"));
		((HttpManagerImpl)HttpManagerImpl.getInstance()).doLogout(serverId, code, appId, new IHttpListener() {
			
			@Override
			public void onResult(int action, Response response) {
				
			}
			
			@Override
			public void onProgress(boolean max) {
				
			}
		});
	}
	/**
	 * 进入游戏服务器
	 * @param paraMap
	 */
	
	public void goInServer(HashMap<String, Object> paraMap) {
		// Sends the same three fields as goLogout, with an empty listener, so entering a server
		// reports nothing back.
		String serverId = String.valueOf(paraMap.get("serverId"));
		String code = String.valueOf(paraMap.get("code"));
		String appId = String.valueOf(paraMap.get("app_id"));
		((HttpManagerImpl)HttpManagerImpl.getInstance()).doInServer(serverId, code, appId, new IHttpListener() {
			
			@Override
			public void onResult(int action, Response response) {
				
			}
			
			@Override
			public void onProgress(boolean max) {
				
			}
		});
	}
	
	/**
	 * Same fields and the same discarded outcome as goInServer, but sent through doInGame.
	 */
	public void goInGame(HashMap<String, Object> paraMap) {
		String serverId = String.valueOf(paraMap.get("serverId"));
		String code = String.valueOf(paraMap.get("code"));
		String appId = String.valueOf(paraMap.get("app_id"));
		((HttpManagerImpl)HttpManagerImpl.getInstance()).doInGame(serverId, code, appId, new IHttpListener() {
			
			@Override
			public void onResult(int action, Response response) {
				
			}

			@Override
			public void onProgress(boolean max) {
				
			}
			
		});
	}
	
	/**
	 * 提交用户信息
	 */
	public void userRoleInfo(HashMap<String, Object> paraMap) {
		((HttpManagerImpl)HttpManagerImpl.getInstance()).userRoleInfo(paraMap, new IHttpListener() {
			
			// The whole paraMap goes to HttpManagerImpl unchanged, and both callbacks ignore what
			// they receive.
			@Override
			public void onResult(int action, Response response) {
				
			}
			
			@Override
			public void onProgress(boolean max) {
				
			}
		});
	}
}
