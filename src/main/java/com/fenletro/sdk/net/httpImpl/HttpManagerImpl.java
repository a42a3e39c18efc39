/*
 * Builds query-string GET URLs for account, server, phone-binding, message and gift requests of an
 * SDK user service, on top of the inherited HttpManager request path. Callers get the shared
 * instance through either getInstance overload. That call also reloads the app id and channel ids
 * from the Session into static fields, which getUrl later concatenates into most URLs, so a
 * getInstance call must come before any request. Each public helper packs its arguments into a map
 * under the keys one getUrl case reads, then hands the action number and map to the inherited
 * send.
 */
package com.fenletro.sdk.net.httpImpl;

import android.content.Context;

import com.fenletro.sdk.common.Global;
import com.fenletro.sdk.net.HttpManager;
import com.fenletro.sdk.net.IHttpListener;
import com.fenletro.sdk.net.Response;
import com.fenletro.sdk.service.Session;
import com.fenletro.sdk.util.MD5;
import com.fenletro.sdk.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManagerImpl extends HttpManager {
	/**
	 * Single shared instance, created lazily by whichever getInstance overload runs first and
	 * never replaced afterwards.
	 */
	private static HttpManager instance;
	/**
	 * Value sent as the channel parameter: the app channel id when one is set, otherwise the
	 * session's channel_id. Because it is static, every caller sees the values from the most
	 * recent getInstance call.
	 */
	private static String channel_id;
	/**
	 * Session's app_channel_id as text. It holds the literal "null" when the session has no value,
	 * and that text then goes into the appChannelId query parameter.
	 */
	private static String appChannelId;
	/**
	 * Session's app_id as text. getMsgNum and getMsgList send it as the gamecodenumb parameter.
	 */
	private static String app_Id;

	/**
	 * Synchronized on the class, so creating the instance and writing the three static fields
	 * happen as one step. The fields are overwritten on every call, not just the first.
	 */
	public static synchronized HttpManager getInstance() {
		if (null == instance) {
			instance = new HttpManagerImpl();
		}
		Session session = Session.getSession();
		app_Id=String.valueOf(session.get("app_id"));
		appChannelId=String.valueOf(session.get("app_channel_id"));
		// String.valueOf turns a missing value into "null"
		if (StringUtil.isNullOrEmpty(appChannelId) || appChannelId.equals("null")) {
			System.out.println("HttpManagerImpl channel_id is null");
			// String.valueOf means a missing channel_id becomes the text "null" here rather than a
			// null reference.
			channel_id = String.valueOf(session.get("channel_id"));
		} else {
			channel_id = appChannelId;
		}				
		System.out
				.println("appChannelId=" + appChannelId + " ||channel_id=" + channel_id+"app_Id="+app_Id);
		return instance;
	}

	/**
	 * Does the same refresh as the no-argument overload, except that the fallback channel_id is
	 * cast rather than converted. A non-String session value therefore throws ClassCastException,
	 * and a missing one leaves channel_id null, which still prints as "null" once concatenated
	 * into a URL.
	 */
	public static synchronized HttpManager getInstance(Context context) {
		if (null == instance) {
			instance = new HttpManagerImpl();
		}
		Session session = Session.getSession();
		appChannelId=String.valueOf(session.get("app_channel_id"));
		app_Id=String.valueOf(session.get("app_id"));
		// Example: with app_channel_id absent, appChannelId is "null", so channel_id is taken from
		// the session. With app_channel_id 42, channel_id becomes "42" as well.
		if (StringUtil.isNullOrEmpty(appChannelId) || appChannelId.equals("null")) {
			channel_id = (String) session.get("channel_id");
		} else {
			channel_id = appChannelId;
		}
		System.out
				.println("appChannelId=" + appChannelId + " ||channel_id=" + channel_id+"app_Id="+app_Id);
		return instance;
	}

	@Override
	protected String getUrl(int action, Map<String, Object> sendData) {
		String url = null;
		String code, password, currentcodenumb, gamecodenumb, notifyUrl;
		switch (action) {
		case 1: // login
			code = (String) sendData.get("code");
			password = (String) sendData.get("password");
			currentcodenumb = (String) sendData.get("currentcodenumb");
			notifyUrl = (String) sendData.get("notifyUrl");
			try {
				// code and password are percent-encoded. For example, code "a b&c" becomes
				// "a+b%26c", so a space or ampersand cannot split the query.
				url = "http://www.sdk-host.example/mobile/user/login.html?" + "channel=" + channel_id + "&code=" + URLEncoder.encode(code, "UTF-8") + "&password="
						+ URLEncoder.encode(password, "UTF-8") + "&currentcodenumb=" + currentcodenumb + "&appChannelId=" + appChannelId;
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this path is not
				// expected to run. If it did, url would stay null and be returned as such.
				e.printStackTrace();
			}
			break;
		case 2: // auto register
			gamecodenumb = (String) sendData.get("gamecodenumb");
			notifyUrl = (String) sendData.get("notifyUrl");
			try {
				// notifyUrl goes through String.valueOf first, so a missing notifyUrl is sent as
				// the text "null" instead of throwing. The device mac and id from Global are
				// appended without encoding.
				url = "http://www.sdk-host.example/mobile/user/register.html?" + "channel=" + channel_id + "&gamecodenumb=" + gamecodenumb + "&notifyUrl="
						+ URLEncoder.encode(String.valueOf(notifyUrl), "UTF-8") + "&appChannelId=" + appChannelId + "&userMac=" + Global.mac + "&userDeviceId=" + Global.deviceId;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 3: // change password
			code = (String) sendData.get("code");
			password = (String) sendData.get("password");
			try {
				// This request carries no channel or appChannelId; only code and password are
				// sent, both encoded.
				url = "http://www.sdk-host.example/mobile/user/changePassword.html?" + "code=" + URLEncoder.encode(code, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 7: // register
			code = (String) sendData.get("code");
			password = (String) sendData.get("password");
			notifyUrl = (String) sendData.get("notifyUrl");
			gamecodenumb = (String) sendData.get("gamecodenumb");
			try {
				// Uses the same endpoint as the auto-register case, but also carries code and
				// password.
				url = "http://www.sdk-host.example/mobile/user/register.html?" + "channel=" + channel_id + "&code=" + URLEncoder.encode(code, "UTF-8") + "&password="
						+ URLEncoder.encode(password, "UTF-8") + "&gamecodenumb=" + gamecodenumb + "&notifyUrl=" + URLEncoder.encode(String.valueOf(notifyUrl), "UTF-8") + "&appChannelId=" + appChannelId
						+ "&userMac=" + Global.mac + "&userDeviceId=" + Global.deviceId;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 8: // enter server
			String serverId = (String) sendData.get("serverId");
			code = (String) sendData.get("code");
			currentcodenumb = (String) sendData.get("currentcodenumb");
			try {
				// Cases 8, 9 and 10 read the same three keys. Cases 8 and 9 differ only in the
				// path, while 10 also leaves out appChannelId.
				url = "http://www.sdk-host.example/mobile/user/inServer.html?" + "channel=" + channel_id + "&code=" + URLEncoder.encode(code, "UTF-8") + "&serverId=" + serverId
						+ "&currentcodenumb=" + currentcodenumb + "&appChannelId=" + appChannelId;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 9: // logout
			serverId = (String) sendData.get("serverId");
			code = (String) sendData.get("code");
			currentcodenumb = (String) sendData.get("currentcodenumb");
			try {
				url = "http://www.sdk-host.example/mobile/user/logout.html?" + "channel=" + channel_id + "&code=" + URLEncoder.encode(code, "UTF-8") + "&serverId=" + serverId
						+ "&currentcodenumb=" + currentcodenumb + "&appChannelId=" + appChannelId;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 10: // enter game
			serverId = (String) sendData.get("serverId");
			code = (String) sendData.get("code");
			currentcodenumb = (String) sendData.get("currentcodenumb");
			try {
				url = "http://www.sdk-host.example/mobile/user/inGame.html?" + "channel=" + channel_id + "&code=" + URLEncoder.encode(code, "UTF-8") + "&serverId=" + serverId
						+ "&currentcodenumb=" + currentcodenumb;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 11: // verify login token
			String token = (String) sendData.get("token");
			code = (String) sendData.get("code");
			currentcodenumb = (String) sendData.get("currentcodenumb");
			password = (String) sendData.get("password");
			notifyUrl = (String) sendData.get("notifyUrl");
			try {
				// Every value except currentcodenumb is encoded, and notifyUrl is not wrapped in
				// String.valueOf here, so token, password and notifyUrl must all be present.
				url = "http://www.sdk-host.example/mobile/user/verifyToken.html?" + "channel=" + channel_id + "&code=" + URLEncoder.encode(code, "UTF-8") + "&verifyToken=" + URLEncoder.encode(token, "UTF-8")
						+ "&currentcodenumb=" + currentcodenumb + "&password=" + URLEncoder.encode(password, "UTF-8") + "&notifyUrl=" + URLEncoder.encode(notifyUrl, "UTF-8") + "&appChannelId=" + appChannelId;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 12: // user role info
			JSONObject obj = new JSONObject();
			// Values go through String.valueOf rather than a cast, so any type is accepted and a
			// missing key is stored as the text "null". The map key for the creation time is
			// lowercase createtime.
			code = String.valueOf(sendData.get("code"));
			String app_id = String.valueOf(sendData.get("app_id"));
			String roleName = String.valueOf(sendData.get("roleName"));
			String level = String.valueOf(sendData.get("level"));
			serverId = String.valueOf(sendData.get("serverId"));
			String createTime = String.valueOf(sendData.get("createtime"));
			try {
				obj.put("code", code);
				obj.put("roleName", roleName);
				obj.put("level", level);
				obj.put("serverId", serverId);
				obj.put("createtime", createTime);
				obj.put("app_id", app_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// The JSON object is serialized, then encoded as a single parameter. For instance,
				// {"level":"5"} becomes %7B%22level%22%3A%225%22%7D.
				url = "http://www.sdk-host.example/GameCallBack/callback.html?" + "notifyData="
						+ URLEncoder.encode(obj.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 13: // request phone verify code
			code = (String) sendData.get("code");
			gamecodenumb = (String) sendData.get("gamecodenumb");
			String phoneNum = (String) sendData.get("phoneNum");
			try {
				// gamecodenumb is sent under the currentcodenumb parameter name, as it also is in
				// the bind and continue-bind cases.
				url = "http://www.sdk-host.example/mobile/user/getVerifyCode.html?" + "code=" + URLEncoder.encode(code, "UTF-8") + "&currentcodenumb=" + gamecodenumb + "&phoneNum="
						+ URLEncoder.encode(phoneNum, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 14: // submit phone binding
			code = (String) sendData.get("code");
			gamecodenumb = (String) sendData.get("gamecodenumb");
			password = (String) sendData.get("password");
			phoneNum = (String) sendData.get("phoneNum");
			String verifyCode = (String) sendData.get("verifyCode");
			try {
				// The password is sent as the result of MD5.md5, not percent-encoded, unlike every
				// other case that sends a password.
				url = "http://www.sdk-host.example/mobile/user/bind.html?" + "code=" + URLEncoder.encode(code, "UTF-8") + "&password=" + MD5.md5(password)
						+ "&currentcodenumb=" + gamecodenumb + "&verifyCode=" + URLEncoder.encode(verifyCode, "UTF-8") + "&phoneNum=" + URLEncoder.encode(phoneNum, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 15: // is phone bound
			code = (String) sendData.get("code");
			try {
				url = "http://www.sdk-host.example/mobile/user/isBindPhone.html?" + "code=" + URLEncoder.encode(code, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 16: // unbind phone
			code = (String) sendData.get("code");
			phoneNum = (String) sendData.get("phoneNum");
			try {
				url = "http://www.sdk-host.example/mobile/user/unBindPhone.html?" + "code=" + URLEncoder.encode(code, "UTF-8") + "&phoneNum=" + URLEncoder.encode(phoneNum, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 17: // message count
			code = (String) sendData.get("code");
			gamecodenumb = (String) sendData.get("gamecodenumb");
			try {
				// code is encoded, but gamecodenumb, which getMsgNum fills from app_Id, is
				// appended raw.
				url = "http://www.sdk-host.example/homejson/Client/getMsgNum.html?" + "gamecodenumb=" + gamecodenumb + "&code=" + URLEncoder.encode(code, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			System.out.println("获取消息数目"+url);
			break;
		case 18: // message list
			code = (String) sendData.get("code");
			gamecodenumb = (String) sendData.get("gamecodenumb");
			try {
				url = "http://www.sdk-host.example/homejson/Client/getMsgList.html?" + "gamecodenumb=" + gamecodenumb + "&code=" + URLEncoder.encode(code, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			System.out.println("获取消息列表"+url);
			break;
		case 19: // continue phone binding
			code = (String) sendData.get("code");
			gamecodenumb = (String) sendData.get("gamecodenumb");
			phoneNum = (String) sendData.get("phoneNum");
			try {
				url = "http://www.sdk-host.example/mobile/user/continueBind.html?" + "code=" + URLEncoder.encode(code, "UTF-8") + "&currentcodenumb=" + gamecodenumb
						+ "&phoneNum=" + URLEncoder.encode(phoneNum, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case 20: // gift list
			gamecodenumb = (String) sendData.get("gamecodenumb");
			// Nothing is encoded here, so no exception needs catching; a null gamecodenumb is
			// appended as "null".
			url = "http://www.sdk-host.example/homejson/Client/getGiftList.html?" + "gamecodenumb=" + gamecodenumb;
			break;
		case 21: // gift detail
			// The value must be a Long. The helpers put a long, which autoboxes to Long; an
			// Integer would throw ClassCastException, and a missing value throws
			// NullPointerException on unboxing.
			long gameId = (Long) sendData.get("gameId");
			url = "http://www.sdk-host.example/homejson/Client/getGiftDetail.html?" + "id=" + gameId;
			break;
		case 22: // servers
			gameId = (Long) sendData.get("gameId");
			long typeId = (Long) sendData.get("typeId");
			url = "http://www.sdk-host.example/homejson/Client/getServers.html?" + "id=" + gameId + "&typeId=" + typeId;
			break;
		case 23: // claim gift
			gameId = (Long) sendData.get("gameId");
			typeId = (Long) sendData.get("typeId");
			// Kept as a boxed Long, so a missing serverId prints as "null" rather than failing,
			// unlike gameId and typeId, which unbox.
			Long giftServerId = (Long) sendData.get("serverId");
			code = (String) sendData.get("code");
			try {
				url = "http://www.sdk-host.example/homejson/Client/doGetGift.html?" + "id=" + gameId + "&typeId=" + typeId + "&serverId=" + giftServerId + "&code=" + URLEncoder.encode(code, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	protected String getBody(int action, Map<String, Object> sendData) {
		// Returns null for every action; all request fields built in this class go into the URL
		// from getUrl.
		return null;
	}

	@Override
	protected Object handleData(int action, Map<String, Object> sendData, Response response) {
		return null;
	}

	/**
	 * The keys match the login case of getUrl, so action is expected to be 1. Both listeners go to
	 * the four-argument send overload.
	 */
	public void doLogin(int action, String account, String pw, String gamecodenumb, String notifyUrl, IHttpListener httpListener,
			IHttpListener localhttpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", account);
		params.put("password", pw);
		params.put("currentcodenumb", gamecodenumb);
		params.put("notifyUrl", notifyUrl);
		this.send(action, params, httpListener, localhttpListener);
	}

	/**
	 * Expected with action 2. Only gamecodenumb and notifyUrl are needed, because getUrl takes the
	 * device identifiers from Global.
	 */
	public void doAutoRegister(int action, String gamecodenumb, String notifyUrl, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gamecodenumb", gamecodenumb);
		params.put("notifyUrl", notifyUrl);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 7. codeNumb is stored under gamecodenumb, the key the register case
	 * reads.
	 */
	public void doRegister(int action, String codeNumb, String code, String pw, String notifyUrl, IHttpListener httpListener,
			IHttpListener localhttpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gamecodenumb", codeNumb);
		params.put("code", code);
		params.put("password", pw);
		params.put("notifyUrl", notifyUrl);
		this.send(action, params, httpListener, localhttpListener);

	}

	/**
	 * Expected with action 3.
	 */
	public void doChange(int action, String code, String pw, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("password", pw);
		this.send(action, params, httpListener);
	}

	public void doPayGameInfo(int action, String codeNumb, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("codeNumb", codeNumb);
		this.send(action, params, httpListener);
	}

	/**
	 * The action is fixed at 8. gamecodenumb is stored under the currentcodenumb key that getUrl
	 * reads.
	 */
	public void doInServer(String serverId, String code, String gamecodenumb, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serverId", serverId);
		params.put("code", code);
		params.put("currentcodenumb", gamecodenumb);
		this.send(8, params, httpListener);

	}

	/**
	 * The action is fixed at 9, with the same keys as doInServer.
	 */
	public void doLogout(String serverId, String code, String gamecodenumb, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serverId", serverId);
		params.put("code", code);
		params.put("currentcodenumb", gamecodenumb);
		this.send(9, params, httpListener);
	}

	/**
	 * The action is fixed at 10; this request carries no appChannelId.
	 */
	public void doInGame(String serverId, String code, String gamecodenumb, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serverId", serverId);
		params.put("code", code);
		params.put("currentcodenumb", gamecodenumb);
		this.send(10, params, httpListener);
	}

	/**
	 * The action is fixed at 11. All five values are needed, since getUrl encodes token, code,
	 * password and notifyUrl without a null guard.
	 */
	public void doLoginVerify(String code, String gamecodenumb, String token, String password, String notifyUrl, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("currentcodenumb", gamecodenumb);
		params.put("token", token);
		params.put("password", password);
		params.put("notifyUrl", notifyUrl);
		this.send(11, params, httpListener);
	}

	/**
	 * The caller's map is sent as is for action 12. It must use the keys getUrl reads: code,
	 * app_id, roleName, level, serverId and createtime. Any missing one is sent as "null".
	 */
	public void userRoleInfo(HashMap<String, Object> params, IHttpListener httpListener) {
		System.out.println(params.toString());
		this.send(12, params, httpListener);
	}

	/**
	 * Expected with action 13; codeNumb is stored under code.
	 */
	public void doGetVerify(int action, String codeNumb, String gamecodenumb, String phoneNum, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", codeNumb);
		params.put("gamecodenumb", gamecodenumb);
		params.put("phoneNum", phoneNum);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 19, with the same keys as doGetVerify.
	 */
	public void doContinueBind(int action, String codeNumb, String gamecodenumb, String phoneNum, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", codeNumb);
		params.put("gamecodenumb", gamecodenumb);
		params.put("phoneNum", phoneNum);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 14. getUrl hashes pw with MD5 before it is sent.
	 */
	public void doBandSubmit(int action, String codeNumb, String gamecodenumb, String pw, String verifycode, String phoneNum,
			IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", codeNumb);
		params.put("gamecodenumb", gamecodenumb);
		params.put("verifyCode", verifycode);
		params.put("password", pw);
		params.put("phoneNum", phoneNum);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 15.
	 */
	public void isBandPhone(int action, String codeNumb, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", codeNumb);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 16. getUrl encodes both values, so both must be non-null.
	 */
	public void unbind(int action, String codeNumb, String phoneNum, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", codeNumb);
		params.put("phoneNum", phoneNum);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 17. The game number is not a parameter: gamecodenumb comes from the
	 * static app_Id refreshed by each getInstance call.
	 */
	public void getMsgNum(int action, String codeNumb, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", codeNumb);
		params.put("gamecodenumb", app_Id);
		this.send(action, params, httpListener);
	}

	/**
	 * Same as getMsgNum, expected with action 18.
	 */
	public void getMsgList(int action, String codeNumb, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", codeNumb);
		params.put("gamecodenumb", app_Id);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 20.
	 */
	public void getGiftList(int action, String appId, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gamecodenumb", appId);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 21. The long parameter autoboxes to the Long that getUrl casts to.
	 */
	public void getGiftDetail(int action, long gameId, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gameId", gameId);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 22; both ids autobox to Long.
	 */
	public void getServers(int action, long gameId, long typeId, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gameId", gameId);
		params.put("typeId", typeId);
		this.send(action, params, httpListener);
	}

	/**
	 * Expected with action 23. All three ids autobox to Long, and code must be non-null for
	 * encoding.
	 */
	public void doGetGift(int action, long gameId, long typeId, long serverId, String code, IHttpListener httpListener) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gameId", gameId);
		params.put("typeId", typeId);
		params.put("serverId", serverId);
		params.put("code", code);
		this.send(action, params, httpListener);
	}

}
