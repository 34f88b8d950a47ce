/*
 * Maps animation progress onto an elastic easing curve: a sine wave on an exponential envelope
 * that grows (IN), decays (OUT) or does both around the midpoint (INOUT). getInterpolation picks
 * the curve from the type given at construction, and any other type yields 0. Each curve returns 0
 * at exactly t == 0 and 1 for any t >= 1. When p is 0 it uses a default period, and it raises any
 * amplitude below 1 to 1.
 */
package easing.interpolator;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

	private EasingType.Type type;
	private float amplitude;
	private float period;

	public ElasticInterpolator(EasingType.Type type, float amplitude, float period) {
		this.type = type;
		this.amplitude = amplitude;
		this.period = period;
	}

	@Override
	public float getInterpolation(float input) {
		if (type == EasingType.Type.IN) {
			return in(input, amplitude, period);
		} else if (type == EasingType.Type.OUT) {
			return out(input, amplitude, period);
		} else if (type == EasingType.Type.INOUT) {
			return inout(input, amplitude, period);
		}
		return 0;
	}

	private float in(float t, float a, float p) {
		float s;
		float ret;
		if (t == 0) {
			ret = 0.0f;
		} else if (t >= 1) {
			ret = 1.0f;
		} else {
			if (p == 0) {
				p = 0.3f;
			}
			if (a == 0 || a < 1) {
				a = 1;
				s = p / 4;
			} else {
				// Phase shift that lines the wave up with the amplitude; with a = 1, asin(1) is
				// π/2, which gives p/4, the same value as the default branch.
				s = (float) (p / (2 * Math.PI) * Math.asin(1.0f / a));
			}
			// Shifts t into [-1, 0), so the envelope 2^(10t) rises from about 2^-10 at the start
			// up to 1 at the end.
			t = t - 1;
			ret = (float) -(a * Math.pow(2, (10 * t)) * Math.sin((t - s) * 2 * Math.PI / p));
		}

		return ret;
	}

	private float out(float t, float a, float p) {
		float s;
		float ret;
		if (t == 0) {
			ret = 0.0f;
		} else if (t >= 1) {
			ret = 1.0f;
		} else {
			if (p == 0) {
				p = 0.3f;
			}
			if (a == 0 || a < 1) {
				a = 1;
				s = p / 4;
			} else {
				s = (float) (p / (2 * Math.PI) * Math.asin(1.0f / a));
			}
			ret = (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * 2 * Math.PI / p) + 1);
		}
		return ret;
	}

	private float inout(float t, float a, float p) {
		float s;
		float ret;

		if (t == 0) {
			ret = 0.0f;
		} else if (t >= 1) {
			ret = 1.0f;
		} else {
			if (p == 0) {
				// The INOUT default period is 0.45, since each half of the curve covers only half
				// the input.
				p = 0.3f * 1.5f;
			}
			if (a == 0 || a < 1) {
				a = 1;
				s = p / 4;
			} else {
				s = (float) (p / (2 * Math.PI) * Math.asin(1.0f / a));
			}
			// Doubling splits the input into the halves [0,1) and [1,2). Each half is scaled by .5
			// and the second is offset by 1, so with a = 1 both halves meet at 0.5 when the input
			// is 0.5.
			t = t * 2;
			if (t < 1) {
				t = t - 1;
				ret = (float) (-.5 * (a * Math.pow(2, (10 * t)) * Math.sin((t - s) * 2 * Math.PI / p)));
			} else {
				t = t - 1;
				ret = (float) (a * Math.pow(2, -10 * t) * Math.sin((t - s) * 2 * Math.PI / p) * .5 + 1);
			}
		}
		return ret;
	}

}
