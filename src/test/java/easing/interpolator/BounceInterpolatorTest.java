package easing.interpolator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BounceInterpolatorTest {

	@Test
	public void bounceCurveInTheThreeModes() {
		BounceInterpolator out = new BounceInterpolator(EasingType.Type.OUT);
		BounceInterpolator in = new BounceInterpolator(EasingType.Type.IN);
		BounceInterpolator inout = new BounceInterpolator(EasingType.Type.INOUT);
		for (BounceInterpolator b : new BounceInterpolator[] { out, in, inout }) {
			assertEquals(0f, b.getInterpolation(0f), 1e-4);
			assertEquals(1f, b.getInterpolation(1f), 1e-4);
		}
		// OUT lands on 1 first at 1/2.75, then bounces back down before settling
		assertEquals(1f, out.getInterpolation(1 / 2.75f), 1e-4);
		assertEquals(0.75f, out.getInterpolation(1.5f / 2.75f), 1e-4);
		// IN mirrors OUT, INOUT joins a half of each at 0.5
		assertEquals(1 - out.getInterpolation(0.3f), in.getInterpolation(0.7f), 1e-4);
		assertEquals(0.5f, inout.getInterpolation(0.5f), 1e-4);
		assertEquals(in.getInterpolation(0.4f) / 2, inout.getInterpolation(0.2f), 1e-4);
		assertTrue(inout.getInterpolation(0.9f) > 0.9f);
	}
}
