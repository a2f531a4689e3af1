// Stand-in for the AndEngine engine's RatioResolutionPolicy: nothing is laid out, so it holds nothing.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
