// Stand-in for the AndEngine engine's MusicManager: nothing is played, so it holds nothing.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
