/*
 * Checks getDateTime's local-time text for server date strings: the true flag gives a four-digit
 * year, false a two-digit one.
 */
package cn.welvitec.book.application;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

public class DataApplicationTest {

	@Test
	public void serverDatesAreFormattedInLocalTime() {
		TimeZone saved = TimeZone.getDefault();
		// Pinning the zone fixes the expected hour; finally restores it for other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			assertEquals("2008-03-10 12:20", DataApplication.getDateTime("/Date(1205122805000+0800)/", true));
			assertEquals("08-03-10 12:20", DataApplication.getDateTime("/Date(1205122805000)/", false));
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
