package com.calvivio.dangzheng.uitls;

import android.database.Cursor;

import com.calvivio.dangzheng.entity.CommonColumn;

import java.util.ArrayList;
import java.util.List;

public class CommonColumnUtils {

	/**
	 * Reads every row of a column-table cursor, starting from the first row on each call.
	 * Returns null for a null cursor.
	 */
	public static List<CommonColumn> getColumnList(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		List<CommonColumn> list = new ArrayList<CommonColumn>();
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			CommonColumn column = new CommonColumn();
			column.setColumnId(cursor.getString(cursor.getColumnIndex("columnId")));
			column.setColumnName(cursor.getString(cursor.getColumnIndex("columnName")));
			column.setTypeid(cursor.getString(cursor.getColumnIndex("typeid")));
			column.setDataurl(cursor.getString(cursor.getColumnIndex("dataurl")));
			column.setRemoteid(cursor.getString(cursor.getColumnIndex("remoteid")));
			column.setIsLun(cursor.getInt(cursor.getColumnIndex("isLun")));
			list.add(column);
		}
		return list;
	}
}
