// Stand-in for the AndEngine engine's Font: no glyphs, text size follows the font size
// (about 0.6 x size per character, a line is size high).
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	private final float mSize;

	public Font(BitmapTextureAtlas pTexture, float pSize, boolean pAntiAlias, int pColor) {
		mSize = pSize;
	}

	public int getLineHeight() {
		return Math.round(mSize);
	}

	/** Width of the longest line. */
	public int getStringWidth(String pText) {
		int longest = 0;
		for (String line : pText.split("\n", -1)) {
			longest = Math.max(longest, line.length());
		}
		return Math.round(longest * 0.6f * mSize);
	}
}
