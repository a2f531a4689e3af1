/*
 * Runs the game inside AndEngine's BaseGameActivity: it builds the 800x480 landscape engine, loads
 * assets and the main menu scene, and routes the back key and pause/resume events to the scenes
 * held by ScenesManager. State shared with the rest of the game lives in static GameState fields,
 * and GameState.gameActivity is pointed at this instance in onCreate, before any code that reads
 * it. A run counter in SharedPreferences is bumped on each onLoadComplete. The rate-the-app,
 * remove-ads and rewards popups each compare that counter with a stored "last shown" count. Timer
 * tasks poll on a background thread until the app is in the foreground, then hand dialog and view
 * work to runOnUiThread. Banner and secondary ad views are added to a FrameLayout over the render
 * surface and shown, moved or hidden on the UI thread.
 */
package com.galrilin.games.candymonster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.billing.RemoveAdsDialog;
import com.galrilin.games.candymonster.managers.BillingManager;
import com.galrilin.games.candymonster.managers.ScenesManager;
import com.galrilin.games.candymonster.managers.SoundsManager;
import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.scenes.Game;
import com.galrilin.games.candymonster.scenes.GameOverScene;
import com.galrilin.games.candymonster.store.StoreState;
import com.galrilin.games.candymonster.utilities.DebugUtil;
import com.galrilin.games.candymonster.utilities.FlurryUtil;
import com.galrilin.games.candymonster.utilities.IncentivesUtil;
import com.galrilin.games.candymonster.utilities.JsonUtil;
import com.galrilin.games.candymonster.utilities.LogUtility;
import com.galrilin.games.candymonster.utilities.syralixAdUtil;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalsaren.android.RewardActivity;
import com.jalsaren.rewardapi.Basedigitalmd;
import com.jalsaren.rewardapi.IncentivesNotifier;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The AndEngine callbacks drive setup in order: onLoadEngine, onLoadResources, onLoadScene, then
 * onLoadComplete.
 */
public class GameActivity extends BaseGameActivity
{
    private static final String TAG = "GameActivity";
    
    /**
     * Fixed 800x480 view with its origin at the top-left; RatioResolutionPolicy keeps that aspect
     * ratio when it is scaled to the screen.
     */
    Camera mCamera;
    
    /**
     * Root view that holds the render surface and any ad views; it is rebuilt by setupLayout or
     * setupLayoutWithoutAds.
     */
    FrameLayout mLayout;
    AdView adView;  
    /**
     * Built in setupLayout and applied by showAd when the bottom position is asked for.
     */
    FrameLayout.LayoutParams adViewLayoutParamsBottom;
    /**
     * Also rebuilt in setupLayoutdigitalmd, which reuses it to place the secondary ad view.
     */
    FrameLayout.LayoutParams adViewLayoutParamsTop;
    FrameLayout.LayoutParams gameViewLayoutParamsCenter;   
    /**
     * The last view passed to setupLayoutdigitalmd; hideSBAds and showSBAds act on this reference,
     * and do nothing while it is null.
     */
    View sbViewRef;
    
    /**
     * Created in onLoadEngine from the application context; onResume uses it only when GameState
     * reports the device online.
     */
    private Basedigitalmd sBuilder;
    /**
     * Created in onCreate, so it is bound to the main thread's looper.
     */
    public Handler handler;

    private static final String BASE64_PUBLIC_KEY = "YOUR_INCENTIVES_APP_KEY";
    /**
     * Passed to IncentivesUtil.getInstance, and matched as the request code in onActivityResult.
     */
    private static final int NOOK_STORE = 2;
    
 // Engine Options
 	 		
 	@Override
 	public Engine onLoadEngine() 
 	{ 
		// Touch events run on the engine's update thread, so touch handlers and scene updates run
		// on the same thread; the engine is capped at 60 frames per second.
		DebugUtil.i("onLoadEngine");
		
		//Initialize sBuilder
		sBuilder = new Basedigitalmd(getApplicationContext());
		
		// Create a camera, with the origin as the top left corner
		mCamera = new Camera(0, 0, 800, 480);
		
		// Create the engine options
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(800, 480), mCamera).setNeedsSound(true).setNeedsMusic(true);
		// Mark the touch event handling to be performed on the Engine's UpdateThread
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		// Otherwise, the screen will dim and lock
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		
		// Create the engine
		return new LimitedFPSEngine(engineOptions, 60);
 	}
 		
 	// Asset Loading
 	@Override
 	public void onLoadResources() 
 	{  	
 		DebugUtil.i("onLoadResources");
 		AssetsManager.loadAssets(this);
 	}
 	 		
 	// Load the Scene(s)
 	 		

 	@Override
 	public Scene onLoadScene() 
 	{ 	
 		// The main menu is shown first, and the loading background stays over it until
 		// AssetsManager reports that the assets are loaded.
 		DebugUtil.i("onLoadScene");
 		ScenesManager.placeMainMenuScene();        		
 		showLoadingScreen(ScenesManager.mainMenuScene);
 		return ScenesManager.mainMenuScene;
 	}
 		
 	// Load Complete
 	@Override
 	public void onLoadComplete() 
 	{
 		DebugUtil.i("onLoadComplete");
 		// Runs once loading has finished, so each completed load adds exactly one to the run count
 		// that the popups use.
 		JsonUtil.readJSONLocal();
 		incrementRunCount();
 	}
 	
 	public void showLoadingScreen() {
 		showLoadingScreen(mEngine.getScene());
 	}
 	
 	/**
 	 * The scene argument is not used. The background goes up at once, and a timer then checks
 	 * every 500 ms, starting right away. It removes the background and stops once the assets are
 	 * loaded, and it also stops if the app leaves the foreground. In that case onResumeGame calls
 	 * this method again to restart the check.
 	 */
 	public void showLoadingScreen(Scene scene) {
 			
 		addLoadingScreen();
 				
 		final Timer timer = new Timer();
	   TimerTask loadingScreenTask = new TimerTask()
	   {
			@Override
			public void run() {
		  		// Runs on the Timer thread, so view changes must go through removeLoadingScreen,
		  		// which posts them to the UI thread.
		  		if (GameState.isAppInForeground) {	    			
		  			if (AssetsManager.areAssetsLoaded()) {
		  				removeLoadingScreen();				
		  				timer.cancel();
		  			}
		  		}
		  		else {
		  			timer.cancel();
		  		}
			} 				
			
	   };
	   
	   timer.schedule(loadingScreenTask, 0, 500);
 	}
 	
 	public void addLoadingScreen() {
 		// The null-background check stops the drawable being set again while it is already
 		// showing, and nothing is added while the app is in the background.
 		if (mRenderSurfaceView.getBackground() == null && GameState.isAppInForeground) {
 			mRenderSurfaceView.setBackgroundDrawable(getResources().getDrawable(R.drawable.load_screen));			
 		}
 	}
 	
 	public void removeLoadingScreen() {
 		// The view background can only be changed on the UI thread, and this is called from the
 		// timer thread.
 		runOnUiThread(new Runnable()
		{
			@Override
			public void run() {					
				if (mRenderSurfaceView.getBackground() != null) {
					mRenderSurfaceView.setBackgroundDrawable(null);				
				}
			}
		});
 		
 	}
 
  /**
   * The order in onCreate matters: GameState.gameActivity must be set before setIsRewardAvailable
   * and initSBAds, because both read it.
   */
  @Override
 	public void onCreate(final Bundle pSavedInstanceState) {
 		LogUtility.debug("__CREATE__", "GameActivity.onCreate()");
 		DebugUtil.i("onCreate");
 		super.onCreate(pSavedInstanceState);
 		
 		GameState.gameActivity = this;
 		StoreState.storeActivity = this;
 		handler = new Handler();
 		// Any exception from the rewards setup is caught inside setIsRewardAvailable, so a failure
 		// there does not stop onCreate.
 		setIsRewardAvailable();
 		
 		//Billing manager
		GameState.billingManager = new BillingManager(); 
 		if (Constants.ADS_ENABLED) initSBAds();
 	}
  
  @Override
	protected void onStart() {
	  super.onStart();
	  
	  // The analytics setup and the game-start event run on every onStart. The matching session
	  // end in onStop only happens when the device is online.
	  configureFlurryAnalytics();
	
  }
  
  @Override
  protected void onStop() {
	  super.onStop();    
	  // Flurry Notification
	  if(GameState.isOnline()) {
	  	FlurryUtil.endSession(this);		
	  	Log.d(TAG, "Flurry Analytics session ended...");
	  }
	  
  }
  
@Override
protected void onResume() {
	super.onResume();	
	
	if(GameState.isOnline()) {			
		sBuilder.logResume(getApplicationContext());
	}
}

 	@Override
	protected Dialog onCreateDialog(int id) {
		    
	  	Dialog dialog;
	  	
	  	// Id 2 is the filtered share list that wallPost opens, and id 3 is the custom rate popup
	  	// that showRateTheAppPopup opens. Id -1 builds the same three rate choices as a plain
	  	// AlertDialog.
	  	switch(id) {
	  		case -1: 
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("Rate Candy Monster")
					.setMessage("If you enjoy playing Candy Monster, please rate it on the Android market")
					.setCancelable(true)
					.setPositiveButton("Rate Candy Monster", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface pDialog, int pWhich) {						
							rateAppOnMarket();
							// The store is opened before the preference is saved. If no app can
							// handle the rate URL, the state is still saved as ALREADY_RATED.
							saveRateTheAppPreference(Enums.RATE_THE_APP_STATE.ALREADY_RATED);						
						}
					} )
					.setNeutralButton("Remind Me Later", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {
							saveRateTheAppPreference(Enums.RATE_THE_APP_STATE.REMIND_ME_LATER);
								
						}
					})
					.setNegativeButton("Dont Ask Again", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {
							saveRateTheAppPreference(Enums.RATE_THE_APP_STATE.DONT_ASK_AGAIN);							
						}
					});			
				dialog = builder.create();
				break;
				
			case 2:
				AlertDialog.Builder b = new AlertDialog.Builder(this);
	    	b.setTitle("Choose Application");
	    	b.setAdapter(new ShareChoiceAdapter(GameActivity.this,R.layout.choicelistitem,shareActivities), new DialogInterface.OnClickListener() {
	    	         public void onClick(DialogInterface dialogInterface, int i) {
	    	        	 // The clicked row index selects the ResolveInfo from shareActivities, and
	    	        	 // its package and class are set on the intent, so the chosen app opens
	    	        	 // directly without a chooser.
	    	        	 ActivityInfo activity=shareActivities.get(i).activityInfo;
	    	                Intent send=new Intent(android.content.Intent.ACTION_SEND);
	    	                String appName = getResources().getString(R.string.app_name);
	    	                // The first %d is the score, the app name fills both %s slots after
	    	                // it, and the store name fills the last one. The share URL is then
	    	                // added after a space.
	    	                String txt = String.format("I just scored %d points in %s, can you beat my score? \n\n Get %s from the %s", GameState.score, appName, appName, "Android Market");
	    	                String url = getResources().getString(R.string.share_url);    	                
	    	                send.setClassName(activity.packageName,activity.name);    	                
	    	                send.putExtra(android.content.Intent.EXTRA_SUBJECT, "Android Game: " + appName);
	    	                Log.d(TAG,"Facebook/Twitter Text: " + txt + " " + url);    	                
	    	                send.putExtra(android.content.Intent.EXTRA_TEXT, txt + " " + url);   	                
	    	                startActivity(send);
	    	            }
	    	        }
	    	);
	    	
	    	dialog = b.create();
	    	break;
	    	
			case 3: // Rate The App Popup
				final Dialog d = new Dialog(this);
				d.setTitle("  " + "Rate Candy Monster" + "  ");			
							
				LayoutInflater mInflater = this.getLayoutInflater();
				// The rate layout must contain btnRate, btnRemindMeLater and btnDontAskAgain. Each
				// button saves its choice and then closes the dialog.
				View v = mInflater.inflate(R.layout.ratetheapp, null);
				
				Button btnRate = (Button) v.findViewById(R.id.btnRate);
				Button btnRemindMeLater = (Button) v.findViewById(R.id.btnRemindMeLater);
				Button btnDontAskAgain = (Button) v.findViewById(R.id.btnDontAskAgain);
				
				btnRate.setOnClickListener(new View.OnClickListener(){
		        public void onClick(View view){
		        	rateAppOnMarket();
					saveRateTheAppPreference(Enums.RATE_THE_APP_STATE.ALREADY_RATED);
					d.dismiss();
		        }
		    });
				
				btnRemindMeLater.setOnClickListener(new View.OnClickListener(){
		        public void onClick(View view){
		        	saveRateTheAppPreference(Enums.RATE_THE_APP_STATE.REMIND_ME_LATER);
					d.dismiss();
		        }

			  });
				
				btnDontAskAgain.setOnClickListener(new View.OnClickListener(){
		        public void onClick(View view){
		        	saveRateTheAppPreference(Enums.RATE_THE_APP_STATE.DONT_ASK_AGAIN);
					d.dismiss();
		        }

			  });
				
				d.setContentView(v);
				dialog = d;
			    break;
		    	
			default:
				dialog = super.onCreateDialog(id);
				break;
		}		
		    
		return dialog;
		    
	}

 	@Override
 	public boolean onKeyUp(final int pKeyCode, final KeyEvent pEvent) {
 		// The back key is always consumed, so it never reaches the default handling and never
 		// closes the activity directly. The only exit is quitGame, which runs from the main menu
 		// when no child scene is open.
 		if(pKeyCode == KeyEvent.KEYCODE_BACK) {     
 			Scene currentScene = mEngine.getScene();
 			if(currentScene != null) {
 				//In-Game
 				if(currentScene == ScenesManager.gameScene) {
 					
 					// During play, back works in three ways. From game over it returns to the main
 					// menu. From any other child scene it closes that scene, hides the banner and
 					// resumes play. With no child scene open it pauses the game and opens the
 					// pause menu.
 					if (currentScene.hasChildScene()) {
 						if (currentScene.getChildScene() == ScenesManager.gameOverScene) {
 							ScenesManager.gameOverScene.back();
 							ScenesManager.placeMainMenuScene();
 						}
 						else {
 							currentScene.getChildScene().back();
							if (GameState.gameActivity.isAdVisibleOnLayout())
								GameState.gameActivity.hideAd();
 							ScenesManager.gameScene.resumeGame();
 						}
 					} 
 					else {
 						ScenesManager.gameScene.pauseGame();
 						ScenesManager.placePauseMenu();
 					}
 				}
 				
 				//Main Menu
 				else if(currentScene == ScenesManager.mainMenuScene) {
 					
 					if(ScenesManager.mainMenuScene.hasChildScene()) {
 						ScenesManager.mainMenuScene.getChildScene().back();
 					} else {
 						quitGame();
 					}
 				}
 			}
 			return true;
     } else {
         return super.onKeyUp(pKeyCode, pEvent);
     }
 	}
 
 	@Override
 	public void onPauseGame() {
 		// Clears the foreground flag first, so that running timer tasks cancel themselves on their
 		// next tick instead of showing dialogs.
 		DebugUtil.i("*********** onPauseGame called ************");
 		super.onPauseGame();
 		GameState.isAppInForeground = false;
 		
 		if (ScenesManager.gameScene != null) {
 			disableAccelerometer(ScenesManager.gameScene);
 		}
 		
 		Scene currentScene = getCurrentScene();
 		if (currentScene != null) {
 			
 			if (currentScene == ScenesManager.mainMenuScene) {
 				SoundsManager.pauseMusic(AssetsManager.menuMusic);
 			}
 			else if (currentScene == ScenesManager.gameScene) {

 				// An open help scene is swapped for the pause menu. Any other child scene is left
 				// as it is, because the game under it is already stopped.
 				if (ScenesManager.gameScene.hasChildScene()) {
 					
 					if (ScenesManager.gameScene.getChildScene() == ScenesManager.helpScene) {							
 						ScenesManager.helpScene.back();
 						ScenesManager.gameScene.pauseGame();
						ScenesManager.placePauseMenu();
 					}
 					
 				}
 				else {
 					ScenesManager.gameScene.pauseGame();
					ScenesManager.placePauseMenu();
 				}
 			}
 			
 		}
		
 		System.gc();
 	}

 	@Override
 	public void onResumeGame() {
 		DebugUtil.i("*********** onResumeGame called ************");
 		super.onResumeGame();
 		GameState.isAppInForeground = true;
 		
 		// Only enableAccelerometer is under this if. Despite the indentation, the scene checks and
 		// showLoadingScreen below always run.
 		if (ScenesManager.gameScene != null)
			enableAccelerometer(ScenesManager.gameScene);
 			
 			Scene currentScene = getCurrentScene();
 			if (currentScene != null) {
 				
 				if (currentScene == ScenesManager.mainMenuScene) {
 					SoundsManager.playMusic(AssetsManager.menuMusic);
 				}
 				else if (currentScene == ScenesManager.gameScene) {

 					// When a child scene such as the pause menu is open, the game stays paused and
 					// the player has to resume it.
 					if (ScenesManager.gameScene.hasChildScene()) {
 						
 					}
 					else {
 						ScenesManager.gameScene.resumeGame();
 					}
 				}

 			}
 				
 			// Puts the loading background back and restarts polling, which also replaces a poll
 			// that was cancelled while the app was in the background.
 			showLoadingScreen();
 	}
 	
 	@Override
 	public void onDestroy() {
 			DebugUtil.i("GameActivity", "onDestroy", "called");
 		
 		super.onDestroy();  
 		
 		if(adView != null) {  	 
			adView.destroy();
		}
 		
 		
 		doDestroy();
 		GameState.billingManager = null;
 	}

 	/**
 	 * Static, so it clears the shared GameState and ScenesManager state without needing an
 	 * instance.
 	 */
 	public static void doDestroy() {
 		GameState.doDestroy();
 		ScenesManager.doDestroy();			
 	}
    
 	public void quitGame() {
 		finish();
 	}
  public Scene getCurrentScene() {
		return mEngine.getScene();
	}
 	
 	public void setCurrentScene(Scene newScene) {
 		
 		mEngine.setScene(newScene);
 	}
 	
 	/**
 	 * Reads, adds one and writes back under the "app run count" key, starting from 0 when the key
 	 * is missing. commit writes synchronously, so the new count can be read straight after.
 	 */
 	public static void incrementRunCount() {

 		SharedPreferences pref = GameState.getSharedPreferences();
 		long appRunCount = pref.getLong("app run count", 0);
 		appRunCount += 1;
 		DebugUtil.i("incrementRunCount(): " + appRunCount);
 		
 	 SharedPreferences.Editor editor = pref.edit();
 	 editor.putLong("app run count", appRunCount);
 	 editor.commit();	
 	
 	}
 	
 	
 	
 	/**
 	 * Safe to call from the update or timer threads, because the Toast is created on the UI
 	 * thread.
 	 */
 	public void showToastMessageShort(final String msg) {
 		runOnUiThread(new Runnable(){
 			@Override
 			public void run() {
 				DebugUtil.i("Showing Toast Short");
 				Toast.makeText(GameActivity.this, msg, Toast.LENGTH_SHORT).show();
 			}
 		 });
 	} 

 	public void showToastMessageLong(final String msg) {
 		runOnUiThread(new Runnable(){
 			@Override
 			public void run() {
 				DebugUtil.i("Showing Toast Long");
 				Toast.makeText(GameActivity.this, msg, Toast.LENGTH_LONG).show();
 			}
 		 });
 	}
 	
 	//Initialize accelerometer sensor
 	public void initAccelerometerSensor(SensorEventListener listener) {
 		
 		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
 		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);			
 		sm.unregisterListener(listener);
 		sm.registerListener(listener, acc, SensorManager.SENSOR_DELAY_GAME);
 	}
 	
 	//Enable accelerometer sensor
 	public void enableAccelerometer(SensorEventListener listener) {
 		
 		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
 		Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);			
 		sm.registerListener(listener, acc, SensorManager.SENSOR_DELAY_GAME);
 	}
 	
 	//Disable accelerometer sensor
 	public void disableAccelerometer(SensorEventListener listener) {
 		
 		SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
 		sm.unregisterListener(listener);			
 	}
 	
 	/**
 	 * Filled by wallPost on the UI thread and read by the id-2 dialog's adapter and click handler.
 	 */
 	List<ResolveInfo> shareActivities;
 	CharSequence[] items;
 	Drawable[] icons;
 	
 	
 	 //Chooser start***
 	public void wallPost() {
 		GameActivity.this.runOnUiThread(new Runnable()
    {

			@Override
			public void run() {
				
				Intent in=new Intent(android.content.Intent.ACTION_SEND);
				  in.setType("text/plain");
				  PackageManager pm = getPackageManager();
				  shareActivities = pm.queryIntentActivities(in, 0);
				  filterChoices (shareActivities);
				  if (shareActivities != null && !shareActivities.isEmpty()) {
					  showDialog(2);
				  }
				  else {
				    	Toast.makeText(GameActivity.this, "No application available for sharing", Toast.LENGTH_LONG).show();
				  }
			}
    	
    });		
	}
	
	/**
	 * Walks the list from the end so that removing an item does not shift the indices still to be
	 * visited. It keeps only the four activity class names listed and removes everything else in
	 * place.
	 */
	public void filterChoices(List<ResolveInfo> list) {
		for (int i = list.size() - 1 ; i >= 0 ; i--) {
			ResolveInfo r = list.get(i);
			ActivityInfo activityInfo = r.activityInfo;

			 if (!activityInfo.name.equals("com.google.android.gm.ComposeActivityGmail") && 
					 !activityInfo.name.equals("com.android.mms.ui.ComposeMessageActivity") &&
					 !activityInfo.name.equals("com.facebook.katana.ShareLinkActivity") &&
					 !activityInfo.name.equals("com.twitter.android.PostActivity")) {
				 
				 list.remove(i);
			 }
		}	
	}
	
  /**
   * Shows one row per ResolveInfo, with a label and an icon taken from the owning application's
   * info.
   */
  class ShareChoiceAdapter extends ArrayAdapter<ResolveInfo>
  {
      public ShareChoiceAdapter(Context context, int textViewResourceId,List<ResolveInfo> objects) {
          super(context, textViewResourceId, objects);
     }
     
      public View getView(int position, View convertView, ViewGroup parent) {
          View row=convertView;
          if(row==null) {
              LayoutInflater inflater=(LayoutInflater)GameActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              row=inflater.inflate(R.layout.choicelistitem, null);
          }
          // A recycled row is filled again for this position.
             TextView label = (TextView)row.findViewById(R.id.tvChoiceText);
             ImageView icon=(ImageView) row.findViewById(R.id.ivChoiceIcon);
             PackageManager manager = getApplicationContext().getPackageManager();
             ApplicationInfo appinfo = getItem(position).activityInfo.applicationInfo;
             
             label.setText(appinfo.loadLabel(manager));
             icon.setImageDrawable(appinfo.loadIcon(manager));
        
         return row;
     }
  }
     //Choose end***
 		
	/**
	 * Share the score with other apps via the system chooser.
	 */
	public void actionsend ()
	{
		String txt = "I just scored " + GameState.score + " points in Candy Monster, can you beat my score? \n\n Get Candy Monster from the Android Market - " + 
		getResources().getString(R.string.share_url);
		
		Intent in=new Intent(android.content.Intent.ACTION_SEND);
    in.setType("text/plain");
    in.putExtra(android.content.Intent.EXTRA_SUBJECT, "Android Game: Candy Monster");
    in.putExtra(android.content.Intent.EXTRA_TEXT, txt);
    startActivity(Intent.createChooser(in, "Post About Candy Monster"));
	}
	
 	/**
 	 * The ad is added after the render surface, so the FrameLayout draws it on top of the game. It
 	 * starts at the top, visible, with an ad already requested. Setting the renderer needs mEngine
 	 * to exist already.
 	 */
 	public void setupLayout()
	{		
 		mLayout = new FrameLayout(this);    		

		final FrameLayout.LayoutParams frameLayoutLayoutParams =
		 new FrameLayout.LayoutParams(
		 ViewGroup.LayoutParams.FILL_PARENT,
		 ViewGroup.LayoutParams.FILL_PARENT);

		 adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.admob_publisher_id));		 
		 adView.refreshDrawableState();
		 adView.setVisibility(View.VISIBLE);
		 
		 adViewLayoutParamsBottom = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		 adViewLayoutParamsTop = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		 		
		 AdRequest adRequest = new AdRequest();
		 adView.loadAd(adRequest);
		
		 this.mRenderSurfaceView = new RenderSurfaceView(this);
		 this.mRenderSurfaceView.setEGLConfigChooser(false);
		 this.mRenderSurfaceView.setRenderer(this.mEngine);
		
		 gameViewLayoutParamsCenter = 
		 new FrameLayout.LayoutParams(
		 ViewGroup.LayoutParams.FILL_PARENT,
		 ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER_VERTICAL);
		
		 mLayout.addView(this.mRenderSurfaceView, gameViewLayoutParamsCenter);
		
		 mLayout.addView(adView, adViewLayoutParamsTop);
		 
		this.setContentView(mLayout, frameLayoutLayoutParams);
	}

 	/**
 	 * Same layout as setupLayout, but with no AdView. adView stays null, so showAd, hideAd and
 	 * isAdVisibleOnLayout do nothing.
 	 */
 	public void setupLayoutWithoutAds()
	{
		mLayout = new FrameLayout(this);    		

		final FrameLayout.LayoutParams frameLayoutLayoutParams =
		 new FrameLayout.LayoutParams(
		 ViewGroup.LayoutParams.FILL_PARENT,
		 ViewGroup.LayoutParams.FILL_PARENT);
		
		 this.mRenderSurfaceView = new RenderSurfaceView(this);
		 this.mRenderSurfaceView.setEGLConfigChooser(false);
		 this.mRenderSurfaceView.setRenderer(this.mEngine);
		
		 gameViewLayoutParamsCenter = 
		 new FrameLayout.LayoutParams(
		 ViewGroup.LayoutParams.FILL_PARENT,
		 ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER_VERTICAL);
		
		 mLayout.addView(this.mRenderSurfaceView, gameViewLayoutParamsCenter);
		
		 this.setContentView(mLayout, frameLayoutLayoutParams);
	}
 	
 	/**
 	 * The view is added only when the game scene is current and its child is a GameOverScene. In
 	 * that case the banner is hidden and the view takes the top-centre slot; otherwise only the
 	 * reference is stored.
 	 */
 	public void setupLayoutdigitalmd(View sBView)
 	{
 		sbViewRef = sBView;
			
 		adViewLayoutParamsTop = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		
 		Game game = ScenesManager.gameScene;
		if(mLayout != null && game != null && mEngine.getScene() == game && game.hasChildScene()) {
			
			if(game.getChildScene() instanceof GameOverScene) {
				hideAd();
	            	
				sBView.setVisibility(View.VISIBLE);
				mLayout.addView(sBView, adViewLayoutParamsTop);					
				 
				Log.d(TAG, "layout is set up: " + sBView.toString());
			}
		}
		
	}
 	
 	/**
 	 * Returns true only when the AdView exists and is VISIBLE. GONE, INVISIBLE and a missing
 	 * adView all give false.
 	 */
 	public boolean isAdVisibleOnLayout() {
 		boolean isShowing = false;
 		
 		if(adView != null) {
 			switch (adView.getVisibility())
	    {
	        case View.GONE:
	        	isShowing = false;
	        	break;
	        case View.INVISIBLE:
	        	isShowing = false;
	            break;
	        case View.VISIBLE:
	        	isShowing = true;
	            break;
	        default:
	            break;
	    }
 		}		
 		return isShowing;
 	}
 	
   @Override
	protected void onSetContentView() {
		
 	  DebugUtil.i("onSetContentView");
 	  //Use setupLayoutWithoutAds() to remove ads
 	  if (Constants.ADS_ENABLED)
 	  	setupLayout();
 	  else
 		  setupLayoutWithoutAds();
 	}
	
 	/**
 	 * Any position other than TOP or BOTTOM, including null, keeps the current layout params. Each
 	 * call requests a new ad.
 	 */
 	public void showAd(final Enums.AD_POSITION position) {	 
 			 if(Constants.ADS_ENABLED) {
				 runOnUiThread(new Runnable()
				 {
					 @Override
					 public void run()
					 {
						 if (adView != null) {
							 
							 adView.setEnabled(true);
							 adView.setVisibility(View.VISIBLE);
							 
							 if (position == Enums.AD_POSITION.TOP) {
								 adView.setLayoutParams(adViewLayoutParamsTop);
							 }
							 else if (position == Enums.AD_POSITION.BOTTOM) {
								 adView.setLayoutParams(adViewLayoutParamsBottom);
							 }
								 
							 
							 AdRequest req = new AdRequest();
							 adView.loadAd(req);
						 }
					 }
				 });
					 	 
			 	}
	}
	
	/**
	 * Removes the view from the layout as well as hiding it, which is why showSBAds has to add it
	 * again.
	 */
	public void hideSBAds() {
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (sbViewRef != null) {
					sbViewRef.setEnabled(false);
					sbViewRef.setVisibility(View.GONE);
					
					if(mLayout != null) {						
						mLayout.removeView(sbViewRef);
					}
				}
			}
		});	
	}
	
	/**
	 * Adds the view back with default FrameLayout params rather than the top-centre params used in
	 * setupLayoutdigitalmd.
	 */
	public void showSBAds() {
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (sbViewRef != null) {
					sbViewRef.setEnabled(true);
					sbViewRef.setVisibility(View.VISIBLE);
					
					if(mLayout != null) {
						mLayout.addView(sbViewRef);
					}
				}
			}
		});	
	}

 	/**
 	 * Checks Constants.ADS_ENABLED when called, before the UI work is posted.
 	 */
 	public void hideAd() {

		 if(Constants.ADS_ENABLED) {
			 runOnUiThread(new Runnable()
			 {
				 @Override
				 public void run()
				 {
					 if (adView != null) {
						 adView.setEnabled(false);
						 adView.setVisibility(View.GONE);
					 }
				}
			 });	
		 }
	}
 	
 	/**
 	 * NEVER_ASKED asks from the fifth run on. REMIND_ME_LATER asks again once five runs have
 	 * passed since the saved count; for example, with the saved count at 7, the popup comes back
 	 * at run 12. ALREADY_RATED and DONT_ASK_AGAIN never show it.
 	 */
 	public void showRateTheAppPopup() {
    	DebugUtil.i("showRateTheAppPopup");
    	Enums.RATE_THE_APP_STATE rate_the_app_state = loadRateTheAppPreference();
    	
    	boolean isNextReminderTime = false;  		
		SharedPreferences pref = GameState.getSharedPreferences();
		long appRunCount = pref.getLong("app run count", 0);
		
		if(rate_the_app_state == Enums.RATE_THE_APP_STATE.REMIND_ME_LATER) {
    		//If rate state is remind me later then. Remind After a certain occurrence period
    		long lastReminderCount = pref.getLong("rate app reminder last count", 0);    		
    		if((appRunCount - lastReminderCount) >= 5) {
    			isNextReminderTime = true;
    		}
		}
    	else if (rate_the_app_state == Enums.RATE_THE_APP_STATE.NEVER_ASKED) {
    		//If app rate state was never asked then. Ask After a certain occurrence period
    		if(appRunCount >= 5) {
    			isNextReminderTime = true;
    		}
    	}
    	
    	
    	if( (rate_the_app_state == Enums.RATE_THE_APP_STATE.NEVER_ASKED ||
    			 rate_the_app_state == Enums.RATE_THE_APP_STATE.REMIND_ME_LATER) && isNextReminderTime) {

			// Waits 500 ms and then checks every 500 ms. If the app is in the foreground on the
			// first tick, the dialog is posted; either way the timer is cancelled. A popup missed
			// in the background waits for the next call.
			final Timer timer = new Timer();		
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					if (GameState.isAppInForeground) {
						
						runOnUiThread(new Runnable() {
						
    			  @Override
    			  public void run()
    			  {
    				  showDialog(3); //cannot show in thread (use activity runnable)
    			  }
										
					
					});			
						timer.cancel();
  				}
					else {
						
	               timer.cancel();
	          }
	           
			} 				
		};
		timer.schedule(timerTask, 500, 500);   		    		

  	} 
  
}
 	
 	//Rate the App on Android Market
 	private void rateAppOnMarket() {

 		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.RATE_URL));

       // Starts the intent only if an activity can handle it, so a device with no store app does
       // not throw ActivityNotFoundException.
       if (getPackageManager().queryIntentActivities(marketIntent, 0).size() > 0) { 
               startActivity(marketIntent); 
       } 
	}
 	
 	
 	//Saves Rate the App state to the preferences (Last Reminded Count)
 	private void saveRateTheAppPreference(Enums.RATE_THE_APP_STATE rate_the_app_state) {
 		    	  	
 		SharedPreferences pref = GameState.getSharedPreferences();
 	   SharedPreferences.Editor editor = pref.edit();
 	   // Stored as the enum ordinal, so reordering RATE_THE_APP_STATE would change how saved
 	   // values are read back.
 	   editor.putInt("rate app pref", rate_the_app_state.ordinal());
 	   
 	   if(rate_the_app_state == Enums.RATE_THE_APP_STATE.REMIND_ME_LATER) {
 	  	 // Only REMIND_ME_LATER records the current run count, which becomes the start point for
 	  	 // the five-run wait in showRateTheAppPopup.
 	  	 long appRunCount = pref.getLong("app run count", 0);
 	  	 editor.putLong("rate app reminder last count", appRunCount);
 	   }
 	   editor.commit();
 	}
 	
 	//Loads Rate the App state from the preferences
 	private Enums.RATE_THE_APP_STATE loadRateTheAppPreference() {		
 		
 		SharedPreferences pref = GameState.getSharedPreferences();
  	Enums.RATE_THE_APP_STATE rate_the_app_state = Enums.RATE_THE_APP_STATE.NEVER_ASKED;

   // A missing key gives -1, which maps to NEVER_ASKED.
   int index = pref.getInt("rate app pref", -1);
   if(index >= 0) {
  	 rate_the_app_state = Enums.RATE_THE_APP_STATE.values()[index];
   }  		

   return rate_the_app_state;
 	}
 	
 	
 	
 	/**
 	 * Opens the URL from the follow_url_facebook string resource with a plain ACTION_VIEW intent.
 	 */
 	public void followOnFacebook() {
 		
 		String url = getResources().getString(R.string.follow_url_facebook);		
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
 	}
 	
 	public void followOnTwitter() {
 		String url = getResources().getString(R.string.follow_url_twitter);
 		
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
 	}
 	
 	
 	//Flurry Methods***
 	private void configureFlurryAnalytics() {
 		
 		// Flurry Notification
 		FlurryUtil.configureSelf(this);
		FlurryUtil.logGameStartEvent();
 	}
 	//Analytics methods end***
 	
 //IN-APP Purchase Methods***
 	public void showInAppPurchasePopup( final boolean isCalledFromButton) {
 		
 		GameActivity.this.runOnUiThread(new Runnable()
    {

			@Override
			public void run() {
				
				saveInAppPurchaseLastPopupCount();
				
				RemoveAdsDialog dialog = new RemoveAdsDialog(GameActivity.this, isCalledFromButton);
				dialog.show();
			}
    	
    });
 	}
 	
 	/**
 	 * Runs only while ads are enabled, and waits ten runs between popups; for example, if it was
 	 * last shown at run 3, it shows again at run 13. It checks every second, after a one-second
 	 * delay, and is dropped if the app is in the background on the first tick.
 	 */
 	public void showInAppPurchaseFrequencyPopup() {
 		DebugUtil.i("showInAppPurchaseFrequencyPopup");
 		
 		if(Constants.ADS_ENABLED) {
			SharedPreferences pref = GameState.getSharedPreferences();
			long lastPopupCount = pref.getLong("in app purchase last count", 0);
			long appRunCount = pref.getLong("app run count", 0);
			
			if((appRunCount - lastPopupCount) >= 10) {
		  		
				final Timer timer = new Timer();		
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						if (GameState.isAppInForeground) {
	           
							GameActivity.this.runOnUiThread(new Runnable() {
						
	    			  @Override
	    			  public void run()
	    			  {
	    				  showInAppPurchasePopup(false);
	    			  }
										
						
						});			
							timer.cancel();
	  				}
						else {
						
							timer.cancel();
		          }
		       }
		    };
					
		    timer.schedule(timerTask, 1000, 1000);	 			    					  		    		    		  				      
	  	}
 		}
 	}
 	
 	private void saveInAppPurchaseLastPopupCount() {
 		SharedPreferences pref = GameState.getSharedPreferences();
 	  SharedPreferences.Editor editor = pref.edit();
 	 
 	  long appRunCount = pref.getLong("app run count", 0);
 	  editor.putLong("in app purchase last count", appRunCount);
 	 
 	  editor.commit();
 	}
 	
 	/**
 	 * hideAd has to run before ADS_ENABLED is cleared, because it checks that flag when called.
 	 * With the flag cleared first, the banner would stay visible.
 	 */
 	private void onRemoveAdsPurchased() {
 		LogUtility.info("GameActivity", "onRemoveAdsPurchased");
  	hideAd();
		hideSBAds();
		Constants.ADS_ENABLED = false;
  	GameState.isInAppPurchaseAvailable = false;
	}
 	
 	/**
 	 * Only one fixed item id removes ads; any other id is ignored.
 	 */
 	public void onInAppPurchase(String itemId) {
 		if(itemId.equals("android.test.purchased"))
 			onRemoveAdsPurchased();
 	}
 	
//AndroidRewards Methods***
 	
 	
 	public void showRewardsPopup() {
   	
   	if (GameState.isRewardAvailable) {
   		SharedPreferences pref = GameState.getSharedPreferences();
   		long appRunCount = pref.getLong("app run count", 0);
   		long lastRewardNotifyCount = pref.getLong("reward_reminder_last_count", 0);
   		if ( (appRunCount - lastRewardNotifyCount) >= 5 || appRunCount == 0) {
   				   				
   			updateLastRewardNotificationCount();
   			showRewardNotificationDialog();
   			GameState.isRewardAvailable = false; 			
   		}
   	}
   	
   	
 	}
 	
 	private void showRewardNotificationDialog() {
 		
 		GameState.gameActivity.runOnUiThread(new Runnable() {			
 			@Override
 			public void run() {
 				
 				if (GameState.gameActivity != null) {
 					new AlertDialog.Builder(GameState.gameActivity)
         .setTitle("Get Rewards")
         .setPositiveButton("YES", new DialogInterface.OnClickListener () {							
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						//Get Reward
						if(GameState.isOnline()) {
							// The reward screen opens only when online; otherwise a toast reports
							// the lack of a connection.
							GameState.gameActivity.startActivity(new Intent(GameState.gameActivity, RewardActivity.class));
						}
						else {
							GameState.gameActivity.runOnUiThread(new Runnable() {								
								@Override
								public void run() {
									Toast.makeText(GameState.gameActivity, "Can't connect to internet...", Toast.LENGTH_LONG).show();									
								}
							});
						}
					}
				})
 		    .setNegativeButton("NO", new DialogInterface.OnClickListener ()
 		    {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//Dismiss
						dialog.dismiss();
					}
				})
 		    .setMessage("Get Rewards on syralix")
 		    .create()
        .show();
 				}
 			}
 		});
 	}
 	
 	/**
 	 * Saves the current run count as the start point for the five-run wait in showRewardsPopup.
 	 */
 	private void updateLastRewardNotificationCount() {
 		SharedPreferences pref = GameState.getSharedPreferences();
 		long appRunCount = pref.getLong("app run count", 0);
 	  SharedPreferences.Editor editor = pref.edit();
 	  editor.putLong("reward_reminder_last_count", appRunCount);
 	  editor.commit();
 	}

 	
 	private void setIsRewardAvailable() {
 		
 		try {
 			
 		 LogUtility.debug(TAG, "setIsRewardAvailable");
 		 // Uses GameState.gameActivity as the context, so it must run after onCreate sets that
 		 // field. Both callbacks here only log errors and leave the UI unchanged.
 		 IncentivesUtil incentive = IncentivesUtil.getInstance(GameState.gameActivity, BASE64_PUBLIC_KEY, null, NOOK_STORE);
       incentive.getRewardInfo(new IncentivesNotifier() {
			
			@Override
			public void updateUi(String s, Object... objects) {
								
			}
			
			@Override
			public void errorCallback(int errno, String errmsg) {
				LogUtility.debug(TAG, "errorCallback:" + errmsg);
			}
			
			@Override
			public Context getApplicationContext() {
				return GameState.gameActivity;
			}
		});
 		}
 		catch(Exception xe) {
 			 LogUtility.debug(TAG, "setIsRewardAvailable:exception:" + xe.getMessage());
 			xe.printStackTrace();
 		}	
 		
 		
 	}

 	/**
 	 * Creates the shared ad helper once and keeps it in GameState. setupAds runs again on every
 	 * call, including on a recreated activity.
 	 */
 	private void initSBAds() {
				
		if(GameState.sbUtil == null) {
			GameState.sbUtil = new syralixAdUtil(GameState.gameActivity);
		}
		
		GameState.sbUtil.setupAds();
	}
 
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 	 super.onActivityResult(requestCode, resultCode, data);
 	 // Any result for this request code places the game scene, whatever the result code or data.
 	 if (requestCode == NOOK_STORE) {	 
 		ScenesManager.placeGameScene();
 	 }

 	}
}
