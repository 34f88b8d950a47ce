/*
 * Only holds the Type enum that BounceInterpolator switches on.
 */
package easing.interpolator;

public class EasingType {
	public enum Type {
		IN, OUT, INOUT
	}
}
