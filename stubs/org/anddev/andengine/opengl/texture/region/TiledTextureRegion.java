// Stand-in for the AndEngine engine's TiledTextureRegion: a sheet cut into cols x rows tiles, with
// the current tile. getWidth()/getHeight() are the whole sheet.
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(int pWidth, int pHeight, int pTileColumns, int pTileRows) {
		super(pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileWidth() { return mWidth / mTileColumns; }
	public int getTileHeight() { return mHeight / mTileRows; }
	public int getCurrentTileIndex() { return mCurrentTileIndex; }

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		TiledTextureRegion copy = new TiledTextureRegion(mWidth, mHeight, mTileColumns, mTileRows);
		copy.setCurrentTileIndex(mCurrentTileIndex);
		return copy;
	}
}
