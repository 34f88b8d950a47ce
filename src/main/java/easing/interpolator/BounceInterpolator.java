/*
 * Maps progress to a bouncing curve picked by the easing type: out is the base, in mirrors it, and
 * inout runs in then out at half scale.
 */
package easing.interpolator;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

	private EasingType.Type type;

	public BounceInterpolator(EasingType.Type type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float input) {
		if (type == EasingType.Type.IN) {
			return in(input);
		} else if (type == EasingType.Type.OUT) {
			return out(input);
		} else if (type == EasingType.Type.INOUT) {
			return inout(input);
		}
		// A null type gives 0 for every input.
		return 0;
	}

	private float in(float t) {
		return 1 - out(1 - t);
	}

	private float out(float t) {
		if (t < (1 / 2.75)) {
			return 7.5625f * t * t;
		} else if (t < (2 / 2.75)) {
			t -= (1.5 / 2.75);
			return 7.5625f * t * t + .75f;
		} else if (t < (2.5 / 2.75)) {
			t -= (2.25 / 2.75);
			return 7.5625f * t * t + .9375f;
		} else {
			t -= (2.625 / 2.75);
			// Last piece: at t = 1, t becomes about 0.04545, and 7.5625 × 0.002066 + 0.984375 = 1,
			// so out runs from 0 at t = 0 to 1 at t = 1.
			return 7.5625f * t * t + .984375f;
		}
	}

	private float inout(float t) {
		if (t < 0.5f) {
			return in(t * 2) * .5f;
		} else {
			return out(t * 2 - 1) * .5f + .5f;
		}
	}

}
