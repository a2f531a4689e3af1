// Stand-in for the AndEngine engine's TextureManager. An atlas handed to it counts as loaded to
// hardware once the engine has run its next frame, as the real one uploads on its GL thread.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final ArrayList<BitmapTextureAtlas> mToLoad = new ArrayList<BitmapTextureAtlas>();

	public boolean loadTexture(BitmapTextureAtlas pTexture) {
		if (pTexture == null || mToLoad.contains(pTexture)) {
			return false;
		}
		return mToLoad.add(pTexture);
	}

	public void loadTextures(BitmapTextureAtlas... pTextures) {
		for (BitmapTextureAtlas texture : pTextures) {
			loadTexture(texture);
		}
	}

	/** Called by the engine at the start of each frame. */
	public void updateTextures() {
		for (BitmapTextureAtlas texture : mToLoad) {
			texture.setLoadedToHardware(true);
		}
		mToLoad.clear();
	}
}
