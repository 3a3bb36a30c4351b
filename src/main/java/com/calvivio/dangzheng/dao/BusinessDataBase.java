/*
 * Keeps one SQLite database, business.db, with a single read_state table keyed by the pair of
 * resId and menuId. getInstance builds the helper once, from the application context so no
 * activity is held, and addNewsReadState writes a pair, opening the database on demand.
 */
package com.calvivio.dangzheng.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Records which articles have been read. close() releases the connection; the next call reopens it.
 */
public class BusinessDataBase extends SQLiteOpenHelper {
	/**
	 * Guarded by the synchronized getInstance; every caller shares this one helper and its
	 * connection.
	 */
	private static BusinessDataBase instance;

	private BusinessDataBase(Context context) {
		super(context, "business.db", null, 1);
	}

	public static synchronized BusinessDataBase getInstance(Context context) {
		if (instance == null) {
			instance = new BusinessDataBase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key means the same article read under two menus gives two rows, but the
		// same pair never repeats.
		db.execSQL("CREATE TABLE read_state (resId TEXT, menuId TEXT, PRIMARY KEY (resId, menuId))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addNewsReadState(String resId, String menuId) {
		ContentValues values = new ContentValues();
		values.put("resId", resId);
		values.put("menuId", menuId);
		// CONFLICT_REPLACE turns a second read of the same pair into a replacement of its row, so
		// marking an article read twice is harmless.
		getWritableDatabase().insertWithOnConflict("read_state", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
