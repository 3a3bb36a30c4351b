/*
 * Tests the comment list screen, which is opened with an articleId extra. It fetches comments from
 * the test server and shows at most ten per page, with a footer row that loads more. It writes the
 * server's total back into the article's replycount in the provider, and shows an empty view when
 * there are no comments. Each test first loads column 101's menu data.
 */
package com.calvivio.lndangzheng.beian.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void load() throws Exception {
		TestSupport.loadMenu("101");
	}

	private RListActivity open(String articleId) {
		return Robolectric.buildActivity(RListActivity.class, new Intent(app, RListActivity.class)
				.putExtra("articleId", articleId)).setup().get();
	}

	/**
	 * Waits for the activity's adapter field to be set, as a sign that loading ended. It then
	 * collects UserName from every Map item, skipping items of other types such as the footer.
	 */
	private static List<String> names(RListActivity a) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.lv_standard_list);
		TestSupport.waitFor(() -> a.adapter != null, 10000);
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Map) {
				names.add((String) ((Map<?, ?>) adapter.getItem(i)).get("UserName"));
			}
		}
		return names;
	}

	@Test
	public void commentList() throws Exception {
		// replycount is reset to zero first, so the final equality proves the screen wrote the
		// server's count rather than finding an old value.
		ContentValues zero = new ContentValues();
		zero.put("replycount", "0");
		app.getContentResolver().update(BAContentProvider.RES_URI, zero, "resId = ?", new String[] { "1001" });
		RListActivity a = open("1001");
		List<String> names = names(a);
		int all = TestSupport.server().getComments("1001").size();
		// One page holds at most ten comments, so fewer than ten on the server means all of them
		// are listed.
		assertEquals(Math.min(all, 10), names.size());
		// Comments without a name show the anonymous label; no row is left with an empty name.
		assertTrue(names.contains("匿名") && !names.contains(""));
		Cursor row = app.getContentResolver().query(BAContentProvider.RES_URI, null, "resId = ?",
				new String[] { "1001" }, null);
		row.moveToFirst();
		assertEquals(all, row.getInt(row.getColumnIndex("replycount")));
	}

	@Test
	public void pagesAndEmptyList() throws Exception {
		String id = "3022";
		// Posts replies through the reply endpoint until the server holds at least eleven, one
		// more than a page, so a footer appears. The loop only ends if each post is stored.
		while (TestSupport.server().getComments(id).size() < 11) {
			List<NameValuePair> post = new ArrayList<NameValuePair>();
			post.add(new BasicNameValuePair("SoureID", id));
			post.add(new BasicNameValuePair("ContentsR", "tarticle page"));
			HttpHelper.getResult(HttpHelper.URL_Reply, post);
		}
		RListActivity a = open(id);
		assertEquals(10, names(a).size());
		ListView list = (ListView) a.findViewById(R.id.lv_standard_list);
		assertEquals(1, list.getFooterViewsCount());
		ListAdapter adapter = list.getAdapter();
		// Clearing the field makes names() wait again for the next page to load instead of
		// returning at once with the first page.
		a.adapter = null;
		// The last adapter row is the footer; clicking it loads the remaining comments.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		assertEquals(TestSupport.server().getComments(id).size(), names(a).size());
		// Once every comment is loaded, the footer is removed.
		assertEquals(0, list.getFooterViewsCount());

		// An id with no comments on the server.
		RListActivity none = open("tarticle-none");
		TestSupport.waitFor(() -> none.findViewById(R.id.tv_reply_empty).getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.VISIBLE, none.findViewById(R.id.tv_reply_empty).getVisibility());
	}
}
