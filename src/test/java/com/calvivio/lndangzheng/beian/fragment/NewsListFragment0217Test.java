/*
 * Checks how ListShowActivity and List0199Activity choose a fragment from the typeid extra, and
 * what the rows of those fragments start when tapped. Before every test the test server is started
 * and DZAppRunOnceInit runs on the calling thread, loading the column tree that the menuIds here
 * refer to. Lists fill asynchronously, so row assertions go through TestSupport.waitFor. rows()
 * subtracts header and footer views, so counts cover data rows only. Tabbed columns are checked
 * through ViewPagerStyleFragment's pager and tab strip.
 */
package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.List0199Activity;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.thread.DZAppRunOnceInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragment0217Test {

	@Before
	public void columns() throws Exception {
		TestSupport.server();
		// run() is called directly rather than on a new thread, so the columns are stored before
		// any activity is built.
		new DZAppRunOnceInit(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())).run();
	}

	static ListShowActivity open(Intent i) {
		return Robolectric.buildActivity(ListShowActivity.class, i).setup().get();
	}

	static Intent column(Class<?> c, String menuId, String typeid) {
		Application app = RuntimeEnvironment.getApplication();
		// columnname is simply set to the menuId; no test asserts on it.
		return new Intent(app, c).putExtra("menuId", menuId).putExtra("typeid", typeid).putExtra("columnname", menuId);
	}

	/**
	 * Unchecked cast to whatever fragment type the caller assigns; a mismatch fails with
	 * ClassCastException at the call site.
	 */
	static <T extends Fragment> T shown(ListShowActivity a) {
		return (T) a.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
	}

	static int rows(ListView l) {
		// -1 means no adapter yet, which keeps waitFor polling. For example, an adapter of 4 with
		// one header and one footer gives 2.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void gridsOpenChildColumnsAnd0199ListsItsRows() throws Exception {
		// Column 3 with typeid 0217 shows a grid-style list whose row holds two cells, each
		// opening a child column.
		ListShowActivity a = open(column(ListShowActivity.class, "3", "0217"));
		assertEquals(NewsListFragment0217.class, shown(a).getClass());
		ListView grid = (ListView) a.findViewById(R.id.lv_standard_list);
		assertNotNull(TestSupport.waitFor(() -> rows(grid) == 1, 10000));
		// The first data row comes after the header views, so it is built at position
		// getHeaderViewsCount().
		View row = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
		((View) row.findViewById(R.id.item0217_title).getParent()).performClick();
		// The first cell's child, 301, opens List0199Activity, while the second cell's child, 302,
		// opens ListShowActivity with typeid 0116, so the target follows each child column's own
		// type.
		Intent to0199 = shadowOf(a).getNextStartedActivity();
		assertEquals(List0199Activity.class.getName(), to0199.getComponent().getClassName());
		assertEquals("301", to0199.getStringExtra("menuId"));
		((View) row.findViewById(R.id.item0217_title1).getParent()).performClick();
		Intent to0116 = shadowOf(a).getNextStartedActivity();
		assertEquals(ListShowActivity.class.getName(), to0116.getComponent().getClassName());
		assertEquals("0116", to0116.getStringExtra("typeid"));
		assertEquals("302", to0116.getStringExtra("menuId"));

		ListShowActivity b = open(column(ListShowActivity.class, "4", "0219"));
		assertEquals(NewsListFragment0219.class, shown(b).getClass());
		ListView list = (ListView) b.findViewById(R.id.lv_standard_list);
		assertNotNull(TestSupport.waitFor(() -> rows(list) == 2, 10000));
		// The second data row of the 0219 list opens ListShowActivity for child column 402 with
		// typeid 0000.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent to402 = shadowOf(b).getNextStartedActivity();
		assertEquals(ListShowActivity.class.getName(), to402.getComponent().getClassName());
		assertEquals("402", to402.getStringExtra("menuId"));
		assertEquals("0000", to402.getStringExtra("typeid"));

		// Reuses the intent captured from the grid tap; the result is held as a ListShowActivity,
		// the type List0199Activity is assigned to.
		ListShowActivity c = Robolectric.buildActivity(List0199Activity.class, to0199).setup().get();
		NewsListFragment0199 f = shown(c);
		// onRefresh(null) starts the load explicitly before the wait for two rows.
		f.onRefresh(null);
		ListView l = (ListView) c.findViewById(R.id.lv_standard_list);
		assertNotNull(TestSupport.waitFor(() -> rows(l) == 2, 10000));
		// The article intent carries column id 301 and index 1, the position of the tapped data
		// row.
		l.performItemClick(null, l.getHeaderViewsCount() + 1, 0);
		Intent art = shadowOf(c).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), art.getComponent().getClassName());
		assertEquals("301", art.getStringExtra("columnid"));
		assertEquals(1, art.getIntExtra("index", -1));
	}

	@Test
	public void two0199ColumnsInOneActivityListTheirOwnRows() throws Exception {
		ListShowActivity a = Robolectric.buildActivity(List0199Activity.class,
				column(List0199Activity.class, "301", "0199")).setup().get();
		Bundle b = new Bundle();
		b.putString("menuId", "101");
		b.putString("columnname", "福安要闻");
		// A second 0199 fragment for column 101 is built through FragmentFactory and added beside
		// the activity's own. After both refresh, the lists must hold 2 and 6 rows, so each
		// fragment keeps its own rows.
		NewsListFragment0199 second = (NewsListFragment0199) FragmentFactory.getInstance().createFragment(a, "0199", b);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, second).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		((NewsListFragment0199) shown(a)).onRefresh(null);
		second.onRefresh(null);
		ListView first = (ListView) a.findViewById(R.id.lv_standard_list);
		// Searched inside the second fragment's own view, so the two lists sharing one id are not
		// confused.
		ListView other = (ListView) second.getView().findViewById(R.id.lv_standard_list);
		assertNotNull(TestSupport.waitFor(() -> rows(first) == 2 && rows(other) == 6, 10000));
	}

	@Test
	public void headerTapsWithoutChildColumnsOpenNothing() {
		// Column 999 has no child columns, so tapping the header image and text must start no
		// activity.
		ListShowActivity a = open(column(ListShowActivity.class, "999", "0217"));
		a.findViewById(com.calvivio.dz.R.id.imageView2).performClick();
		a.findViewById(R.id.txt2).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void tabbedColumnHasOneTabPerChild() throws Exception {
		ListShowActivity a = open(column(ListShowActivity.class, "2", "0201"));
		ViewPagerStyleFragment tabs = shown(a);
		ViewPager pager = (ViewPager) tabs.getView().findViewById(R.id.pager_main);
		// Column 2 has two children, giving two pages titled after them and two views in the tab
		// strip.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("时政要闻", pager.getAdapter().getPageTitle(0));
		assertEquals("视频新闻", pager.getAdapter().getPageTitle(1));
		// The indicator's first child is the strip holding one view per tab.
		ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.getView().findViewById(R.id.indicator_main)).getChildAt(0);
		assertEquals(2, strip.getChildCount());
		assertEquals("视频新闻", ((TextView) strip.getChildAt(1)).getText().toString());
		// Clicking a tab view selects the matching page in the pager.
		strip.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		// instantiateItem for page 0 returns the fragment the adapter builds for the first child,
		// expected to be NewsListFragment0116.
		assertEquals(NewsListFragment0116.class, ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getClass());
	}
}
