// Stand-in for the AndEngine engine's FontFactory: checks the TTF is in assets and keeps the size.
package org.anddev.andengine.opengl.font;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class FontFactory {

	public static Font createFromAsset(BitmapTextureAtlas pTexture, Context pContext, String pAssetPath,
			float pSize, boolean pAntiAlias, int pColor) {
		checkAsset(pContext, pAssetPath);
		return new Font(pTexture, pSize, pAntiAlias, pColor);
	}

	public static StrokeFont createStrokeFromAsset(BitmapTextureAtlas pTexture, Context pContext, String pAssetPath,
			float pSize, boolean pAntiAlias, int pColor, float pStrokeWidth, int pStrokeColor) {
		checkAsset(pContext, pAssetPath);
		return new StrokeFont(pTexture, pSize, pAntiAlias, pColor, pStrokeWidth, pStrokeColor);
	}

	/** Like a typeface that cannot be made, a missing font file fails at once. */
	private static void checkAsset(Context pContext, String pAssetPath) {
		try {
			pContext.getAssets().open(pAssetPath).close();
		} catch (IOException e) {
			throw new RuntimeException("Font asset not found: " + pAssetPath, e);
		}
	}
}
