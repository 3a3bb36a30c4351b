/*
 * Drives the main screen in Robolectric. Each test first runs the one-time init against the test
 * server and starts MainActivity. It then waits for the left menu grid to fill from its cursor and
 * clicks entries by column name. After each click it checks which fragment fills the main frame,
 * that fragment's arguments and the header title. The helpers share the main and menu fields, so
 * open must run before pick, shown or title. Back-key exit is checked by moving the activity's
 * firstTime field back in time.
 */
package com.calvivio.lndangzheng.beian.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.Fragment.WebViewLoadUrlFragment;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.beian.fragment.ArtcleCommitFragmentTest;
import com.calvivio.lndangzheng.beian.fragment.ColumnListFragment0232;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0116;
import com.calvivio.lndangzheng.beian.thread.DZAppRunOnceInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Expected address for both the web-entry button and the web-page column; both tests compare
	 * against this exact string, query included.
	 */
	static final String XHPFM = "http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0";

	/**
	 * Public and static so other tests can get a ready MainActivity. The init thread is
	 * interrupted right after it starts and then joined, so this method only continues once the
	 * runnable has returned. The activity therefore sees whatever the init finished before it
	 * noticed the interrupt.
	 */
	public static MainActivity startMain() throws Exception {
		TestSupport.server();
		Thread init = new Thread(new DZAppRunOnceInit(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())));
		init.start();
		init.interrupt();
		init.join();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private MainActivity main;
	private GridView menu;

	/**
	 * The menu fills asynchronously, so this waits up to 10000 ms for the adapter to report rows;
	 * picking earlier would find no row and fail.
	 */
	private void open() throws Exception {
		main = startMain();
		menu = (GridView) main.findViewById(R.id.layout_mainleft);
		TestSupport.waitFor(() -> menu.getAdapter().getCount() > 0, 10000);
	}

	/**
	 * Scans the menu cursor for the row whose columnName equals name and clicks it, using the
	 * index as both position and id. The main looper is idled so fragment work posted by the click
	 * is done before shown() is read. A name with no row fails with an AssertionError carrying
	 * that name.
	 */
	private void pick(String name) throws Exception {
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			Cursor c = (Cursor) menu.getAdapter().getItem(i);
			if (name.equals(c.getString(c.getColumnIndex("columnName")))) {
				menu.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * Whatever fragment currently occupies framelayout_main, or null if none has been added.
	 */
	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.framelayout_main);
	}

	private String title() {
		return ((HandyView) main.findViewById(R.id.hv_handyview)).getMiddleView().getText().toString();
	}

	@Test
	public void menuOpensColumnsHomeAndWebEntry() throws Exception {
		open();
		// Twelve menu rows, and the home column list is already in place before any click.
		assertEquals(12, menu.getAdapter().getCount());
		assertTrue(shown() instanceof ColumnListFragment0232);
		pick("福安新闻");
		assertTrue(shown() instanceof NewsListFragment0116);
		// The picked column passes its menuId to the fragment as a string argument.
		assertEquals("5", shown().getArguments().getString("menuId"));
		assertEquals("福安新闻", title());
		// The index button swaps back to the column list; the swap is posted, so the looper is
		// idled before checking.
		main.findViewById(R.id.tv_index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown() instanceof ColumnListFragment0232);
		assertEquals("智慧福安首页", title());
		main.findViewById(R.id.xianyou_left_btn_public).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown() instanceof WebViewLoadUrlFragment);
		assertEquals(XHPFM, shown().getArguments().getString("url"));
		assertEquals("新华社发布客户端", title());
	}

	@Test
	public void sameColumnKeepsItsFragmentAndSearchOpensItsScreen() throws Exception {
		open();
		pick("福安新闻");
		Fragment first = shown();
		pick("福安新闻");
		// Picking the column that is already shown leaves the same fragment instance in place
		// rather than replacing it.
		assertSame(first, shown());
		// Drops earlier started intents so the next one read is the one the search entry launches.
		shadowOf(main).clearNextStartedActivities();
		pick("搜索");
		assertEquals(ArticleSearchFragmentActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Search opens a separate activity and does not touch the main frame.
		assertSame(first, shown());
	}

	@Test
	public void noticeColumnListsAndOpensItsOwnArticles() throws Exception {
		open();
		pick("公示公告");
		ListView lv = (ListView) shown().getView().findViewById(R.id.lv_standard_list);
		// Waits for at least two rows because the test reads row 1.
		assertEquals(Boolean.TRUE, TestSupport.waitFor(() -> lv.getAdapter().getCount() >= 2, 10000));
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("政府采购项目中标公告", ((TextView) row.findViewById(R.id.item_res_title)).getText().toString());
		// The row click starts an article screen, and its columnid extra is that of the notice
		// column. That intent is then fed to NewsRedActivity to prove the tapped article is the
		// one that opens.
		lv.performItemClick(row, 1, 1);
		Intent tapped = shadowOf(main).getNextStartedActivity();
		assertEquals("7", tapped.getStringExtra("columnid"));
		assertEquals("政府采购项目中标公告",
				ArtcleCommitFragmentTest.shownTitle(Robolectric.buildActivity(NewsRedActivity.class, tapped).setup().get()));
	}

	@Test
	public void webPageColumnLoadsItsUrl() throws Exception {
		open();
		pick("走进福安");
		WebView web = (WebView) shown().getView().findViewById(R.id.wv_load_url);
		// The shadow records the last URL the WebView was asked to load.
		assertEquals(XHPFM, shadowOf(web).getLastLoadedUrl());
		assertEquals("走进福安", title());
	}

	@Test
	public void secondBackWithinThreeSecondsExits() throws Exception {
		open();
		back();
		assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Moving firstTime 3500 ms into the past puts the last press outside the three-second
		// window. The next press is then treated as a fresh first press and does not finish; the
		// quick pair after it does.
		main.firstTime = System.currentTimeMillis() - 3500;
		back();
		assertFalse(main.isFinishing());
		back();
		back();
		assertTrue(main.isFinishing());
	}

	/**
	 * Sends a full down/up pair like a real key press, then idles so posted work such as the toast
	 * or finish runs.
	 */
	private void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
