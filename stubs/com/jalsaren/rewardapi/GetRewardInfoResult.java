// Stand-in for the rewards SDK's reward info: read from a successful Incentives.getRewardInfo
// response ({itemName, itemUrl, isGold}); building it makes it the reward Incentives offers.
package com.jalsaren.rewardapi;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

import java.util.Map;

public class GetRewardInfoResult {
	private final String itemName;
	private final String itemUrl;
	private final boolean gold;

	// no reward offered yet: empty name, not gold, no image
	GetRewardInfoResult() {
		itemName = "";
		itemUrl = null;
		gold = false;
	}

	public GetRewardInfoResult(JSONRPC2Response response) {
		Map<?, ?> r = (Map<?, ?>) response.getResult();
		itemName = (String) r.get("itemName");
		itemUrl = (String) r.get("itemUrl");
		gold = Boolean.TRUE.equals(r.get("isGold"));
		Incentives.getInstance().rewardInfo = this;
	}

	public boolean isGold() {
		return gold;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemUrl() {
		return itemUrl;
	}
}
