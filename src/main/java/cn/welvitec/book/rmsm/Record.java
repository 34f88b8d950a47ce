package cn.welvitec.book.rmsm;

import android.content.ContentValues;

import java.util.HashMap;

/**
 * The class represents a item of the table which is created by the
 * cn.welvitec.book.rmsm.DataBase Object.
 * 
 */
public class Record {
	private HashMap<String, Object> map;
	private String tableName;

	Record(HashMap<String, Object> map, String tableName) {
		this.map = map;
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Return the value of the field with the specified
	 * <code>fieldName</code>, the object must be an instance of " byte, short,
	 * int, long, boolean, char, String or byte[] ".
	 * 
	 * @param fieldName
	 * @return
	 */
	public Object getField(String fieldName) {
		if (map == null)
			throw new NullPointerException("This record is null.");
		Object obj = map.get(fieldName);
		// A stored null, such as a byte[] read back as null, is returned as null; only a missing
		// field throws.
		if (obj == null && !map.containsKey(fieldName))
			throw new NullPointerException("Field: \"" + fieldName + "\" doesn't be found.");
		return obj;
	}

	/**
	 * Modify the value of the field with the specified <code>filedName</code>.
	 * The type of <code>fieldData</code> can be byte, short, int, long,
	 * boolean, char, String, byte[] or null.
	 * 
	 * @param fieldName
	 * @param fieldData
	 */
	public void setField(String fieldName, Object fieldData) {
		if (map == null)
			throw new NullPointerException("This record is null.");
		Object obj = map.get(fieldName);
		// A field whose current value is null can be changed too; only a missing field throws.
		if (obj == null && !map.containsKey(fieldName))
			throw new NullPointerException("Field: \"" + fieldName + "\" doesn't be found.");
		map.put(fieldName, fieldData);
	}

	/**
	 * Modify the all values except _id of the fields with the argument
	 * <code>fieldsData</code>. The type of each value can be byte,
	 * short, int, long, boolean, char, String, byte[] or null.
	 * 
	 * @param fieldsData
	 */
	public void setFields(Object[] fieldsData) {
		DataBase dbs = DataBase.getInstance();
		String[] fieldNames = dbs.getFieldNames(tableName);
		// fieldsData excludes _id: it needs one entry per column after index 0.
		if (fieldNames.length != fieldsData.length + 1)
			throw new IllegalArgumentException("The number of fields is incorrect.");
		for (int i = 1; i < fieldNames.length; i++) {
			this.setField(fieldNames[i], fieldsData[i - 1]);
		}
	}

	/**
	 * Write the values of this record back to its table.
	 */
	public void submit() {
		DataBase dbs = DataBase.getInstance();
		ContentValues values = new ContentValues();
		String[] fieldNames = dbs.getFieldNames(tableName);
		byte[] types = dbs.getFieldType(tableName);
		// Every column, _id included, is written back. The row is matched by its current _id
		// value.
		for (int i = 0; i < types.length; i++) {
			dbs.setField(values, fieldNames[i], types[i], map.get(fieldNames[i]));
		}
		dbs.updateItem(tableName, DataBase.FIELD_ID + "=" + map.get(DataBase.FIELD_ID), values);
	}

	public void delete() {
		DataBase dbs = DataBase.getInstance();
		// Deletes the row whose _id equals this record's _id. The in-memory map is left unchanged.
		dbs.deleteItem(tableName, DataBase.FIELD_ID + "=" + map.get(DataBase.FIELD_ID));
	}
}
