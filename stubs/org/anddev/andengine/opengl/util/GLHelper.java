// Stand-in for the AndEngine engine's GLHelper: nothing is rendered, so GL calls do nothing.
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	public static void enableDither(GL10 pGL) {
	}
}
