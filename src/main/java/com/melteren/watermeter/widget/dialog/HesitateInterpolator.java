/*
 * Reshapes animation progress so motion is fast at both ends and slowest around the midpoint; for
 * example 0.125 maps to 0.25, 0.5 to 0.5, and 0.875 to 0.75.
 */
package com.melteren.watermeter.widget.dialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {
	private static double POW = 0.5;

	public float getInterpolation(float input) {
		if (input < 0.5) {

			return (float) Math.pow(2 * input, POW) * 0.5f;
		} else {

			// Mirrors the first half about the point (0.5, 0.5).
			return (float) Math.pow(2 * (1 - input), POW) * -0.5f + 1;
		}
	}
}
