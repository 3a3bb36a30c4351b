/*
 * Tests the favourites list. Collect rows are inserted straight into the provider, and the list is
 * opened through the settings row's own intent. It checks the newest-first order, the edit toggle
 * with per-row delete that removes the provider row, and the extras a row tap passes to the
 * article screen.
 */
package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.app.MyCellActivity;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectListFragmentTest {

	/**
	 * Builds a fresh row view for position i and reads its title.
	 */
	private static String title(ListView lv, int i) {
		View row = lv.getAdapter().getView(i, null, lv);
		return ((TextView) row.findViewById(com.calvivio.dz.R.id.item0225_tv_title)).getText().toString();
	}

	@Test
	public void listsDeletesAndOpensFavourites() throws Exception {
		ListShowActivity set = BeianSetFragment0226Test.open();
		// Inserted in order old, middle, new; each row is resId, name and ZType.
		String[][] favs = { { "a1", "老收藏", "4" }, { "b2", "中收藏", "1" }, { "c3", "新收藏", "1" } };
		for (String[] f : favs) {
			ContentValues v = new ContentValues();
			v.put("resId", f[0]);
			v.put("resName", f[1]);
			v.put("ZType", f[2]);
			v.put("types", "1");
			set.getContentResolver().insert(BAContentProvider.RES_Collect_URI, v);
		}
		set.findViewById(R.id.xianyou_set_linear_collect).performClick();
		Intent open = shadowOf(set).getNextStartedActivity();
		// Reusing the settings intent checks that its extras are enough to open the list.
		MyCellActivity a = Robolectric.buildActivity(MyCellActivity.class, open).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_listview);
		assertEquals(Boolean.TRUE, TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3, 10000));
		// Most recently inserted first, so the order is the reverse of insertion.
		assertEquals("新收藏", title(lv, 0));
		assertEquals("中收藏", title(lv, 1));
		assertEquals("老收藏", title(lv, 2));

		HandyView head = (HandyView) a.findViewById(R.id.hv_handyview);
		assertEquals("编辑", head.getRightView().getText().toString());
		// The edit button toggles its label and shows the delete icon on each row.
		head.getRightView().performClick();
		assertEquals("取消", head.getRightView().getText().toString());
		View delete = lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Deleting reloads the list from the provider, so two rows remain and the c3 row is gone.
		assertEquals(Boolean.TRUE, TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2, 10000));
		assertEquals("中收藏", title(lv, 0));
		Cursor c = a.getContentResolver().query(BAContentProvider.RES_Collect_URI, null, "resId = ?",
				new String[] { "c3" }, null);
		assertEquals(0, c.getCount());
		c.close();

		// After the delete, position 1 is the oldest favourite, the one inserted with ZType 4. Its
		// intent carries that position as index, columnid -1, typeid 9901 and isVideo true.
		lv.performItemClick(null, 1, 1);
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(1, article.getIntExtra("index", -1));
		assertEquals("-1", article.getStringExtra("columnid"));
		assertEquals("9901", article.getStringExtra("typeid"));
		assertEquals("我的收藏", article.getStringExtra("columnname"));
		assertTrue(article.getBooleanExtra("isVideo", false));
	}
}
