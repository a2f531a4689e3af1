// Stand-in for AdMob's banner view (com.google.ads): an empty view of the banner's size that
// shows no ad; visibility and layout params stay the caller's.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		setMinimumWidth(size.width);
		setMinimumHeight(size.height);
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd: no ad in the stand-in");
	}

	public void destroy() {
	}
}
