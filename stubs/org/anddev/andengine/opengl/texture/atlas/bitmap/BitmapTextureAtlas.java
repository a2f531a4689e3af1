// Stand-in for the AndEngine engine's BitmapTextureAtlas: size, options and load state, no pixels.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	private final int mWidth, mHeight;
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }

	public boolean isLoadedToHardware() { return mLoadedToHardware; }

	public void setLoadedToHardware(boolean pLoadedToHardware) { mLoadedToHardware = pLoadedToHardware; }
}
