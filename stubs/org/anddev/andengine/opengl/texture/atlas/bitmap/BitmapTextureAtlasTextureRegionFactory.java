// Stand-in for the AndEngine engine's BitmapTextureAtlasTextureRegionFactory: a region takes the size
// of its PNG in assets (read from the PNG header); build() places it later.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

public class BitmapTextureAtlasTextureRegionFactory {

	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
		int[] size = readPngSize(pContext, pAssetPath);
		TextureRegion region = new TextureRegion(size[0], size[1]);
		pAtlas.mRegions.add(region);
		return region;
	}

	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext,
			String pAssetPath, int pTileColumns, int pTileRows) {
		int[] size = readPngSize(pContext, pAssetPath);
		TiledTextureRegion region = new TiledTextureRegion(size[0], size[1], pTileColumns, pTileRows);
		pAtlas.mRegions.add(region);
		return region;
	}

	/** Width and height from the IHDR chunk: 8 signature bytes, length, "IHDR", then the two ints. */
	private static int[] readPngSize(Context pContext, String pAssetPath) {
		try (DataInputStream in = new DataInputStream(pContext.getAssets().open(pAssetPath))) {
			in.readFully(new byte[16]);
			return new int[] { in.readInt(), in.readInt() };
		} catch (IOException e) {
			Debug.e("Failed loading asset image: " + pAssetPath + " (" + e.getMessage() + ")");
			return new int[] { 0, 0 };
		}
	}
}
