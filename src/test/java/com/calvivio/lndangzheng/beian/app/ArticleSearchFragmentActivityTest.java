package com.calvivio.lndangzheng.beian.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleSearchFragmentActivityTest {

	private ArticleSearchFragmentActivity a;

	private ListView search(String word) throws Exception {
		((EditText) a.findViewById(R.id.et_search_keyword)).setText(word);
		a.findViewById(R.id.btn_search).performClick();
		shadowOf(a.getMainLooper()).idle();
		return (ListView) a.findViewById(R.id.lv_standard_list);
	}

	@Test
	public void keywordPagesAndOpens() throws Exception {
		TestSupport.server();
		a = Robolectric.buildActivity(ArticleSearchFragmentActivity.class).setup().get();
		ListView list = search("茶");
		assertNotNull(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(0, list.getHeaderViewsCount());
		int at = -1;
		for (int i = 0; i < 2; i++) {
			if ("1004".equals(((Cursor) list.getAdapter().getItem(i)).getString(1))) {
				at = i;
			}
		}
		list.performItemClick(null, at, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("0", open.getStringExtra("columnid"));
		assertEquals("9901", open.getStringExtra("typeid"));
		assertEquals(at, open.getIntExtra("index", -1));
		assertTrue(open.getBooleanExtra("isVideo", false));

		ListView all = search("福安");
		assertNotNull(TestSupport.waitFor(() -> all.getAdapter().getCount() == 11, 10000));
		assertEquals(10, ((Cursor) all.getAdapter().getItem(0)).getCount());
		all.getAdapter().getView(10, null, all).performClick();
		assertNotNull(TestSupport.waitFor(() -> ((Cursor) all.getAdapter().getItem(0)).getCount() == 20, 10000));
		assertEquals(1, all.getFooterViewsCount());
		all.getAdapter().getView(20, null, all).performClick();
		assertNotNull(TestSupport.waitFor(() -> ((Cursor) all.getAdapter().getItem(0)).getCount() == 30, 10000));
		all.getAdapter().getView(30, null, all).performClick();
		assertNotNull(TestSupport.waitFor(() -> all.getFooterViewsCount() == 0, 10000));
		assertEquals(37, all.getAdapter().getCount());

		ListView none = search("没有这个词" + System.nanoTime());
		assertNotNull(TestSupport.waitFor(() -> none.getAdapter().getCount() == 0, 10000));
		assertEquals(0, none.getFooterViewsCount());
	}
}
