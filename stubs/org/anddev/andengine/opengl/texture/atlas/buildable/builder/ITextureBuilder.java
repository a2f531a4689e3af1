// Stand-in for the AndEngine engine's ITextureBuilder.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public interface ITextureBuilder {
	void pack(BitmapTextureAtlas pAtlas, List<TextureRegion> pRegions) throws TextureAtlasSourcePackingException;

	public static class TextureAtlasSourcePackingException extends Exception {
		public TextureAtlasSourcePackingException(String pMessage) {
			super(pMessage);
		}
	}
}
