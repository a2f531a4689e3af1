// Stand-in for the AndEngine engine's BuildableBitmapTextureAtlas: collects regions, and build()
// lets the builder check that they fit.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	final ArrayList<TextureRegion> mRegions = new ArrayList<TextureRegion>();

	public BuildableBitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions);
	}

	public BuildableBitmapTextureAtlas build(ITextureBuilder pTextureBuilder)
			throws ITextureBuilder.TextureAtlasSourcePackingException {
		pTextureBuilder.pack(this, mRegions);
		return this;
	}
}
