/*
 * The callback contract for ad results and errors; getApplicationContext and startActivity match
 * Activity's own methods, so an Activity implements them directly.
 */
package com.jalsaren.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

public interface syralixDisplayAdNotifier {

	public void getDisplayAdResponse(View displayAdView, List<Advertisements.AdInfo> adsInfos);
	public void errorCallback(int errCode, String message);
	public Context getApplicationContext();
	public void startActivity(Intent intent);
}
