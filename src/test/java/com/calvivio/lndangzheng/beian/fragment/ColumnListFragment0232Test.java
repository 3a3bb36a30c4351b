/*
 * Drives the home column list fragment through MainActivity and ListShowActivity under
 * Robolectric, checking what the sectioned list shows and which intents its taps start. The
 * sections fill in asynchronously, so each test polls the outer list's adapter with
 * TestSupport.waitFor. Rows are then read by calling getView directly instead of relying on
 * layout. The second test checks that a section's articles follow a ContentResolver insert after a
 * detach and attach cycle, and that repeated refreshes leave the number of observers on RES_URI
 * unchanged. The third test seeds its own column tree and article before opening the activity.
 */
package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.app.MainActivity;
import com.calvivio.lndangzheng.beian.app.MainActivityTest;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.beian.view.ParentListView;
import com.calvivio.lndangzheng.entity.CommonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColumnListFragment0232Test {

	@Test
	public void homeShowsSectionsWithArticlesAndMoreOpensTheColumn() throws Exception {
		MainActivity main = MainActivityTest.startMain();
		ListView list = ((ParentListView) main.findViewById(R.id.lv_parent)).getRefreshableView();
		// The result of this wait is not checked, so if the list never fills, the count assertion
		// below is what fails.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
		ListAdapter sections = list.getAdapter();
		// Two sections are expected from the data the test environment serves, one per child
		// column of the home column.
		assertEquals(2, sections.getCount());
		View first = sections.getView(0, null, list);
		View second = sections.getView(1, null, list);
		assertEquals("福安要闻", text(first, R.id.tv_column));
		assertEquals("福安电机产业再获新订单", firstArticle(first));
		assertEquals("部门动态", text(second, R.id.tv_column));
		assertEquals("市卫健委开展义诊活动", firstArticle(second));
		// Only the second section's head view is expected to be hidden; the first section's head
		// is not checked.
		assertEquals(View.GONE, second.findViewById(R.id.view_head).getVisibility());

		// Tapping "more" opens ListShowActivity for that section's column. The -1 default on isLun
		// makes a missing extra fail distinctly from the expected 0.
		second.findViewById(R.id.tv_more).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(ListShowActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("部门动态", more.getStringExtra("columnname"));
		assertEquals("0201", more.getStringExtra("typeid"));
		assertEquals("102", more.getStringExtra("menuId"));
		assertEquals(0, more.getIntExtra("isLun", -1));

		ListView articles = (ListView) second.findViewById(R.id.listview_child);
		assertEquals(2, articles.getAdapter().getCount());
		// A null view at position 1 selects the second article of the section; the intent carries
		// the section's column id and that same index.
		articles.performItemClick(null, 1, 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1021", article.getStringExtra("columnid"));
		assertEquals(1, article.getIntExtra("index", -1));
	}

	@Test
	public void homeKeepsFollowingItsArticles() throws Exception {
		MainActivity main = MainActivityTest.startMain();
		ListView list = ((ParentListView) main.findViewById(R.id.lv_parent)).getRefreshableView();
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
		FragmentManager fm = main.getSupportFragmentManager();
		// The fragment is looked up by its container so the same instance can be detached and
		// reattached, and executePendingTransactions makes each step take effect at once.
		ColumnListFragment0232 home = (ColumnListFragment0232) fm.findFragmentById(R.id.framelayout_main);
		fm.beginTransaction().detach(home).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(home).commit();
		fm.executePendingTransactions();
		// The baseline article count is read only after the reattached fragment shows two sections
		// again, so it reflects the rebuilt data.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2, 10000);
		CommonElement first = (CommonElement) list.getAdapter().getItem(0);
		int articles = first.getCommonNewsList().size();
		ContentValues v = new ContentValues();
		v.put("resId", "9101");
		v.put("resName", "新到文章");
		// The row takes the first section's column id as menuId, with type 1, so it belongs to
		// that section; the wait below expects exactly one more article there.
		v.put("menuId", first.getCommonColumn().getColumnId());
		v.put("type", 1);
		main.getContentResolver().insert(BAContentProvider.RES_URI, v);
		assertEquals(Boolean.TRUE, TestSupport.waitFor(() -> ((CommonElement) list.getAdapter().getItem(0))
				.getCommonNewsList().size() == articles + 1, 10000));

		// The observer count is sampled before refreshing; three onRefresh calls with a null
		// argument must bring it back to this number, so a refresh may not leave an extra
		// registration behind.
		int observers = TestSupport.observers(BAContentProvider.RES_URI);
		for (int n = 0; n < 3; n++) {
			home.onRefresh(null);
		}
		assertEquals(Boolean.TRUE, TestSupport.waitFor(() -> TestSupport.observers(BAContentProvider.RES_URI) == observers, 10000));
	}

	@Test
	public void homeWithOneColumnShowsItsArticles() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// Each row is columnId, parentId, typeid and columnName; column 901 is the only child of
		// 900, the column the activity is opened on.
		String[][] columns = { { "900", "0", "0232", "首页" }, { "901", "900", "0101", "要闻" } };
		for (String[] c : columns) {
			ContentValues v = new ContentValues();
			v.put("columnId", c[0]);
			v.put("parentId", c[1]);
			v.put("typeid", c[2]);
			v.put("columnName", c[3]);
			cr.insert(BAContentProvider.COLUMN_URI, v);
		}
		ContentValues v = new ContentValues();
		v.put("resId", "9011");
		v.put("resName", "唯一栏目文章");
		v.put("menuId", "901");
		v.put("type", 1);
		cr.insert(BAContentProvider.RES_URI, v);
		// The activity opens column 900 with typeid 0232, so the same fragment type shows a column
		// with a single child, giving one section whose first article is the one inserted above.
		Intent i = new Intent().putExtra("menuId", "900").putExtra("typeid", "0232").putExtra("columnname", "首页");
		ListShowActivity a = Robolectric.buildActivity(ListShowActivity.class, i).setup().get();
		ListView list = ((ParentListView) a.findViewById(R.id.lv_parent)).getRefreshableView();
		assertEquals(Boolean.TRUE, TestSupport.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
		assertEquals("唯一栏目文章", firstArticle(list.getAdapter().getView(0, null, list)));
	}

	/**
	 * Builds the item at position 0 of the row's nested listview_child list and returns its title
	 * text.
	 */
	private static String firstArticle(View row) {
		ListView articles = (ListView) row.findViewById(R.id.listview_child);
		return text(articles.getAdapter().getView(0, null, articles), R.id.item0119_title);
	}

	/**
	 * Looks up a TextView in the row and returns its text as a String; an id absent from the row
	 * would throw NullPointerException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
