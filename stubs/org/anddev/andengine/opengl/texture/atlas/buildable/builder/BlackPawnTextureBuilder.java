// Stand-in for the AndEngine engine's BlackPawnTextureBuilder. Nothing is drawn, so it only checks
// that the regions fit: shelves filled left to right, tallest regions first, with the spacing
// between them. The type parameter is only there for the callers' diamond.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BlackPawnTextureBuilder<T> implements ITextureBuilder {
	private final int mSpacing;

	public BlackPawnTextureBuilder(int pSpacing) {
		mSpacing = pSpacing;
	}

	@Override
	public void pack(BitmapTextureAtlas pAtlas, List<TextureRegion> pRegions) throws TextureAtlasSourcePackingException {
		List<TextureRegion> regions = new ArrayList<TextureRegion>(pRegions);
		Collections.sort(regions, new Comparator<TextureRegion>() {
			public int compare(TextureRegion a, TextureRegion b) {
				return b.getHeight() - a.getHeight();
			}
		});
		int x = 0, y = 0, shelfHeight = 0;
		for (TextureRegion region : regions) {
			if (x > 0 && x + region.getWidth() > pAtlas.getWidth()) {
				x = 0;
				y += shelfHeight + mSpacing;
				shelfHeight = 0;
			}
			if (x + region.getWidth() > pAtlas.getWidth() || y + region.getHeight() > pAtlas.getHeight()) {
				throw new TextureAtlasSourcePackingException("Could not pack region " + region.getWidth()
						+ "x" + region.getHeight() + " into atlas " + pAtlas.getWidth() + "x" + pAtlas.getHeight());
			}
			x += region.getWidth() + mSpacing;
			shelfHeight = Math.max(shelfHeight, region.getHeight());
		}
	}
}
