/*
 * Application subclass that, when the process starts, publishes itself through GameState and then
 * starts the services set up by GreeManager.initializeGree.
 */
package com.galrilin.games.candymonster;

import android.app.Application;

import com.galrilin.games.candymonster.managers.GreeManager;
import com.galrilin.games.candymonster.others.GameState;

public class CandyMonsterApplication extends Application {
	// ===========================================================
	// Life Cycle
	// ===========================================================
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so the application is already reachable through GameState when initializeGree
		// runs.
		GameState.gameApplication = this;

		// Initialize gree services
		GreeManager.initializeGree(this);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
