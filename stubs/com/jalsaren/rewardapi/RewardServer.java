// Stand-in for the rewards/ads server the SDK stand-ins call: JSON-RPC 2.0 over HTTP on loopback,
// at the port of Util.rewardsUrl() (system property rewards.url). Methods:
//   Incentives.getRewardInfo [appId, deviceId] -> {itemName, itemUrl, isGold}, the one reward below
//   Incentives.getReward [user, password] -> the reward, once per user; else error "Reward not available"
//   Advertisements.connect [deviceId] -> {session} for that device
package com.jalsaren.rewardapi;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Error;
import com.thetransactioncompany.jsonrpc2.JSONRPC2ParseException;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RewardServer {
	private static final String TAG = "RewardServer";

	// the one reward offered (set before start to change it)
	public static String itemName = "100";
	public static String itemUrl = "";
	public static boolean isGold = true;

	private static HttpServer server;
	private static final Set<String> rewarded = new HashSet<String>();

	// Starts the server unless it runs already; a new start forgets who got the reward.
	public static synchronized void start() throws IOException {
		if (server != null) return;
		rewarded.clear();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Util.rewardsUrl().getPort()), 0);
		server.createContext("/", RewardServer::handle);
		server.start();
		Log.d(TAG, "listening on " + Util.rewardsUrl());
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONRPC2Response response;
		try {
			response = answer(JSONRPC2Request.parse(body));
		} catch (JSONRPC2ParseException e) {
			response = new JSONRPC2Response(JSONRPC2Error.PARSE_ERROR, null);
		}
		Log.d(TAG, body + " -> " + response);
		byte[] out = response.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static JSONRPC2Response answer(JSONRPC2Request req) {
		List<Object> params = req.getPositionalParams();
		Map<String, Object> result = new HashMap<String, Object>();
		switch (req.getMethod()) {
		case "Incentives.getRewardInfo":
			break;
		case "Incentives.getReward":
			String user = params == null || params.isEmpty() ? null : (String) params.get(0);
			synchronized (rewarded) {
				if (user == null || user.isEmpty() || !rewarded.add(user))
					return new JSONRPC2Response(new JSONRPC2Error(1, "Reward not available"), req.getID());
			}
			break;
		case "Advertisements.connect":
			result.put("session", "session-" + (params == null || params.isEmpty() ? null : params.get(0)));
			return new JSONRPC2Response(result, req.getID());
		default:
			return new JSONRPC2Response(JSONRPC2Error.METHOD_NOT_FOUND, req.getID());
		}
		result.put("itemName", itemName);
		result.put("itemUrl", itemUrl);
		result.put("isGold", isGold);
		return new JSONRPC2Response(result, req.getID());
	}
}
