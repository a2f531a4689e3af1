/*
 * Controls audio behind the GameState.isSoundEnabled flag: play calls do nothing while it is
 * false, but pause calls always run. mute clears the flag and pauses menu music, game music and
 * the rocket sound. unmute sets it and resumes only what the current scene needs. toggleGameSound
 * ties game music to the rocket sound, which resumes only while the hero is flying.
 */
package com.galrilin.games.candymonster.managers;

import com.galrilin.games.candymonster.assets.AssetsManager;
import com.galrilin.games.candymonster.others.Enums;
import com.galrilin.games.candymonster.others.GameState;
import com.galrilin.games.candymonster.utilities.DebugUtil;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.scene.Scene;

public class SoundsManager {

	public static void playMusic(Music music) {

		DebugUtil.i("playMusic");
		if (GameState.isSoundEnabled) {

			// Avoids calling play again on music that is already playing.
			if (!music.isPlaying()) {
				music.play();
			}
		}
	}

	public static void pauseMusic(Music music) {

		DebugUtil.i("pauseMusic");
		if (music != null) {

			if (music.isPlaying()) {
				music.pause();
			}
		}
	}

	public static void playSound(Sound sound) {

		if (GameState.isSoundEnabled) {
			sound.play();
		}
	}

	public static void pauseSound(Sound sound) {

		sound.pause();
	}

	public static void toggleGameSound(boolean sound) {

		DebugUtil.i("toggleGameSound");
		if (sound) {
			SoundsManager.playMusic(AssetsManager.gameMusic);

			// The rocket loop belongs only to the FLY state, so turning sound back on while
			// walking leaves it silent.
			if (GameState.hero.getState() == Enums.HERO_STATE.FLY) {
				SoundsManager.playSound(AssetsManager.rocketSound);
			}
		} else {
			SoundsManager.pauseMusic(AssetsManager.gameMusic);
			SoundsManager.pauseSound(AssetsManager.rocketSound);
		}
	}

	public static void mute() {

		GameState.isSoundEnabled = false;

		SoundsManager.pauseMusic(AssetsManager.menuMusic);
		SoundsManager.pauseMusic(AssetsManager.gameMusic);
		SoundsManager.pauseSound(AssetsManager.rocketSound);
	}

	public static void unmute() {

		GameState.isSoundEnabled = true;

		Scene currentScene = GameState.gameActivity.getCurrentScene();
		if (currentScene != null) {

			// A paused game stays silent after unmute, and scenes other than game and main menu
			// get no music back.
			if (currentScene == ScenesManager.gameScene) {
				if (ScenesManager.gameScene.getState() == Enums.GAME_STATE.PLAY) {
					SoundsManager.toggleGameSound(true);
				}
			} else if (currentScene == ScenesManager.mainMenuScene) {
				SoundsManager.playMusic(AssetsManager.menuMusic);
			}
		}
	}
}
