// Stand-in for the AndEngine engine's SoundManager: nothing is mixed, so it holds nothing.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
