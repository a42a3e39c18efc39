/*
 * Calls LwService directly, without any screen, and checks which paths and parameter names reach
 * the server. Only goLoginVerify takes a listener: it records two progress calls and one onResult
 * into results. The other calls are checked only through the server's request log. A final test
 * covers SoftMap's basic map behaviour.
 */
package com.fenletro.sdk;

import static com.fenletro.example.ExampleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenletro.sdk.net.IHttpListener;
import com.fenletro.sdk.net.Response;
import com.fenletro.sdk.service.LwService;
import com.fenletro.sdk.util.SoftMap;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkTest extends GameTestBase {
	private final List<String> results = new ArrayList<String>();

	private final IHttpListener listener = new IHttpListener() {
		public void onResult(int action, Response response) {
			// Recorded as "action status body", for example "11 200 {...}".
			results.add(action + " " + response.status + " " + response.body);
		}

		public void onProgress(boolean max) {
			// Progress true is recorded first and false second, around the request.
			results.add("progress " + max);
		}
	};

	private HashMap<String, Object> params() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", "player1");
		params.put("app_id", "1001");
		params.put("serverId", "5");
		return params;
	}

	@Test
	public void lwServiceRequestsReachTheUserServer() throws Exception {
		LwService service = LwService.getInstance();
		service.goInServer(params());
		service.goInGame(params());
		service.goLogout(params());
		HashMap<String, Object> role = params();
		role.put("roleName", "hero");
		role.put("level", "7");
		service.userRoleInfo(role);
		HashMap<String, Object> verify = params();
		verify.put("token", "no-such-token");
		// The ? and & inside the URL must survive encoding, since the server decodes it back to
		// this exact text.
		verify.put("notify_url", "http://game.example/notify?a=1&b=2");
		service.goLoginVerify(verify, listener);
		// Five requests in all, and three results from the one call that has a listener.
		await(() -> server.requests.size() == 5 && results.size() == 3);
		// app_id is sent under the name currentcodenumb; for verify, token and notify_url are sent
		// as verifyToken and notifyUrl.
		assertTrue(served("/mobile/user/inServer.html", "code=player1", "currentcodenumb=1001", "serverId=5"));
		assertTrue(served("/mobile/user/inGame.html", "code=player1", "serverId=5"));
		assertTrue(served("/mobile/user/logout.html", "code=player1", "serverId=5"));
		assertTrue(served("/GameCallBack/callback.html", "\"roleName\":\"hero\",\"level\":\"7\",\"serverId\":\"5\""));
		assertTrue(served("/mobile/user/verifyToken.html", "code=player1", "verifyToken=no-such-token", "notifyUrl=http://game.example/notify?a=1&b=2"));
		assertEquals("progress true", results.get(0));
		// Action 11 is the verify call; status 200 with success false because the server knows no
		// such token.
		assertTrue(results.get(2).matches("11 200 .*\"success\":false.*"));
	}

	@Test
	public void aServerThatIsDownStillReachesTheListener() throws Exception {
		server.stop();
		LwService.getInstance().goLoginVerify(params(), listener);
		await(() -> results.size() == 3);
		assertEquals("progress false", results.get(1));
		// With the server down the listener still gets its result, with status 0.
		assertTrue(results.get(2).startsWith("11 0 "));
	}

	@Test
	public void softMapKeepsWhatIsPutInIt() {
		SoftMap<String, String> map = new SoftMap<String, String>();
		assertNull(map.put("k", "v"));
		assertEquals("v", map.get("k"));
		assertTrue(map.containsKey("k"));
		assertFalse(map.containsKey("other"));
		assertNull(map.get("other"));
	}
}
