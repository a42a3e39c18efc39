// Stand-in server, not the real servers (user server, gift portal, pay server, channel platform): see below.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server, not the real servers: one plain in-memory HTTP server on a loopback port that plays the
 * Lewan user server, the gift portal, the Lewan pay server (a billing stand-in: it always answers unpaid)
 * and the channel platform's open API. start() points the JVM's http.proxyHost/http.proxyPort at it, so the
 * SDK's fixed hosts reach it unchanged; it serves by path whatever the host and prints each request.
 * Accounts are given at its start; tokens, phone codes and gift codes are made from the requests.
 */
public class StandInServer {

	/** One path's answer, computed from the request's parameters. */
	public interface Route {
		String answer(Map<String, String> p) throws Exception;
	}

	static class Account {
		String md5, userId, registTime, token, contact = "";
	}

	public final Map<String, Route> routes = new HashMap<String, Route>();
	/** Every request served, as "path?parameters". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The phone verify codes it "sent", by phone number. */
	public final Map<String, String> phoneCodes = new ConcurrentHashMap<String, String>();
	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private final Map<String, String> giftCodes = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();
	private HttpServer http;

	/** Starts on a free loopback port with the given account and password pairs. */
	public static StandInServer start(String... accountPasswordPairs) throws Exception {
		StandInServer server = new StandInServer();
		for (int i = 0; i < accountPasswordPairs.length; i += 2) {
			Account a = new Account();
			a.md5 = md5(accountPasswordPairs[i + 1]);
			a.userId = String.valueOf(10001 + i / 2);
			a.registTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
			server.accounts.put(accountPasswordPairs[i], a);
		}
		server.userServer();
		server.giftPortal();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.http.createContext("/", server::serve);
		server.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.http.getAddress().getPort()));
		return server;
	}

	/** The address of the channel platform's open API. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void userServer() {
		routes.put("/mobile/user/login.html", p -> {
			Account a = accounts.get(p.get("code"));
			if (a == null || !a.md5.equals(p.get("password"))) {
				return fail("帐号或密码错误");
			}
			a.token = UUID.randomUUID().toString();
			return ok().fluentPut("code", p.get("code")).fluentPut("userId", a.userId).fluentPut("token", a.token)
					.fluentPut("registTime", a.registTime).fluentPut("channelId", "1").fluentPut("contact", a.contact).toJSONString();
		});
		routes.put("/mobile/user/verifyToken.html", p -> {
			Account a = accounts.get(p.get("code"));
			return a != null && a.token != null && a.token.equals(p.get("verifyToken")) ? ok().toJSONString() : fail("token 无效");
		});
		Route known = p -> accounts.containsKey(p.get("code")) ? ok().toJSONString() : fail("用户不存在");
		routes.put("/mobile/user/inServer.html", known);
		routes.put("/mobile/user/logout.html", known);
		routes.put("/mobile/user/inGame.html", known);
		routes.put("/GameCallBack/callback.html", p -> ok().toJSONString());
		routes.put("/mobile/user/changePassword.html", p -> {
			Account a = accounts.get(p.get("code"));
			if (a == null || !a.md5.equals(p.get("oldPw"))) {
				return fail("原密码错误");
			}
			a.md5 = p.get("password");
			return ok().toJSONString();
		});
		routes.put("/mobile/user/getVerifyCode.html", p -> {
			for (Map.Entry<String, Account> e : accounts.entrySet()) {
				if (e.getValue().contact.equals(p.get("phoneNum")) && !e.getKey().equals(p.get("code"))) {
					return ok().fluentPut("msg", "该手机号已绑定其他帐号").toJSONString();
				}
			}
			return sendCode(p.get("phoneNum"));
		});
		routes.put("/mobile/user/continueBind.html", p -> sendCode(p.get("phoneNum")));
		routes.put("/mobile/user/bind.html", p -> {
			Account a = accounts.get(p.get("code"));
			String phone = p.get("phoneNum");
			if (a == null || !a.md5.equals(p.get("password"))) {
				return fail("密码错误");
			}
			if (!p.get("verifyCode").equals(phoneCodes.get(phone))) {
				return fail("验证码错误");
			}
			phoneCodes.remove(phone);
			for (Account other : accounts.values()) {
				if (other.contact.equals(phone)) {
					other.contact = "";
				}
			}
			a.contact = phone;
			return ok().toJSONString();
		});
		routes.put("/mobile/pay/order.html", p -> fail("未支付"));
		routes.put("/validate_sid.hl", p -> {
			JSONObject data = JSON.parseObject(p.get("data"));
			Account a = data == null ? null : accounts.get(data.getString("code"));
			if (a == null || a.token == null || !a.token.equals(p.get("sessionId")) || !a.userId.equals(p.get("channelUid"))) {
				return fail("登录验证失败");
			}
			JSONObject user = new JSONObject().fluentPut("uid", a.userId).fluentPut("userName", data.getString("code"))
					.fluentPut("token", UUID.randomUUID().toString());
			return ok().fluentPut("user", user).toJSONString();
		});
	}

	private void giftPortal() throws Exception {
		JSONObject gifts;
		try (InputStream in = StandInServer.class.getResourceAsStream("/gifts.json")) {
			gifts = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		routes.put("/homejson/Client/getGiftDetail.html", p -> ok().fluentPut("giftTypeList", gifts.get("giftTypeList")).toJSONString());
		routes.put("/homejson/Client/getNewServers.html", p -> {
			Object servers = gifts.getJSONObject("gameServers").get(p.get("typeId"));
			return servers == null ? fail("没有对应的礼包") : ok().fluentPut("gameServers", servers).toJSONString();
		});
		routes.put("/homejson/Client/doGetGift.html", p -> {
			if (!accounts.containsKey(p.get("code"))) {
				return fail("请先登录");
			}
			String code = giftCodes.computeIfAbsent(p.get("code") + "|" + p.get("typeId") + "|" + p.get("serverId"),
					k -> Long.toString(Math.abs(random.nextLong()), 36).toUpperCase());
			return ok().fluentPut("msg", "领取成功,礼包码:" + code).toJSONString();
		});
	}

	private String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		phoneCodes.put(phone, code);
		System.out.println("stand-in: verify code for " + phone + ": " + code);
		return ok().fluentPut("msg", "").toJSONString();
	}

	private static JSONObject ok() {
		return new JSONObject().fluentPut("success", true);
	}

	private static String fail(String msg) {
		return new JSONObject().fluentPut("success", false).fluentPut("msg", msg).toJSONString();
	}

	private void serve(HttpExchange exchange) {
		try {
			String query = exchange.getRequestURI().getRawQuery();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String form = (query == null ? "" : query) + "&" + body;
			Map<String, String> p = new HashMap<String, String>();
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String path = exchange.getRequestURI().getPath();
			requests.add(path + "?" + p);
			Route route = routes.get(path);
			String answer = route == null ? "not found" : route.answer(p);
			System.out.println("stand-in: " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path + " " + p
					+ " -> " + answer);
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(route == null ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
