// Stand-in for AndEngine's AlphaModifier (GLES1 API): changes an entity's alpha.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class AlphaModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final float mFrom, mTo;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, null, null);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		pItem.setAlpha(lerp(mFrom, mTo, pPercentage));
	}
}
