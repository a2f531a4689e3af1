// Stand-in for the rewards SDK's Incentives: the reward last offered, and the reward request
// (Incentives.getReward with [user, password]) sent in the background.
package com.jalsaren.rewardapi;

import android.os.AsyncTask;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2SessionException;

import java.util.Arrays;

public class Incentives {
	private static final Incentives instance = new Incentives();

	GetRewardInfoResult rewardInfo = new GetRewardInfoResult();
	private String userid;

	public static Incentives getInstance() {
		return instance;
	}

	// an empty reward until a reward info answer has been built
	public GetRewardInfoResult getRewardInfo() {
		return rewardInfo;
	}

	public String getUserid() {
		return userid;
	}

	// Answers notifier.updateUi("getReward", response) on the main thread, or errorCallback.
	public void getRewardCall(String user, String password, final IncentivesNotifier notifier) {
		userid = user;
		final JSONRPC2Request request = new JSONRPC2Request("Incentives.getReward",
				Arrays.<Object>asList(user, password), 0);
		new AsyncTask<Void, Void, JSONRPC2Response>() {
			@Override
			protected JSONRPC2Response doInBackground(Void... v) {
				try {
					return Util.makeJSONCall(Util.getJSONRPCSession(), request);
				} catch (JSONRPC2SessionException e) {
					notifier.errorCallback(e.getCauseType(), e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONRPC2Response response) {
				if (response != null) notifier.updateUi("getReward", response);
			}
		}.execute();
	}
}
