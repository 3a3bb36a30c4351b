/*
 * Exercises ArticleSearchFragmentActivity against the NewsServer: keyword searches with their
 * paging footer, a pull-to-refresh that must end even on a search with no hits, and the
 * saved-items list shown through NewsListFragment0125. search() types the word, presses the button
 * and drains the looper, then returns the result list. The list's adapter is then polled until the
 * asynchronous load lands.
 */
package com.calvivio.lndangzheng.beian.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.pulltorefresh.librabry.PullToRefreshListView;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0125;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		// Two hits are fewer than a page, so the list shows neither a footer nor a header.
		assertNotNull(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(0, list.getHeaderViewsCount());
		// The test does not rely on result order, so it first finds the row whose column 1 holds
		// resId 1004; 1 - at is then the other of the two rows.
		int at = -1;
		for (int i = 0; i < 2; i++) {
			if ("1004".equals(((Cursor) list.getAdapter().getItem(i)).getString(1))) {
				at = i;
			}
		}
		View other = list.getAdapter().getView(1 - at, null, list);
		assertEquals(View.GONE, other.findViewById(com.calvivio.dz.R.id.item0225_img).getVisibility());
		// The other row's view is passed back as convertView, so the image turning VISIBLE shows
		// that rebinding switches it on for the video row.
		View video = list.getAdapter().getView(at, other, list);
		assertEquals(View.VISIBLE, video.findViewById(com.calvivio.dz.R.id.item0225_img).getVisibility());
		list.performItemClick(null, at, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), open.getComponent().getClassName());
		// A search result opens with columnid 0 and typeid 9901, and index is the row's position
		// in the list.
		assertEquals("0", open.getStringExtra("columnid"));
		assertEquals("9901", open.getStringExtra("typeid"));
		assertEquals(at, open.getIntExtra("index", -1));
		assertTrue(open.getBooleanExtra("isVideo", false));

		ListView all = search("福安");
		// The 37 hits arrive 10 per page. The first page gives 10 cursor rows plus the footer, 11
		// adapter items, and getItem(0) is the cursor itself. Clicking the footer at positions 10,
		// 20 and 30 grows the cursor to 20, 30 and 37 rows. The short last page of 7 removes the
		// footer, leaving 37 items.
		assertNotNull(TestSupport.waitFor(() -> all.getAdapter().getCount() == 11, 10000));
		assertEquals(10, ((Cursor) all.getAdapter().getItem(0)).getCount());
		all.getAdapter().getView(10, null, all).performClick();
		assertNotNull(TestSupport.waitFor(() -> ((Cursor) all.getAdapter().getItem(0)).getCount() == 20, 10000));
		assertEquals(1, all.getFooterViewsCount());
		all.getAdapter().getView(20, null, all).performClick();
		assertNotNull(TestSupport.waitFor(() -> ((Cursor) all.getAdapter().getItem(0)).getCount() == 30, 10000));
		all.getAdapter().getView(30, null, all).performClick();
		assertNotNull(TestSupport.waitFor(() -> ((Cursor) all.getAdapter().getItem(0)).getCount() == 37, 10000));
		assertEquals(0, all.getFooterViewsCount());
		assertEquals(37, all.getAdapter().getCount());

		// nanoTime makes the word unique for each run; zero hits show no footer.
		ListView none = search("没有这个词" + System.nanoTime());
		assertNotNull(TestSupport.waitFor(() -> none.getAdapter().getCount() == 0, 10000));
		assertEquals(0, none.getFooterViewsCount());
	}

	@Test
	public void failedRefreshEndsThePull() throws Exception {
		TestSupport.server();
		a = Robolectric.buildActivity(ArticleSearchFragmentActivity.class).setup().get();
		// This search finds nothing before the pull, and the refresh must still stop; the wait
		// yields TRUE only once isRefreshing turns false.
		search("没有这个词");
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		TestSupport.pullDown(pull);
		assertTrue(pull.isRefreshing());
		assertEquals(Boolean.TRUE, TestSupport.waitFor(() -> !pull.isRefreshing(), 10000));
	}

	@Test
	public void savedListOpensItsOwnRow() throws Exception {
		String[][] saved = { { "s1", "" }, { "s2", "V" } };
		for (String[] s : saved) {
			ContentValues v = new ContentValues();
			v.put("resId", s[0]);
			v.put("resName", s[0]);
			v.put("keys", s[1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(BAContentProvider.RES_Collect_URI, v);
		}
		a = Robolectric.buildActivity(ArticleSearchFragmentActivity.class).setup().get();
		Bundle b = new Bundle();
		b.putString("menuId", "27");
		b.putString("columnname", "我的收藏");
		// The fragment replaces simple_fragment with menuId 27, and executePendingTransactions
		// applies the commit at once so that lv_standard_list can be found.
		a.getSupportFragmentManager().beginTransaction()
				.replace(R.id.simple_fragment, NewsListFragment0125.newInstance(b)).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		ListView list = (ListView) a.findViewById(R.id.lv_standard_list);
		assertNotNull(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2, 10000));
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("-1", open.getStringExtra("columnid"));
		assertTrue(open.getBooleanExtra("isVideo", false));
	}
}
