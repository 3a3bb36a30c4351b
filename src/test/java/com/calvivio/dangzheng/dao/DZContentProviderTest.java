/*
 * Checks BAContentProvider through the ContentResolver: inserts into the collect table and into
 * list URIs built by createUri, the change notifications those inserts fire on RES_URI and
 * RES_Collect_URI, a filtered query, and a delete.
 */
package com.calvivio.dangzheng.dao;

import static com.calvivio.lndangzheng.beian.dao.BAContentProvider.*;
import static org.junit.Assert.*;

import android.content.*;
import android.database.*;
import android.net.Uri;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DZContentProviderTest {

	private static ContentValues row(String resId) {
		ContentValues v = new ContentValues();
		v.put("resId", resId);
		v.put("url", "http://h/" + resId);
		return v;
	}

	@Test
	public void tablesUrisAndNotifications() {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		final List<Uri> changed = new ArrayList<Uri>();
		for (Uri u : new Uri[] { RES_URI, RES_Collect_URI }) {
			// notifyForDescendants is false, so only exact-URI notifications are recorded, and the
			// assertions compare them in arrival order.
			cr.registerContentObserver(u, false, new ContentObserver(null) {
				@Override
				public void onChange(boolean self) {
					changed.add(u);
				}
			});
		}
		Uri collected = cr.insert(RES_Collect_URI, row("7"));
		assertEquals("content://com.calvivio.dangzheng.fjfuan.provider/res_collect/1", collected.toString());
		// The expected list shows that the two-row bulkInsert notifies RES_URI once and the single
		// insert on list 302 notifies it once more, giving collect, RES_URI, RES_URI.
		assertEquals(2, cr.bulkInsert(createUri(RES_LIST_URI, "301"), new ContentValues[] { row("1"), row("2") }));
		cr.insert(createUri(RES_LIST_URI, "302"), row("3"));
		assertEquals(Arrays.asList(RES_Collect_URI, RES_URI, RES_URI), changed);
		Cursor c = cr.query(RES_URI, null, "parentId= ?", new String[] { "301" }, "resId");
		assertEquals(2, c.getCount());
		c.moveToLast();
		// The url put in comes back under the dataurl column; sorting by resId puts row 2 last.
		assertEquals("http://h/2", c.getString(c.getColumnIndex("dataurl")));
		c.close();
		assertEquals(1, cr.delete(RES_Collect_URI, "resId=?", new String[] { "7" }));
		assertEquals(RES_Collect_URI, changed.get(3));
	}
}
