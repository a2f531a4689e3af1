// Stand-in for the AndEngine engine's StrokeFont: a Font with an outline that is never drawn.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class StrokeFont extends Font {
	public StrokeFont(BitmapTextureAtlas pTexture, float pSize, boolean pAntiAlias, int pColor,
			float pStrokeWidth, int pStrokeColor) {
		super(pTexture, pSize, pAntiAlias, pColor);
	}
}
