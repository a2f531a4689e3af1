/*
 * Test screen for ads. One button runs Advertisements.rworldConnect, the other getAds(4, context,
 * true), each on a background AsyncTask. Advertisements is built with this activity as its
 * syralixDisplayAdNotifier. Through it, getDisplayAdResponse adds the ad view to the
 * advertisements layout on the UI thread and reports each ad with onDisplayAd. errorCallback shows
 * a popup dialog with the message.
 */
package com.jalsaren.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

import java.util.List;

public class TestAdsActivity extends Activity implements syralixDisplayAdNotifier{

	/**
	 * Built in onCreate with this activity as the notifier, so its callbacks come back here.
	 */
	Advertisements adsRemote;
	private Context context;
	private Dialog resultDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		adsRemote = new Advertisements(this);

		// The application context, which the background task passes to getAds.
		context = getApplicationContext();
		setContentView(R.layout.advertisements);

		Button rworldLogin = (Button)findViewById(R.id.rworldLogin);
		rworldLogin.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				new ConnectAndGetAdsRequestTask().execute("connect");
			}
		});

		Button getAdsButton = (Button)findViewById(R.id.getAds);

		getAdsButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				new ConnectAndGetAdsRequestTask().execute("getAds");
			}
		});
	}

	@Override
	public void getDisplayAdResponse(final View view, List<Advertisements.AdInfo> adsInfos) 
	{
		// the ad view is added on the UI thread

		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.advertisements);
				linearLayout.addView(view);
			}
		});

		// Runs on the calling thread rather than the UI thread, so it may run before the posted
		// addView.
		for (Advertisements.AdInfo a:adsInfos) 
		{
			adsRemote.onDisplayAd(a);
		}

	}

	@Override
	public void errorCallback(int errCode, final String message) 
	{
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				// A new dialog is built for each error. resultDialog refers only to the latest
				// one; each OK button dismisses its own dialog.
				final Dialog dialog = new Dialog(TestAdsActivity.this);
				resultDialog = dialog;
				resultDialog.setContentView(R.layout.popup);
				resultDialog.setCancelable(true);
				Button ok = (Button)resultDialog.findViewById(R.id.button3);
				ok.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
				});
				
				TextView textView = (TextView)resultDialog.findViewById(R.id.accountInfoAndLink);
				textView.setText(message);
				resultDialog.show();
			}
		});

	}


	private class ConnectAndGetAdsRequestTask extends AsyncTask<String, String, JSONRPC2Response>
	{

		@Override
		protected JSONRPC2Response doInBackground(String... args) 
		{
			JSONRPC2Response response = null;

			// "connect" returns the connect response; "getAds" returns null because its results
			// arrive through the notifier callbacks; any other string does nothing.
			if(args[0].equals("connect"))
			{
				response = adsRemote.rworldConnect();           
			}
			else
			{
				if(args[0].equals("getAds"))
					adsRemote.getAds(4, context, true);
			}

			return response;
		}
		
		@Override
		protected void onPostExecute(JSONRPC2Response response) 
		{
		}
	}

}
