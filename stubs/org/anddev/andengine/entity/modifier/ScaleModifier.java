// Stand-in for AndEngine's ScaleModifier (GLES1 API): changes an entity's scale on both axes.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseModifier;

public class ScaleModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final float mFrom, mTo;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale,
			final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		mFrom = pFromScale;
		mTo = pToScale;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentage) {
		pItem.setScale(lerp(mFrom, mTo, pPercentage));
	}
}
