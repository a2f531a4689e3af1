// Stand-in for the AndEngine engine's Sound: keeps volume and whether it was last played or paused;
// nothing is heard.
package org.anddev.andengine.audio.sound;

public class Sound {
	private boolean mPlaying;
	private float mVolume = 1f;

	public void play() { mPlaying = true; }
	public void pause() { mPlaying = false; }

	public void setVolume(float pVolume) { mVolume = pVolume; }
}
