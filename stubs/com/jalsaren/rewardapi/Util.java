// Stand-in for the rewards SDK's helpers: JSON-RPC sessions (the real jsonrpc2-client) on the
// rewards address, from the system property rewards.url (default: this machine's loopback).
// RewardServer listens on the port of the same address.
package com.jalsaren.rewardapi;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2Session;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2SessionException;

import java.net.MalformedURLException;
import java.net.URL;

public class Util {
	public static URL rewardsUrl() {
		try {
			return new URL(System.getProperty("rewards.url", "http://127.0.0.1:18642/"));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static JSONRPC2Session getJSONRPCSession() {
		return new JSONRPC2Session(rewardsUrl());
	}

	public static JSONRPC2Response makeJSONCall(JSONRPC2Session session, JSONRPC2Request request)
			throws JSONRPC2SessionException {
		return session.send(request);
	}
}
