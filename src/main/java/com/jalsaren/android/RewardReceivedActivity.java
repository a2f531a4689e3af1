/*
 * Shows the reward the user received: the item name, the user id and an image, all read from the
 * Incentives singleton. Gold rewards add " GOLD COINS" to the name. For other rewards, a
 * background AsyncTask runs loadImageFromUrl, then ImageOperations, then fetch, which opens the
 * item URL with java.net.URL. The task sets the image only if a drawable comes back. Text and
 * image sizes come from the display width and height.
 */
package com.jalsaren.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaren.rewardapi.GetRewardInfoResult;
import com.jalsaren.rewardapi.Incentives;

import java.io.InputStream;
import java.net.URL;

public class RewardReceivedActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Window features have to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.received);
		TextView receivedTxt = (TextView)findViewById(R.id.receivedTxt);

		TextView itemName = (TextView)findViewById(R.id.itemName);
		TextView userid = (TextView)findViewById(R.id.userid);
		TextView actText = (TextView)findViewById(R.id.actTxt);
		
		int width = getScaledWidth(4);
		// Float size; for a 720 px display, 720/4 = 180 and 180/14 ≈ 12.86.
		float s = width/14f;
		
		// Final so the anonymous AsyncTask below can set its drawable.
		final ImageView iv;
		iv = (ImageView)findViewById(R.id.goldPot);
		
		final GetRewardInfoResult ri = Incentives.getInstance().getRewardInfo();

		String itemNamez = null;
		// Gold rewards keep the goldPot image from the layout. Other items fetch their image over
		// the network on a background thread, and show it once it has arrived.
		if(ri.isGold())
		{
			 itemNamez = ri.getItemName() + " GOLD COINS";
			 itemName.setText(itemNamez);
		}
		else
		{
			itemName.setText(ri.getItemName());
			
			new AsyncTask<Void, Void, Drawable>() {
				@Override
				protected Drawable doInBackground(Void... params) {
					return loadImageFromUrl(ri);
				}

				@Override
				protected void onPostExecute(Drawable d) {
					// A null drawable from a failed load leaves the layout's original image in
					// place.
					if(d != null) iv.setImageDrawable(d);
				}
			}.execute();
			
		}
		
		iv.setMaxWidth(width);
		// Capped at a quarter of the display height; together with the width cap above, this
		// bounds both image sizes.
		iv.setMaxHeight(getScaledHeight(4));
		
		userid.setText(Incentives.getInstance().getUserid());
		itemName.setTextSize(s);
		userid.setTextSize(s);
		actText.setTextSize(s);
		receivedTxt.setTextSize(s);
		
        ImageButton closeBut = (ImageButton)findViewById(R.id.closeButton);
        closeBut.setOnClickListener(new View.OnClickListener()
        {
        	@Override
			public void onClick(View v)
        	{
				finish();
			}
        	
        });
	}
	
	/**
	 * Any exception is logged and gives null, which onPostExecute treats as no image.
	 */
	private Drawable loadImageFromUrl(GetRewardInfoResult ri)
	{
		Drawable d = null;
		try
		{
			d = ImageOperations(this, ri.getItemUrl());
		}	
		catch(Exception e)
		{
			Log.e("RewardActivity", "Image error", e);
		}
		return d;
	}
	
	// Runs on the background thread of onCreate's task.
	private Drawable ImageOperations(Context ctx, String url) 
	{
	    try 
	    {
	        // getContent returns an Object whose type depends on the content handler; if it is not
	        // an InputStream, the cast fails and the catch returns null.
	        InputStream is = (InputStream) this.fetch(url);
	        Drawable d = Drawable.createFromStream(is, "src");
	        is.close();
	        return d;
	    } 
	    catch (Exception e) 
	    {
	    	Log.e("RewardActivity", "Image load error", e);
	        return null;
	    }
	}
	
	/**
	 * Throws on a malformed address or a failed connection; the caller catches both.
	 */
	public Object fetch(String address) throws Exception 
	{
	    URL url = new URL(address);
	    return url.getContent();
	}
	
@Override
    protected void onResume() {
        super.onResume();
    }

	
	private int getScaledWidth(int scale)
	{
		 Display display = getWindowManager().getDefaultDisplay(); 
		 return display.getWidth()/scale;
	}
	
	/**
	 * Integer division of the display height, matching getScaledWidth.
	 */
	private int getScaledHeight(int scale)
	{
		 Display display = getWindowManager().getDefaultDisplay(); 
		 return display.getHeight()/scale;
	}
}
