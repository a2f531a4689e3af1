// Stand-in for AndEngine's Text (GLES1 API): a shape as wide as the font makes its longest line and
// as high as its lines.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Shape {
	protected final Font mFont;
	protected String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, pFont.getStringWidth(pText), lineCount(pText) * pFont.getLineHeight());
		mFont = pFont;
		mText = pText;
	}

	private static int lineCount(final String pText) {
		return pText.split("\n", -1).length;
	}

	public String getText() {
		return mText;
	}

	protected void updateText(final String pText) {
		mText = pText;
		mWidth = mFont.getStringWidth(pText);
		mHeight = lineCount(pText) * mFont.getLineHeight();
	}
}
