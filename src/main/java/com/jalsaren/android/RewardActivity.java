/*
 * Runs the reward screen, where the user enters a username and password to claim a reward. The
 * click handler sends these through the Incentives singleton's getRewardCall and passes this
 * activity as the notifier. The reply comes back later through updateUi or errorCallback. A
 * success opens RewardReceivedActivity, the exact error "Reward not available" or any
 * errorCallback opens NoRewardActivity, and any other error text is shown in the message view. The
 * bubble text and the view widths are worked out from the reward info and the display width.
 */
package com.jalsaren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaren.rewardapi.GetRewardInfoResult;
import com.jalsaren.rewardapi.Incentives;
import com.jalsaren.rewardapi.IncentivesNotifier;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;

public class RewardActivity extends Activity implements IncentivesNotifier {

	/**
	 * Singleton set in onCreate; it supplies the reward info for the bubble and sends the reward
	 * request.
	 */
	private Incentives itemUpdater;
	private TextView textView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        try
        {
        	// get the singleton Incentives instance
        	itemUpdater = Incentives.getInstance();
        	
        	getIntent();
	        	
        }
        catch(Exception e)
        {
        	Log.e("RewardActivity", "Init error", e);
        }
        setContentView(R.layout.main2);
  
        TextView message = (TextView)findViewById(R.id.message);
        TextView tv = (TextView)findViewById(R.id.username);
        TextView tv2 = (TextView)findViewById(R.id.password);
       
        TextView bubbleText = (TextView)findViewById(R.id.bubbleText);
        // setBubbleText reads itemUpdater, so it has to run after the singleton is fetched above.
        setBubbleText(bubbleText);

        setSizes();

        ImageButton button = (ImageButton)findViewById(R.id.getItemButton);
        button.setOnClickListener(new View.OnClickListener() 
        {
        	@Override
        	public void onClick(View v) 
        	{
            	EditText edit = (EditText)findViewById(R.id.userNameTextField);
            	EditText pass = (EditText)findViewById(R.id.userPasswordField);
            	// An empty username returns without a request; the password is not checked, so an
            	// empty one is sent as "".
            	if(edit.getText()==null || edit.getText().length()<=0) return;
            
        		// Returns before any result; the outcome later reaches updateUi or errorCallback
        		// on this activity.
        		itemUpdater.getRewardCall(edit.getText().toString(), pass.getText().toString(), RewardActivity.this);
        	}
         });
        
        ImageButton closeBut = (ImageButton)findViewById(R.id.closeButton2);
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
	 * Image and button widths are a fifth of the display width; for example, a 720 px wide display
	 * gives 144.
	 */
	private void setSizes()
	{
		 ImageView imageView = (ImageView)findViewById(R.id.girlImage);
		 int h = getScaledWidth(5);
		 imageView.setMaxWidth(h);
		 
		 ImageButton button = (ImageButton)findViewById(R.id.getItemButton);
		 button.setMaxWidth(h);
		 button.setMinimumWidth(h);
		 
		 LinearLayout l = (LinearLayout)findViewById(R.id.linearLayout32);
	}
	
	/**
	 * Integer division, so the remainder is dropped; for example, 722 / 5 gives 144.
	 */
	private int getScaledWidth(int scale)
	{
		 Display display = getWindowManager().getDefaultDisplay(); 
		 return display.getWidth()/scale;
	}
	
	/**
	 * "[reward]" is replaced in setBubbleText, and the result is rendered as HTML so the <br />
	 * breaks and the link show.
	 */
	private final static String bubble_tex = "Enter you <br />username to get<br />[reward]<br />Not a member yet? Go to<br /><a href=\"http://gameworld.example\">www.gameworld.example</a><br />and become part ot the<br />coolest game world ever!";
	private void setBubbleText(TextView bubbleText)
	{
		GetRewardInfoResult ri = itemUpdater.getRewardInfo();
		// A gold reward appends " Gold Coins ", so item name "500" becomes "500 Gold Coins "; any
		// other reward uses the name alone.
		String s1 = bubble_tex.replace("[reward]", ri.isGold()?ri.getItemName() + " Gold Coins ":ri.getItemName());
		bubbleText.setText(Html.fromHtml(s1));
		int h = getScaledWidth(4);
		// Integer math: for a 720 px display, 720/4 = 180 and 180/15 = 12, which setTextSize takes
		// as scaled pixels.
		bubbleText.setTextSize(h/15);
		
	}
	  
	//circular way of updating UI upon an async button press

	@Override
	public void updateUi(String method, Object... args)
	{
		// Only "getReward" is handled, and args[0] must be its JSONRPC2Response; any other method
		// name is ignored.
		if("getReward".equals(method) )
		{

			final JSONRPC2Response respn = (JSONRPC2Response)args[0];

			if(respn.indicatesSuccess())
			{
				Intent i = new Intent(this, RewardReceivedActivity.class);
				startActivity(i);
			}
			else
			{
				final String message = respn.getError().getMessage();
				if(!"Reward not available".equals(message))
				{
					TextView message_text = (TextView)findViewById(R.id.message);
					message_text.setText(message);
				}
				else
				{
					sendToNoRewardScreen();
				}
			}
		}
	}
		
	/**
	 * Every error code and message leads to the no-reward screen.
	 */
	@Override
	public void errorCallback(int errCode, String message)
	{
		sendToNoRewardScreen();
	}
		
	private void sendToNoRewardScreen()
	{
		// Posted to the UI thread so that callers on other threads can use it.
		runOnUiThread(new Runnable(){

			@Override
			public void run()
			{
				Intent i = new Intent(RewardActivity.this, NoRewardActivity.class);
				startActivity(i);
			}
		});
	}
}
