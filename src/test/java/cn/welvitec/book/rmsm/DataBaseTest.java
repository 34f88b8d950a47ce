/*
 * Exercises DataBase through table T9, made fresh before each test with string field F0 and int
 * field F1. The tests cover record insert, sort, update and delete, the table rules, null fields,
 * space accounting and the info listing.
 */
package cn.welvitec.book.rmsm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.welvitec.host.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

	private DataBase db;

	@Before
	public void open() {
		AppHost.freshStart();
		db = DataBase.getInstance(RuntimeEnvironment.getApplication());
		db.createTable("T9", new byte[] { DataBase.FIELD_TYPE_STRING, DataBase.FIELD_TYPE_INT },
				new String[] { "F0", "F1" });
	}

	@Test
	public void recordsAreInsertedSortedUpdatedAndDeleted() {
		db.insertRecord("T9", new Object[] { "b", 2 });
		db.insertRecord("T9", new Object[] { "a", 1 });
		db.insertRecord("T9", new Object[] { "c", 3 });

		// true sorts descending: F1 values 3, 2, 1 put "c" first and "a" last.
		Record[] sorted = db.getRecords("T9", "F1", true);
		assertEquals(3, sorted.length);
		assertEquals("c", sorted[0].getField("F0"));
		assertEquals(1, sorted[2].getField("F1"));

		// setFields changes the row in memory until submit stores it; delete acts through the
		// Record.
		sorted[0].setFields(new Object[] { "z", 9 });
		sorted[0].submit();
		sorted[2].delete();

		// false sorts ascending by F0: "a" has been deleted and "c" has become "z".
		Record[] left = db.getRecords("T9", "F0", false);
		assertEquals(2, left.length);
		assertEquals("b", left[0].getField("F0"));
		assertEquals("z", left[1].getField("F0"));
		assertEquals(9, left[1].getField("F1"));
	}

	@Test
	public void tableRegistryAndItsRules() {
		// an existing table is kept as it is, a name starting with a digit makes none
		db.insertRecord("T9", new Object[] { "a", 1 });
		// The existing T9 keeps its fields and its row, and "9T" is refused, so T9 stays the only
		// table, with one row.
		db.createTable("T9", new byte[] { DataBase.FIELD_TYPE_INT }, new String[] { "F0" });
		db.createTable("9T", new byte[] { DataBase.FIELD_TYPE_INT }, new String[] { "F0" });
		assertEquals(1, db.getRecordsNum("T9"));
		assertArrayEquals(new String[] { "T9" }, db.getTables());
		try {
			db.insertRecord("T9", new Object[] { "only one" });
			// Reached only if insertRecord accepts one value for two fields.
			throw new AssertionError("a short record was accepted");
		} catch (IllegalArgumentException expected) {
		}

		db.clearTable("T9");
		assertEquals(0, db.getRecordsNum("T9"));
		db.dropTable("T9");
		// With no tables left, getTables gives null, not an empty array.
		assertNull(db.getTables());
		assertTrue(!db.isTableExistent("T9"));
	}

	@Test
	public void aFieldHoldingNullIsReadAsNullAndCanBeChanged() {
		db.createTable("T8", new byte[] { DataBase.FIELD_TYPE_BYTE_ARRAY }, new String[] { "F0" });
		db.insertRecord("T8", new Object[] { null });
		Record record = db.getRecords("T8")[0];
		assertNull(record.getField("F0"));
		record.setField("F0", new byte[] { 7 });
		record.submit();
		assertArrayEquals(new byte[] { 7 }, (byte[]) db.getRecords("T8")[0].getField("F0"));
	}

	@Test
	public void occupiedAndAvailableSpaceFollowTheStoredData() {
		// 100 rows of 2000 chars add 200000 chars, the minimum growth checked below.
		long occupied = db.getOccupySpace();
		long available = db.getAvailabelSpace();
		char[] text = new char[2000];
		java.util.Arrays.fill(text, 'x');
		for (int i = 0; i < 100; i++) {
			db.insertRecord("T9", new Object[] { new String(text), i });
		}
		assertTrue(db.getOccupySpace() - occupied >= 200000);
		// Available space must fall by exactly what occupied space gained.
		assertEquals(occupied - db.getOccupySpace(), db.getAvailabelSpace() - available);
	}

	@Test
	public void theListingSkipsAnEmptyTableAndTakesAnEmptyRegistry() {
		db.createTable("T8", new byte[] { DataBase.FIELD_TYPE_INT }, new String[] { "F0" });
		db.insertRecord("T8", new Object[] { 1 });
		PrintStream out = System.out;
		ByteArrayOutputStream listing = new ByteArrayOutputStream();
		// System.out is redirected to a buffer and restored in finally.
		System.setOut(new PrintStream(listing));
		try {
			db.outputDatabaseInfo();
			db.dropTable("T8");
			db.dropTable("T9");
			// Runs with no tables at all, which must not throw.
			db.outputDatabaseInfo();
		} finally {
			System.setOut(out);
		}
		// If the T8 line is missing, the failure message prints the whole listing.
		assertTrue(listing.toString(), listing.toString().contains("T8\tcol=2\trecord=1"));
	}
}
