/*
 * Tests CryptoUtil's static key fields and file methods. A DES key text round-trips through its
 * key spec, and the file methods return null instead of a file when they cannot complete.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

	@Test
	public void desKeyTextRoundTrip() throws Exception {
		// The key fields are static and assigned directly, so each test sets the ones it uses.
		CryptoUtil.desKeySpec = CryptoUtil.decodeDesKeySpec("AQIDBAUGBwg=");
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, CryptoUtil.desKeySpec.getKey());
		assertEquals("AQIDBAUGBwg=", CryptoUtil.getDesKeyText());
	}

	@Test
	public void aFileThatFailsToEncryptOrDecryptGivesNoFile() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File plain = new File(dir, "plain");
		FileOutputStream out = new FileOutputStream(plain);
		out.write("sixteen bytes...".getBytes());
		out.close();
		// no triple-DES key is set, and the plain text is no DES cipher text
		CryptoUtil.desedeKeySpec = null;
		assertNull(CryptoUtil.encryptFile(plain, new File(dir, "sealed").getPath(), true));
		// The DES key is set so that the null comes from the input, not from a missing key.
		CryptoUtil.desKeySpec = CryptoUtil.decodeDesKeySpec("AQIDBAUGBwg=");
		assertNull(CryptoUtil.decryptFile(plain, new File(dir, "opened").getPath(), false));
	}
}
