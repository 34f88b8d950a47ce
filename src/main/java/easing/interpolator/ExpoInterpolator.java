/*
 * Exponential easing curves for Android animations: progress t maps through powers of two with
 * exponent 10(t−1) or −10t, chosen by the type given at construction, and any other type returns
 * 0.
 */
package easing.interpolator;

import android.view.animation.Interpolator;

public class ExpoInterpolator implements Interpolator {

	private EasingType.Type type;

	public ExpoInterpolator(EasingType.Type type) {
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
		return 0;
	}

	private float in(float t) {
		// Forces t == 0 to give exactly 0, because the formula would give 2^-10, about 0.001.
		return t == 0 ? 0 : (float) Math.pow(2, (10 * (t - 1)));
	}

	private float out(float t) {
		return t >= 1 ? 1 : (float) (-Math.pow(2, -10 * t) + 1);
	}

	private float inout(float t) {
		float ret;
		if (t == 0) {
			ret = 0.0f;
		} else if (t >= 1) {
			ret = 1.0f;
		} else {
			t = t * 2;
			if (t < 1) {
				ret = (float) (.5 * Math.pow(2, (10 * (t - 1))));
			} else {
				// Example: input 0.75 doubles to t = 1.5, and .5 * (2 − 2^-5) = 0.984375.
				ret = (float) (.5 * (-Math.pow(2, -10 * (t - 1)) + 2));
			}
		}

		return ret;
	}

}
