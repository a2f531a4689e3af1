// Stand-in for the AndEngine engine's TextureOptions: named constants only, nothing is filtered.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions DEFAULT = NEAREST;
}
