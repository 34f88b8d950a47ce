package cn.welvitec.book.rmsm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/**
 * The class manages databases with SQLite on Android. It can connect to the
 * database, read or write records, delete or update records, and so on.
 * 
 */
public class DataBase {
	private static SQLiteDatabase db;
	private static DataBase instance = null;
	static DatabaseHelper mOpenHelper;
	static final String FIELD_ID = "_id";
	public static final byte FIELD_TYPE_BYTE = 0;
	public static final byte FIELD_TYPE_SHORT = 1;
	public static final byte FIELD_TYPE_INT = 2;
	public static final byte FIELD_TYPE_LONG = 3;
	public static final byte FIELD_TYPE_BOOL = 4;
	public static final byte FIELD_TYPE_CHAR = 5;
	public static final byte FIELD_TYPE_STRING = 6;
	public static final byte FIELD_TYPE_BYTE_ARRAY = 7;

	/**
	 * Indexed by the FIELD_TYPE_* codes, so entry order must match those constants. Every column
	 * is NOT NULL, so null values need encoding, such as nullByteArray for byte[].
	 */
	private static final String[] FIELD_TYPE_TO_STRING = {
	/* 0 */"INTEGER NOT NULL",
	/* 1 */"INTEGER NOT NULL",
	/* 2 */"INTEGER NOT NULL",
	/* 3 */"INTEGER NOT NULL",
	/* 4 */"INTEGER NOT NULL",
	/* 5 */"TEXT NOT NULL",
	/* 6 */"TEXT NOT NULL",
	/* 7 */"BLOB NOT NULL" };

	static String databaseName = "comicDB1";
	private static String tr_name = "table_name";
	private static String tr_key = "tableName";
	private static String tr_type = "tableType";
	Context context;

	private int nTrue = 1, nFalse = 0;
	// Stored in place of a null byte[] field
	private byte nullByteArray[] = { 127, 127, 127, 127 };

	static class Console {
		static void println(String str) {
			System.out.println(str);
		}
	}

	/**
	 * A failure here is only printed, and db stays null. Each method then logs and returns a
	 * default instead of throwing.
	 */
	private DataBase(Context context) {
		this.context = context;
		try {
			mOpenHelper = new DatabaseHelper(this.context);
			// 取得可写入的数据库实例。
			db = mOpenHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void deleteDataBase(Context context) {
		// 开始删除数据库
		context.deleteDatabase(databaseName);
	}

	/**
	 * Return an instance of the class.
	 * 
	 * @param context
	 * @return
	 */
	public static DataBase getInstance(Context context) {
		// The context is used only on first creation. Later calls return the existing instance
		// whatever context they pass.
		if (instance == null)
			instance = new DataBase(context);
		return instance;
	}

	/**
	 * Record relies on this overload, so an instance must already exist through
	 * getInstance(Context) and must not have been closed.
	 */
	static DataBase getInstance() {
		if (instance == null)
			throw new NullPointerException("DataBasees is null.");
		return instance;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// Version 1 with an empty onUpgrade: schema changes need the database deleted, for
			// example through deleteDataBase.
			super(context, databaseName, null, 1);
		}

		/**
		 * 在这里新建数据库表。
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				// 使用execSQL方法执行SQL语句来创建表。
				String strSQL = "CREATE TABLE " + tr_name + " (" + tr_key + "  TEXT NOT NULL, " + tr_type + " BLOB NOT NULL )";
				Log.i("devuser:createDB=", strSQL);
				db.execSQL(strSQL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 更新数据库。如果同一个版本中的表结构发生变化，需要手动的删除重建表。
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Close the connection of the database and released resources. If it is
	 * executed the another DataBase object will be returned when getInstance()
	 * be called.
	 */
	public void close() {
		try {
			if (mOpenHelper != null)
				mOpenHelper.close();
			mOpenHelper = null;
			// Clearing instance makes the next getInstance(Context) build a new helper and reopen
			// the database.
			instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Remove all user-defined tables. */
	public void reset() {
		String[] name = getTables();
		if (name != null) {
			for (int i = 0; i < name.length; i++) {
				// dropTable also deletes each registry row. Clearing tr_name afterwards empties
				// whatever rows remain.
				dropTable(name[i]);
			}

		}
		clearTable(tr_name);
	}

	/**
	 * Create a table with the specified <code>tableName</code>, and the field
	 * type of table header will be defined by <code>tableHeadTypes</code><br>
	 * tableHeadTypes can be cn.welvitec.book.rmsm.DataBase.FIELD_TYPE_BYTE,
	 * FIELD_TYPE_SHORT, FIELD_TYPE_INT, FIELD_TYPE_LONG, FIELD_TYPE_BOOL,
	 * FIELD_TYPE_CHAR, FIELD_TYPE_STRING, FIELD_TYPE_BYTE_ARRAY, and the
	 * field name will be defined by <code>tableHeadName</code><br>
	 * If the table already exists, nothing is created.
	 * 
	 * @param tableName
	 * @param tableHeadTypes
	 * @param tableHeadName
	 */
	public void createTable(String tableName, byte[] tableHeadTypes, String[] tableHeadName) {
		// An empty tableName makes charAt throw here. A name starting with a digit is only logged,
		// and no table is created.
		char c = tableName.charAt(0);
		if (c >= '0' && c <= '9')
			Log.i("Exception: ", "The name of the table can't begin with the number.");
		else {
			// Existence is checked against the registry table tr_name, not sqlite_master. A table
			// created by other means counts as absent here.
			if (isTableExistent(tableName))
				return;
			if (db != null) {
				if (tableHeadTypes.length == tableHeadName.length) {
					StringBuffer sql = new StringBuffer();
					for (int i = 0; i < tableHeadTypes.length; i++)
						sql.append(tableHeadName[i] + " " + FIELD_TYPE_TO_STRING[tableHeadTypes[i]] + ", ");
					String sqls = sql.toString();
					// Strips the trailing ", " left by the loop. Example: "a TEXT NOT NULL, b
					// INTEGER NOT NULL, " loses its last 2 characters before ")" is appended.
					String strSQL = "CREATE TABLE IF NOT EXISTS " + tableName + " ( " + FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ sqls.subSequence(0, sqls.length() - 2) + ")";
					// 需要在生成的SQL语句后面添加 ) 号，所以删除的2个字符
					Log.i("sqlite", "sqlite str :  " + strSQL);
					Log.i("sqlite", "length = " + strSQL.length());
					db.execSQL(strSQL);
					/** 在表名表中记录一笔数据 */
					ContentValues values = new ContentValues();
					/** 字段类型转换到 byte[] */
					byte[] types = new byte[tableHeadTypes.length + 1];
					// Slot 0 describes the _id column that SQLite places first, so stored types
					// line up with getColumnNames() positions. Example: types {STRING, BOOL} for
					// names {"a","b"} give columns _id,a,b and stored types {2,6,4}.
					types[0] = FIELD_TYPE_INT;
					System.arraycopy(tableHeadTypes, 0, types, 1, tableHeadTypes.length);
					/** 插入表名表中 */
					values.put(tr_key, tableName);
					values.put(tr_type, types);
					insertRecord(tr_name, values);
				} else
					Log.i("Exception: ", "the number of types is dismatch with the number of names");
			} else
				Log.i("Exception: ", "Database name is null.");
		}
	}

	/**
	 * Delete a existent table which was created by the class instance.
	 * 
	 * @param tableName
	 */
	public void dropTable(String tableName) {
		// Only tables listed in the registry are dropped. Others are ignored silently.
		if (false == isTableExistent(tableName))
			return;
		if (db != null) {
			try {
				String strSQL = "DROP TABLE IF EXISTS " + tableName;
				db.execSQL(strSQL);
				/** 在表名表中删除一笔数据 */
				deleteItem(tr_name, tr_key + "= '" + tableName + "'");
			} catch (Exception e) {
				Log.i("Exception: ", "Table name is not exist.");
			}
		} else
			Log.i("Exception: ", "Database name is null.");
	}

	/**
	 * Clear all records from the table. <code>tableName</code> is the name of
	 * the table which is created by the class.
	 * 
	 * @param tableName
	 */
	public void clearTable(String tableName) {
		if (db != null) {
			try {
				String strSQL = "DELETE FROM " + tableName;
				db.execSQL(strSQL);
			} catch (Exception e) {
				Log.i("Exception: ", e.getMessage());
			}
		} else
			Log.i("Exception: ", "Database name is null.");
	}

	public boolean isTableExistent(String tableName) {
		boolean bExistent = false;
		if (db != null) {
			Cursor c = null;
			try {

				c = db.query(tr_name, null, tr_key + " = '" + tableName + "'", null, null, null, null);
				if (c.getCount() > 0) {
					Log.i("sqlite: ", "c = " + c.getCount());
					bExistent = true;
					c.close();
				} else {
					bExistent = false;
					c.close();
				}
			} catch (Exception e) {
				// Any query failure is reported as "not existent".
				if (c != null)
					c.close();
				bExistent = false;
			}
		} else
			Log.i("Exception: ", "Database name is null.");
		return bExistent;
	}

	// ===============================
	// == Add\insert a record to table operation.
	// ===============================
	/**
	 * Insert a record to the table which is created by the class according to
	 * the <code>tableName</code>, the filed type of the first one is
	 * FIELD_TYPE_INT, named _id.<br>
	 * 
	 * @param tableName
	 * @param data
	 * @throws IllegalArgumentException
	 */
	public void insertRecord(String tableName, Object[] data) {
		String[] key = getFieldNames(tableName);
		byte[] types = getFieldType(tableName);
		if (data.length != key.length - 1)
			throw new IllegalArgumentException("The number of data is incorrect.");
		ContentValues values = setField(key, types, data, false);
		insertRecord(tableName, values);
	}

	private void insertRecord(String tableName, ContentValues values) {
		if (db != null) {
			try {
				db.insert(tableName, null, values);
			} catch (SQLException e) {
				Log.i("Exception: ", e.getMessage());
			}
		} else
			Log.i("Exception: ", "Database name is null.");
	}

	// ==================================
	// == Delete and update item operation
	// ==================================
	void deleteItem(String tableName, String key) {
		if (db != null) {
			try {
				db.delete(tableName, key, null);
			} catch (SQLException e) {
				Log.i("Exception: ", e.getMessage());
			}
		} else
			Log.i("Exception: ", "Database name is null.");
	}

	void updateItem(String tableName, String where, ContentValues values) {
		if (db != null) {
			try {
				db.update(tableName, values, where, null);
			} catch (SQLException e) {
				Log.i("Exception: ", e.getMessage());
			}
		} else
			Log.i("Exception: ", "Database name is null.");
	}

	// ===============================
	// == Queries records from table operation.
	// ===============================
	/***
	 * Return all records from the table which is created by the class according
	 * to the table name.
	 * 
	 * @param tableName
	 * @return
	 */
	public Record[] getRecords(String tableName) {
		return getRecords(tableName, null, false);
	}

	/**
	 * 
	 * Return all records from the table which is created by the class according
	 * to the table name, it is also able to be sorted by the field.
	 * 
	 * @param tableName
	 * @param columnName
	 * @param DESC
	 * @return
	 */
	public Record[] getRecords(String tableName, String columnName, boolean DESC) {
		Record[] records = null;
		if (db != null) {
			Cursor c = null;
			try {
				byte[] types = this.getFieldType(tableName);
				if (columnName == null)
					c = db.query(tableName, null, null, null, null, null, null);
				else {
					String orderBy = null;
					if (DESC == true) {
						orderBy = "DESC";
					} else {
						orderBy = "ASC";
					}
					// columnName is placed in the ORDER BY clause directly, followed by ASC or
					// DESC.
					c = db.query(tableName, null, null, null, null, null, columnName + " " + orderBy);
				}

				if (c != null && c.getCount() != 0) {
					c.moveToFirst();
					records = new Record[c.getCount()];
					int i = 0;
					do {
						HashMap<String, Object> map = new HashMap<String, Object>();
						String[] name = c.getColumnNames();
						for (int j = 0; j < name.length; j++) {
							int index = c.getColumnIndex(name[j]);
							// types[j] is matched by column position, so it relies on the table's
							// column order matching the registered order with _id first.
							Object obj = getField(c, index, types[j]);
							map.put(name[j], obj);
							records[i] = new Record(map, tableName);
						}
						i++;
					} while (c.moveToNext());
					c.close();
				} else {
					if (c != null)
						c.close();
					// An empty table or a failed query gives null, not an empty array. Callers
					// must check for null.
					records = null;
				}
			} catch (SQLException e) {
				if (c != null)
					c.close();
				Log.i("Exception: ", e.getMessage());
				records = null;
			}
		} else
			Log.i("Exception: ", "Database name is null.");
		return records;
	}

	String[] getFieldNames(String tableName) {
		Cursor c = db.query(tableName, null, null, null, null, null, null);
		String[] fn = c.getColumnNames();
		c.close();
		return fn;
	}

	byte[] getFieldType(String tableName) {
		/** 在表名表里把表内字段类型读出 */
		Cursor c = db.query(tr_name, new String[] { tr_key, tr_type }, tr_key + " = '" + tableName + "'", null, null, null, null);
		byte[] types = null;
		// Returns null for a table that is not in the registry.
		if (c.getCount() == 0) {
			types = null;
			c.close();
		} else {
			c.moveToFirst();
			int index = c.getColumnIndex(tr_type);
			types = c.getBlob(index);
			c.close();
		}
		return types;
	}

	private Object getField(Cursor c, int columnIndex, byte tableHeadType) {
		Object obj = null;
		switch (tableHeadType) {
		case FIELD_TYPE_BYTE:
			obj = (byte) c.getInt(columnIndex);
			break;
		case FIELD_TYPE_SHORT:
			obj = c.getShort(columnIndex);
			break;
		case FIELD_TYPE_INT:
			obj = c.getInt(columnIndex);
			break;
		case FIELD_TYPE_LONG:
			obj = c.getLong(columnIndex);
			break;
		case FIELD_TYPE_BOOL:
			int inb = c.getInt(columnIndex);
			// Only 1 and 0 map to true and false. Any other stored integer leaves the value null.
			if (inb == nTrue)
				obj = true;
			else if (inb == nFalse)
				obj = false;
			break;
		case FIELD_TYPE_CHAR:
			// CHAR is stored as a one-character string, and only its first character is read back.
			obj = c.getString(columnIndex).charAt(0);
			break;
		case FIELD_TYPE_STRING:
			obj = c.getString(columnIndex);
			break;
		case FIELD_TYPE_BYTE_ARRAY:
			byte temp[] = c.getBlob(columnIndex);
			boolean bNull = false;
			// A blob matching nullByteArray in length and content is returned as null. This undoes
			// the substitution made in setField.
			if (temp.length == nullByteArray.length) {
				bNull = true;
				for (int i = 0; i < nullByteArray.length; i++) {
					if (temp[i] != nullByteArray[i]) {
						bNull = false;
						break;
					}
				}
			}
			obj = bNull ? null : temp;
			break;
		default:
			obj = c.getString(columnIndex);
			break;
		}
		return obj;
	}

	ContentValues setField(String[] key, byte[] types, Object[] data, Boolean bHaveID) {
		ContentValues values = new ContentValues();
		int nId = 0;
		if (bHaveID == false)
			nId = 1;
		// With bHaveID false, key[0] (_id) is skipped and data[i] goes to key[i+1]. Example: keys
		// {_id,a,b} with data {x,y} give a=x, b=y.
		for (int i = 0; i < key.length - nId; i++) {
			Log.i("sqlite", "i= " + i);
			setField(values, key[i + nId], types[i + nId], data[i]);
		}
		return values;
	}

	void setField(ContentValues values, String key, byte tableHeadType, Object data) {
		switch (tableHeadType) {
		case FIELD_TYPE_BYTE:
			// BYTE and SHORT values must arrive as Integer. A Byte or Short object throws
			// ClassCastException here.
			values.put(key, (Integer) data);
			break;
		case FIELD_TYPE_SHORT:
			values.put(key, (Integer) data);
			break;
		case FIELD_TYPE_INT:
			values.put(key, (Integer) data);
			break;
		case FIELD_TYPE_LONG:
			values.put(key, (Long) data);
			break;
		case FIELD_TYPE_BOOL:
			Boolean b = (Boolean) data;
			int inb = nFalse;
			// Unboxing throws NullPointerException for a null Boolean.
			if (b)
				inb = nTrue;
			values.put(key, inb);
			break;
		case FIELD_TYPE_CHAR:
			values.put(key, ((Character) data).toString());
			break;
		case FIELD_TYPE_STRING:
			values.put(key, (String) data);
			break;
		case FIELD_TYPE_BYTE_ARRAY:
			// A null array is swapped for the marker because the column is NOT NULL.
			values.put(key, (byte[]) (data == null ? nullByteArray : data));
			break;
		default:
			values.put(key, data.toString());
			break;
		}
	}

	/***
	 * Get the record num of the table which is created by the class.
	 * 
	 * @param tableName
	 * @return
	 */
	public int getRecordsNum(String tableName) {
		int n = 0;
		if (db != null) {
			Cursor c = null;
			try {
				c = db.query(tableName, null, null, null, null, null, null);
				n = c.getCount();
				c.close();
			} catch (SQLException e) {
				if (c != null)
					c.close();
				Log.i("Exception: ", e.getMessage());
			}
		} else
			Log.i("Exception: ", "Database name is null.");
		return n;
	}

	/**
	 * Returns the availabel space, which is unoccupied, of the database.
	 * 
	 * @return
	 */
	public long getAvailabelSpace() {
		long space = 0;
		if (db != null) {
			try {
				space = db.getMaximumSize() - getOccupySpace();
			} catch (SQLException e) {
				Log.i("Exception: ", e.getMessage());
			}
		} else
			Log.i("Exception: ", "Database name is null.");
		return space;
	}

	/**
	 * Returns the size of occupied space of the database.
	 * 
	 * @return
	 */
	public long getOccupySpace() {
		long space = 0;
		if (db != null) {
			try {
				space = DatabaseUtils.longForQuery(db, "PRAGMA page_count", null) * db.getPageSize();
			} catch (SQLException e) {
				Log.i("Exception: ", e.getMessage());
			}
		} else
			Log.i("Exception: ", "Database name is null.");
		return space;
	}

	/**
	 * Return the name of the all tables which are created by the
	 * <code>this</code> object.<br>
	 * Otherwise, it will not return the names and return "null"
	 * 
	 * @return
	 */
	public String[] getTables() {
		String[] tName = null;
		if (db != null) {
			Cursor c = null;
			try {
				String columns[] = { tr_key };
				c = db.query(tr_name, columns, null, null, null, null, null);
				int size = c.getCount();
				if (size != 0) {
					c.moveToFirst();

					tName = new String[size];
					int index = c.getColumnIndex(tr_key);
					for (int i = 0; i < size; i++) {
						tName[i] = c.getString(index);
						c.moveToNext();
					}
					// The second pass only prints the names, and the array is already filled.
					c.moveToFirst();
					do {
						Console.println("t_name: " + c.getString(index));
					} while (c.moveToNext());
					c.close();
				} else {
					c.close();
					// Returns null, not an empty array, when no tables are registered.
					tName = null;
				}
			} catch (SQLException e) {
				if (c != null)
					c.close();
				Log.i("Exception: ", e.getMessage());
			}
		} else
			Log.i("Exception: ", "Database name is null.");
		return tName;
	}

	public void outputDatabaseInfo() {
		System.out.println("------------------------- " + databaseName + " -------------------------");
		String[] tn = getTables();
		for (int i = 0; tn != null && i < tn.length; i++) {
			byte[] types = getFieldType(tn[i]);
			Cursor c = db.query(tn[i], null, null, null, null, null, null);
			// An empty table is skipped, and the tables after it are still printed.
			if (c.getCount() == 0) {
				c.close();
				continue;
			}
			c.moveToFirst();
			String[] tc = c.getColumnNames();
			System.out.print(tn[i] + "\tcol=" + tc.length + "\t");
			System.out.print("record=" + c.getCount() + "\t");
			for (int j = 0; j < tc.length; j++) {
				System.out.print(tc[j] + "(" + FIELD_TYPE_TO_STRING[types[j]] + ")\t");
			}
			System.out.println();
			c.close();
		}
		System.out.println("------------------------- " + databaseName + " -------------------------\n");
	}

	public void outputTableInfo(String t_name) {
		outputTableInfo(t_name, null, true);
	}

	public void outputTableInfo(String t_name, String columnName, boolean DESC) {
		byte[] types = this.getFieldType(t_name);
		Cursor c = null;
		if (columnName == null)
			c = db.query(t_name, null, null, null, null, null, null);
		else {
			String orderBy = null;
			if (DESC == true) {
				orderBy = "DESC";
			} else {
				orderBy = "ASC";
			}
			c = db.query(t_name, null, null, null, null, null, columnName + " " + orderBy);
		}

		if (c.getCount() == 0) {
			c.close();
		} else {
			c.moveToFirst();
			String[] tc = c.getColumnNames();
			int index = 0;
			System.out.println("------------------------- " + t_name + "(" + c.getCount() + ")" + "(Sort by " + columnName + ") -------------------------");
			System.out.print("ID\t");
			for (int j = 0; j < tc.length; j++) {
				System.out.print(tc[j] + "(" + FIELD_TYPE_TO_STRING[types[j]] + ")\t");
			}
			System.out.println();
			do {
				for (int j = 0; j < tc.length; j++) {
					index = c.getColumnIndex(tc[j]);
					// types is indexed by the cursor column index, which matches positions when
					// the column order matches the registry.
					System.out.print(getField(c, index, types[index]) + "\t");
				}
				System.out.println();
			} while (c.moveToNext());
			System.out.println("------------------------- " + t_name + "(" + c.getCount() + ")" + "(Sort by " + columnName + ") -------------------------");
			System.out.println();
			c.close();
		}
	}
}
