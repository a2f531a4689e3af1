// Stand-in for the AndEngine engine's Music: play/pause, looping and volume as state; nothing is heard.
package org.anddev.andengine.audio.music;

public class Music {
	private boolean mPlaying;
	private boolean mLooping;
	private float mVolume = 1f;

	public void play() { mPlaying = true; }
	public void pause() { mPlaying = false; }
	public boolean isPlaying() { return mPlaying; }

	public void setLooping(boolean pLooping) { mLooping = pLooping; }

	public void setVolume(float pVolume) { mVolume = pVolume; }
}
