// Stand-in for the ads SDK: connect is a JSON-RPC call (Advertisements.connect [deviceId]) to the
// rewards/ads server (see RewardServer); getAds builds plain ad views of the banner size locally.
package com.jalsaren.android;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsaren.rewardapi.Util;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2SessionException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Advertisements {
	// {width, height} in pixels
	public static final int[] BANNER_SIZE_320x50 = { 320, 50 };
	public static final int[] BANNER_SIZE_640x100 = { 640, 100 };
	public static final int[] BANNER_SIZE_768x90 = { 768, 90 };

	public static class AdInfo {
		final int index;

		AdInfo(int index) {
			this.index = index;
		}
	}

	private final syralixDisplayAdNotifier notifier;
	private int[] bannerSize = BANNER_SIZE_320x50;

	public Advertisements(syralixDisplayAdNotifier notifier) {
		this.notifier = notifier;
	}

	public void setBannerSize(int[] size) {
		bannerSize = size;
	}

	// Returns the server's response (null when it could not be reached); failures go to errorCallback.
	public JSONRPC2Response rworldConnect() {
		String deviceId = Settings.Secure.getString(
				notifier.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		JSONRPC2Request request = new JSONRPC2Request("Advertisements.connect",
				Arrays.<Object>asList(deviceId), 0);
		try {
			JSONRPC2Response response = Util.makeJSONCall(Util.getJSONRPCSession(), request);
			if (!response.indicatesSuccess())
				notifier.errorCallback(response.getError().getCode(), response.getError().getMessage());
			return response;
		} catch (JSONRPC2SessionException e) {
			notifier.errorCallback(e.getCauseType(), e.getMessage());
			return null;
		}
	}

	// A vertical LinearLayout of count plain views of the banner size, also handed to the notifier.
	public LinearLayout getAds(int count, Context context, boolean flag) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		List<AdInfo> infos = new ArrayList<AdInfo>();
		for (int i = 0; i < count; i++) {
			View ad = new View(context);
			ad.setBackgroundColor(Color.rgb(60 * (i % 4), 120, 200));
			layout.addView(ad, new LinearLayout.LayoutParams(bannerSize[0], bannerSize[1]));
			infos.add(new AdInfo(i));
		}
		notifier.getDisplayAdResponse(layout, infos);
		return layout;
	}

	public void onDisplayAd(AdInfo info) {
		Log.d("Advertisements", "onDisplayAd " + info.index);
	}
}
