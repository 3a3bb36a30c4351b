/*
 * Serves five SQLite tables in dangzheng.db through content URIs. Each call maps its URI to a
 * table code with match(), which rejects unknown URIs and folds the res_list/<menuId> form onto
 * res; that code then indexes both the table name and the URI to notify. Writes that change at
 * least one row notify the table's base URI, and returned cursors watch that same URI, so lists
 * reload after any insert, update or delete. The database is created lazily by DatabaseHelper on
 * first read or write.
 */
package com.calvivio.dangzheng.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Local cache of columns, articles, search results, attachments and favourites.
 * Rows inserted through res_list/&lt;menuId&gt; go into res with parentId set to that menu id, and
 * article tables expose url also under the name dataurl.
 */
public class DZContentProvider extends ContentProvider {
	private static final String AUTHORITY = "com.calvivio.dangzheng.fjfuan.provider";
	private static final String BASE = "content://" + AUTHORITY + "/";

	public static final Uri COLUMN_URI = Uri.parse(BASE + "column");
	public static final Uri RES_URI = Uri.parse(BASE + "res");
	public static final Uri RES_LIST_URI = Uri.parse(BASE + "res_list");
	public static final Uri RES_Search_URI = Uri.parse(BASE + "res_search");
	public static final Uri RES_Accessory_URI = Uri.parse(BASE + "res_accessory");
	public static final Uri RES_Collect_URI = Uri.parse(BASE + "res_collect");

	/**
	 * These codes are indexes into TABLES and TABLE_URIS; RES_LIST has no entry there and must
	 * pass through match() first.
	 */
	private static final int COLUMN = 0;
	private static final int RES = 1;
	private static final int RES_SEARCH = 2;
	private static final int RES_ACCESSORY = 3;
	private static final int RES_COLLECT = 4;
	private static final int RES_LIST = 5;

	/** SQL table name and content URI, indexed by the codes above (res_list writes into res). */
	private static final String[] TABLES = { "\"column\"", "res", "res_search", "res_accessory", "res_collect" };
	private static final Uri[] TABLE_URIS = { COLUMN_URI, RES_URI, RES_Search_URI, RES_Accessory_URI, RES_Collect_URI };

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "column", COLUMN);
		MATCHER.addURI(AUTHORITY, "res", RES);
		MATCHER.addURI(AUTHORITY, "res_search", RES_SEARCH);
		MATCHER.addURI(AUTHORITY, "res_accessory", RES_ACCESSORY);
		MATCHER.addURI(AUTHORITY, "res_collect", RES_COLLECT);
		// The * matches exactly one path segment, so res_list/12 matches while res_list or
		// res_list/12/x do not.
		MATCHER.addURI(AUTHORITY, "res_list/*", RES_LIST);
	}

	/**
	 * Shared by res, res_search and res_collect so the three article tables keep the same columns;
	 * res alone adds parentId.
	 */
	private static final String ARTICLE_COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, resId TEXT, resName TEXT, "
			+ "description TEXT, areacode TEXT, contents TEXT, menuId TEXT, author TEXT, publishDate TEXT, "
			+ "isCheck TEXT, url TEXT, imgUrl TEXT, types TEXT, keys TEXT, remoteid TEXT, replycount INTEGER, "
			+ "Source TEXT, type INTEGER, ZType TEXT, Leavel TEXT";

	private DatabaseHelper mHelper;

	public static Uri createUri(Uri base, String menuId) {
		return Uri.withAppendedPath(base, menuId);
	}

	@Override
	public boolean onCreate() {
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int code = match(uri);
		// Only a null projection gets the alias; callers naming their own columns must ask for url
		// AS dataurl themselves. The column table is left out because it has a real dataurl
		// column.
		if (projection == null && (code == RES || code == RES_SEARCH || code == RES_COLLECT)) {
			projection = new String[] { "*", "url AS dataurl" };
		}
		Cursor cursor = mHelper.getReadableDatabase().query(TABLES[code], projection, selection, selectionArgs,
				null, null, sortOrder);
		// Notification is tied to the base table URI, so an insert through res_list/<id> still
		// refreshes cursors on res.
		cursor.setNotificationUri(getContext().getContentResolver(), TABLE_URIS[code]);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Gives e.g. vnd.android.cursor.dir/vnd.com.calvivio.dangzheng.fjfuan.provider.res for
		// both res and res_list/<id>.
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE_URIS[match(uri)].getLastPathSegment();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int code = match(uri);
		long rowId = insertRow(mHelper.getWritableDatabase(), uri, code, values);
		// SQLiteDatabase.insert returns -1 when the row was not written; observers are only told
		// about real changes.
		if (rowId != -1) {
			notifyChange(code);
		}
		return ContentUris.withAppendedId(TABLE_URIS[code], rowId);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int code = match(uri);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		int count = 0;
		// One transaction for the whole batch makes the inserts far faster and commits them
		// together; null entries are skipped without ending the batch.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				if (value != null && insertRow(db, uri, code, value) != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// One notification after the commit, not one per row, so observers reload once.
		if (count > 0) {
			notifyChange(code);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count = mHelper.getWritableDatabase().update(TABLES[code], values, selection, selectionArgs);
		if (count > 0) {
			notifyChange(code);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = match(uri);
		int count = mHelper.getWritableDatabase().delete(TABLES[code], selection, selectionArgs);
		if (count > 0) {
			notifyChange(code);
		}
		return count;
	}

	/** Returns the table code; res_list/&lt;menuId&gt; maps to res. */
	private static int match(Uri uri) {
		int code = MATCHER.match(uri);
		if (code == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Collapsing RES_LIST here keeps every later array lookup in range; callers needing the
		// original form must re-match the URI.
		return code == RES_LIST ? RES : code;
	}

	private long insertRow(SQLiteDatabase db, Uri uri, int code, ContentValues values) {
		// Re-matches the URI because code was already folded to RES and no longer tells the two
		// forms apart.
		if (MATCHER.match(uri) == RES_LIST) {
			// Copies the values so the caller's ContentValues is not changed by the added
			// parentId; the text segment is stored in an INTEGER column, where SQLite's type
			// affinity turns numeric text into an integer.
			values = new ContentValues(values);
			values.put("parentId", uri.getLastPathSegment());
		}
		return db.insert(TABLES[code], null, values);
	}

	private void notifyChange(int code) {
		getContext().getContentResolver().notifyChange(TABLE_URIS[code], null);
	}

	/**
	 * Version 1 schema; the tables are created only when the database file does not yet exist.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "dangzheng.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE \"column\" (_id INTEGER PRIMARY KEY AUTOINCREMENT, areacode TEXT, "
					+ "columnId INTEGER, columnName TEXT, description TEXT, parentId INTEGER, imgUrl TEXT, "
					+ "isShow INTEGER, timeStamp INTEGER, typeid TEXT, remoteid TEXT, atype INTEGER, "
					+ "isreview INTEGER, isshare INTEGER, iscollect INTEGER, dataurl TEXT, isLun INTEGER)");
			db.execSQL("CREATE TABLE res (" + ARTICLE_COLUMNS + ", parentId INTEGER)");
			db.execSQL("CREATE TABLE res_search (" + ARTICLE_COLUMNS + ")");
			db.execSQL("CREATE TABLE res_collect (" + ARTICLE_COLUMNS + ")");
			db.execSQL("CREATE TABLE res_accessory (_id INTEGER PRIMARY KEY AUTOINCREMENT, resId TEXT, "
					+ "resName TEXT, description TEXT, accessoryId TEXT, attachment TEXT, filePath TEXT, "
					+ "fileType TEXT, fileSize TEXT, fileTime TEXT, insertDate TEXT, UpdateDate TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
