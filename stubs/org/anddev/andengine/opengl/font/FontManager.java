// Stand-in for the AndEngine engine's FontManager: fonts need no upload here, so it only accepts them.
package org.anddev.andengine.opengl.font;

public class FontManager {
	public void loadFonts(Font... pFonts) {
	}
}
