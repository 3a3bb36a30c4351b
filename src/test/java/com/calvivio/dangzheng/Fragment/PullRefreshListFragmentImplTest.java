/*
 * Drives the column list fragment inside ListShowActivity against the NewsServer. Setup waits for
 * the first load; the test then pulls to refresh with a smaller page size, checks that the
 * load-more footer honours connectivity, and pages in the rest. Finally it follows each row type
 * and the gallery page to the activity each one starts. The fragment's adapters, list, footer,
 * pagesize and page_index are read and written directly, so those fields must stay reachable from
 * this package.
 */
package com.calvivio.dangzheng.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.app.PreviewImageNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshListFragmentImplTest {
	private ListShowActivity activity;
	private PullRefreshListFragmentImpl f;

	@Before
	public void open() throws Exception {
		// The server is started before the activity is built so that the loading that follows
		// setup() finds it listening.
		TestSupport.server();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ListShowActivity.class).putExtra("menuId", "5")
				.putExtra("columnname", "福安新闻").putExtra("typeid", "0116").putExtra("isLun", 1);
		activity = Robolectric.buildActivity(ListShowActivity.class, i).setup().get();
		f = (PullRefreshListFragmentImpl) activity.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
		// Setup counts as done once the list cursor holds 3 rows and the gallery 1 page; the
		// result is not asserted, so a timeout shows up only in the later checks.
		TestSupport.waitFor(() -> f.listAdapter.getCursor() != null && f.listAdapter.getCursor().getCount() == 3
				&& f.mGalleryAdapter.getCount() == 1, 10000);
	}

	/**
	 * Renders each row afresh and searches both of its title views; it clicks the title's parent
	 * and returns the next started intent, or null when no row carries that title.
	 */
	private Intent tap(String title) {
		for (int row = 0; row < f.listAdapter.getCount(); row++) {
			View v = f.listAdapter.getView(row, null, f.listview);
			for (int id : new int[] { R.id.item0215_title, R.id.item0215_title1 }) {
				TextView t = (TextView) v.findViewById(id);
				if (title.equals(t.getText().toString())) {
					((View) t.getParent()).performClick();
					return shadowOf(activity).getNextStartedActivity();
				}
			}
		}
		return null;
	}

	@Test
	public void columnPageLoadMoreAndOpenByZType() throws Exception {
		// The page size is changed before the pull, and the waits below expect the refresh to give
		// 1 list row and 1 gallery page, two items in all, plus a load-more footer.
		f.pagesize = 2;
		TestSupport.pullDown(f.mPullRefreshListView);
		assertTrue(f.mPullRefreshListView.isRefreshing());
		TestSupport.waitFor(() -> f.listview.getFooterViewsCount() == 1 && f.listAdapter.getCount() == 1, 10000);
		assertEquals(1, f.listview.getFooterViewsCount());
		assertEquals(1, f.listAdapter.getCount());
		assertEquals(1, f.mGalleryAdapter.getCount());
		assertFalse(f.mPullRefreshListView.isRefreshing());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the footer click must only show the toast; the saved NetworkInfo
		// is then put back so that the next click really fetches.
		shadowOf(cm).setActiveNetworkInfo(null);
		f.footView.performClick();
		assertEquals("当前没有网络连接", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		f.footView.performClick();
		// The second click grows the cursor to 3 rows, removes the footer and leaves page_index at
		// 2.
		assertNotNull(TestSupport.waitFor(() -> f.listAdapter.getCursor().getCount() == 3, 10000));
		TestSupport.waitFor(() -> f.listview.getFooterViewsCount() == 0, 10000);
		assertEquals(0, f.listview.getFooterViewsCount());
		assertEquals(2, f.page_index);

		Intent pic = tap("廉村古民居修缮完成");
		assertEquals(PreviewImageNewsActivity.class.getName(), pic.getComponent().getClassName());
		assertEquals("5002", pic.getStringExtra("resid"));
		Intent video = tap("视频：福安船舶工业发展纪实");
		assertEquals(NewsRedActivity.class.getName(), video.getComponent().getClassName());
		assertTrue(video.getBooleanExtra("isVideo", false));
		assertEquals("5003", video.getStringExtra("resid"));
		Intent web = tap("福安旅游网上展厅");
		assertEquals("98", web.getStringExtra("typeid"));
		assertTrue(web.getStringExtra("url").endsWith("ArtCom.aspx?ArtID=5004"));

		// The gallery page is built through instantiateItem so its click listener exists without
		// any scrolling; its intent carries columnid 5, which matches the menuId in the launching
		// intent, and index 0.
		View page = (View) f.mGalleryAdapter.instantiateItem(f.mGallery, 0);
		page.performClick();
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("9901", article.getStringExtra("typeid"));
		assertEquals("0", article.getStringExtra("types"));
		assertEquals("5", article.getStringExtra("columnid"));
		assertEquals(0, article.getIntExtra("index", -1));
	}
}
