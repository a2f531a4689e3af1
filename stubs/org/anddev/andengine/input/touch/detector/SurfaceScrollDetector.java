// Stand-in for AndEngine's SurfaceScrollDetector (GLES1 API). The camera never moves here, so scene
// coordinates serve as surface coordinates and ScrollDetector does all the work.
package org.anddev.andengine.input.touch.detector;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pListener) {
		super(pListener);
	}
}
