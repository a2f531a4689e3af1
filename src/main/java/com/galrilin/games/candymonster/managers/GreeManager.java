/*
 * Besides achievement and leaderboard entry points with empty bodies, stores player progress in
 * GameState's shared preferences. Power-up levels are loaded into Constants.POWERUPS_VALUES, and
 * the best score and total candy count are saved and read back. Each write uses its own editor and
 * commits immediately.
 */
package com.galrilin.games.candymonster.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galrilin.games.candymonster.others.Constants;
import com.galrilin.games.candymonster.others.GameState;

import java.util.ArrayList;

public class GreeManager {
	private static String TAG = "GreeManager";

	public static GreeCustomAchievement ACH_TOFFEE_COLLECTOR; 
	public static GreeCustomAchievement ACH_STAR_COLLECTOR; 
	public static GreeCustomAchievement ACH_SUGAR_MAGNET;
	public static GreeCustomAchievement ACH_MUNCHING_MADNESS;
	public static GreeCustomAchievement ACH_INSANELY_HUNGRY; 
	public static GreeCustomAchievement ACH_CANDY_MONSTER; 
	public static GreeCustomAchievement ACH_TIME_TRAVELLER; 
	public static GreeCustomAchievement ACH_SAVE_THE_DAY; 
	public static GreeCustomAchievement ACH_VALLEY_OF_THE_DEAD; 
	public static GreeCustomAchievement ACH_TROUBLE_STARTED; 
	public static GreeCustomAchievement ACH_SWIRLY_COLLECTOR; 
	public static GreeCustomAchievement ACH_CRAZY_RAMPAGE; 
	public static GreeCustomAchievement ACH_FIRST_FLIGHT; 
	public static GreeCustomAchievement ACH_ROCKETEER; 
	public static GreeCustomAchievement ACH_THAT_HURTS; 

	private static ArrayList<GreeCustomAchievement> unlockedAchievements;

	static boolean isUnlocked_achievementsForCandies = false;
	static boolean isUnlocked_achievementsForPowerups = false;
	static boolean isAchievementsUnlockedStateSet = false;
	static boolean isAchievementsUnlockedStateSetOffline = false;
	
	// Gree integration is disabled; the achievement and leaderboard hooks do nothing.
	public static void initializeGree(Context context){
	}

	private static void initializeAchievements(){
	}

	public static void uploadscore(int score){
	}
	
	public static void openLeaderboard(){	 
	}

	public static void openAchievementBoard(){
	}

	public static void unlockAchievement(GreeCustomAchievement ach){
	}
		
		public static void showToast(GreeCustomAchievement ach){
		}
		
		public static void unlockAchievementsForScore(int gameScore){
		}
		
		public static void unlockAchievementsForLevels(int level){
		}

		public static void unlockAchievementsForCandies(){
		}
		
		public static void unlockAchievementsForPowerups(){
		}
		
		public static void unlockAchievementForTime(long millisPassed){
		}
		
		public static void unlockAchievementForSpikyPlatform(int spikyHitCount){
		}
		
		public static void submitAchievement(GreeCustomAchievement ach){
		}
		
		public static void loadPowerUps()
		{
			SharedPreferences pref = GameState.getSharedPreferences();			
			// Slot i is read from the key powerups_(i+1), so slot 0 comes from powerups_1. A
			// missing key gives 0, which leaves every loaded slot non-null for ItemsManager's null
			// checks.
			for ( int iloop = 0; iloop < Constants.POWERUPSCount; iloop++)
			{
				Constants.POWERUPS_VALUES[iloop]= pref.getInt("powerups_"+(iloop+1), 0);	
				Log.i("powerups",""+Constants.POWERUPS_VALUES[iloop]);
			}
			
		}
		
	public static synchronized void unlockAchievements() {
	}
		
		public static void lockAchievements()
		{
		}
		
		public static void saveLocalScore(int score)
		{
			SharedPreferences pref = GameState.getSharedPreferences();  
	        // -1 means no score has been saved, so the first score is stored even if it is 0.
	        // After that, only a strictly higher score replaces it: with 120 saved, a score of 90
	        // keeps 120 and a score of 150 replaces it.
	        int savedScore=pref.getInt("score",-1);  
	        if(savedScore<0 || score>savedScore){  
	                SharedPreferences.Editor editor=pref.edit();  
	                editor.putInt("score",score);  
	                editor.commit();  
	        }  
		}

		public static int loadLocalScore()
		{
			SharedPreferences pref = GameState.getSharedPreferences();  	             
	        // Returns 0 when nothing has been saved, unlike the -1 that saveLocalScore uses to
	        // detect that case.
	        return pref.getInt("score",0);  
		}
	
		public static void loadCandyCount(){
			SharedPreferences pref = GameState.getSharedPreferences();  	             
			// Overwrites the in-memory total with the stored one, or with 0 if none has been
			// stored.
			GameState.totalCandyCount = pref.getInt("candyCount", 0);
		}
		
		public static void saveCandyCount(int candyCount){
			SharedPreferences pref = GameState.getSharedPreferences();
			SharedPreferences.Editor editor=pref.edit();
			// Stores the value it is given without touching GameState.totalCandyCount, so callers
			// pass the total they want kept.
			editor.putInt("candyCount", candyCount);
			editor.commit();
		}
		
	public static class GreeCustomAchievement{
		
		/**
		 * The constructor discards its arguments, so an instance holds no id, title, points or
		 * resource.
		 */
		public GreeCustomAchievement(String achievementId, String title, int points, int resourceId){
		}
	}
}
