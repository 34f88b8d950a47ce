package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

	@Test
	public void desKeyTextRoundTrip() throws Exception {
		CryptoUtil.desKeySpec = CryptoUtil.decodeDesKeySpec("AQIDBAUGBwg=");
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, CryptoUtil.desKeySpec.getKey());
		assertEquals("AQIDBAUGBwg=", CryptoUtil.getDesKeyText());
	}
}
