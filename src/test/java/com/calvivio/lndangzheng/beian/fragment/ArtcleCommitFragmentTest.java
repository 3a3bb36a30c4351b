/*
 * Tests the article detail screen hosted by NewsRedActivity. Each test first loads column 101's
 * menu data. The article's title, body and source reach the page through a JavaScript interface
 * named news, and the comment count comes from the provider's replycount. It checks the font
 * button, which stores its position in prefs and sets the WebView text zoom, and the collect
 * button, which adds or removes a row in the collect table. It also covers comment posting and the
 * favourites list, where columnid -1 opens articles from the collect table.
 */
package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArtcleCommitFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void load() throws Exception {
		TestSupport.loadMenu("101");
	}

	/**
	 * index chooses the article within the column; typeid and types are the same for every test.
	 */
	private NewsRedActivity open(String columnId, int index) {
		Intent i = new Intent(app, NewsRedActivity.class).putExtra("columnname", "福安要闻")
				.putExtra("columnid", columnId).putExtra("typeid", "9901").putExtra("types", "1").putExtra("index", index);
		return Robolectric.buildActivity(NewsRedActivity.class, i).setup().get();
	}

	private static int zoom(NewsRedActivity a) {
		return ((WebView) a.findViewById(R.id.detail_page_webview)).getSettings().getTextZoom();
	}

	/**
	 * Counts collect-table rows for resId and closes the cursor, so repeated checks leave no
	 * cursors open.
	 */
	private static int collected(String resId) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(BAContentProvider.RES_Collect_URI,
				null, "resId = ?", new String[] { resId }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void articlePage() throws Exception {
		NewsRedActivity a = open("101", 0);
		WebView web = (WebView) a.findViewById(R.id.detail_page_webview);
		// The page is built from a template that still holds its placeholder; the content comes
		// through the news interface instead.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("{article_body}"));
		NewsDetailWebViewFragment.MyJavaScript js = (NewsDetailWebViewFragment.MyJavaScript) shadowOf(web)
				.getJavascriptInterface("news");
		assertEquals("福安电机产业再获新订单", js.getTitle());
		assertTrue(js.getBody().startsWith("<p>福安电机产业再获新订单。"));
		Cursor row = app.getContentResolver().query(BAContentProvider.RES_URI, null, "resId = ?",
				new String[] { "1003" }, null);
		row.moveToFirst();
		String count = row.getString(row.getColumnIndex("replycount"));
		TextView shown = (TextView) a.findViewById(R.id.article_tv_count);
		// The article at index 0 of column 101 is resource 1003. Its count view is filled by a
		// loader, so the test waits for text and compares it to replycount.
		assertEquals(count, TestSupport.waitFor(() -> shown.getText().length() > 0 ? shown.getText().toString() : null, 5000));

		a.findViewById(R.id.article_img_font_set).performClick();
		// One press from the default stores position 1 and sets zoom to 100.
		assertEquals(1, app.getSharedPreferences("set", 0).getInt(Contant.NewsBrowserFontSizePositionPrefKey, -1));
		assertEquals(100, zoom(a));

		TextView collect = (TextView) a.findViewById(R.id.article_tv_collect);
		// Each press flips both the label and whether a collect row exists for the article.
		collect.performClick();
		assertEquals("取消收藏", collect.getText().toString());
		assertEquals(1, collected("1003"));
		collect.performClick();
		assertEquals("收藏", collect.getText().toString());
		assertEquals(0, collected("1003"));

		// The unique text lets the server lookup match this comment only.
		String text = "tarticle " + System.nanoTime();
		a.findViewById(R.id.article_tv_write_comment).performClick();
		((EditText) a.findViewById(R.id.et_content)).setText(text);
		a.findViewById(R.id.iv_ok).performClick();
		assertTrue(TestSupport.waitFor(() -> TestSupport.server().getComments("1003").stream()
				.anyMatch(c -> c.get("ContentsR").getAsString().equals(text)), 10000));
		// Polls until the latest toast is the queued notice, so an earlier toast is not mistaken
		// for it.
		assertEquals("您提交的评论信息正在排队中，请稍后",
				TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("您") ? ShadowToast.getTextOfLatestToast() : null, 5000));

		a.findViewById(R.id.article_tv_write_comment).performClick();
		((EditText) a.findViewById(R.id.et_content)).setText("   ");
		a.findViewById(R.id.iv_ok).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sourceLineReadsTheSourceColumn() {
		// A resource under menuId 901 with a Source value; the page's source line must come from
		// that column.
		ContentValues v = new ContentValues();
		v.put("resId", "9001");
		v.put("resName", "无作者文章");
		v.put("menuId", "901");
		v.put("type", 1);
		v.put("Source", "福安新闻网");
		app.getContentResolver().insert(BAContentProvider.RES_URI, v);
		WebView web = (WebView) open("901", 0).findViewById(R.id.detail_page_webview);
		assertEquals("福安新闻网",
				((NewsDetailWebViewFragment.MyJavaScript) shadowOf(web).getJavascriptInterface("news")).getSource());
	}

	@Test
	public void headReloadsOnResumeWithoutPilingUpLoaders() throws Exception {
		Intent i = new Intent(app, NewsRedActivity.class).putExtra("columnname", "福安要闻").putExtra("columnid", "101")
				.putExtra("typeid", "9901").putExtra("types", "1").putExtra("index", 0);
		ActivityController<NewsRedActivity> c = Robolectric.buildActivity(NewsRedActivity.class, i).setup();
		TextView shown = (TextView) c.get().findViewById(R.id.article_tv_count);
		TestSupport.waitFor(() -> shown.getText().length() > 0, 5000);
		// Counts the provider observers after the first load. After three pause/resume cycles the
		// count must return to it, so each reload on resume releases its previous registration
		// instead of adding one.
		int observers = TestSupport.observers(BAContentProvider.RES_URI);
		for (int n = 0; n < 3; n++) {
			c.pause().resume();
		}
		assertEquals(Boolean.TRUE, TestSupport.waitFor(() -> TestSupport.observers(BAContentProvider.RES_URI) == observers, 5000));
	}

	@Test
	public void fontSizeCyclesAndIsKept() {
		NewsRedActivity a = open("101", 0);
		// Zoom starts at 75, and two presses give 150. A new activity reads the stored position
		// and opens at 150. From there presses give 100, 75, then 100 again.
		assertEquals(75, zoom(a));
		a.findViewById(R.id.article_img_font_set).performClick();
		a.findViewById(R.id.article_img_font_set).performClick();
		assertEquals(150, zoom(a));
		NewsRedActivity b = open("101", 1);
		assertEquals(150, zoom(b));
		int[] steps = { 100, 75, 100 };
		for (int step : steps) {
			b.findViewById(R.id.article_img_font_set).performClick();
			assertEquals(step, zoom(b));
		}
	}

	/**
	 * Public so MainActivityTest can read the title an opened article shows.
	 */
	public static String shownTitle(NewsRedActivity a) {
		WebView web = (WebView) a.findViewById(R.id.detail_page_webview);
		return ((NewsDetailWebViewFragment.MyJavaScript) shadowOf(web).getJavascriptInterface("news")).getTitle();
	}

	@Test
	public void favouritesColumnListsNewestFirstAndOpensTheRowTapped() throws Exception {
		// Collects the articles at index 0 and then index 3. The list shows the most recent first,
		// so row 0 is the index-3 article and row 1 is the index-0 article.
		open("101", 0).findViewById(R.id.article_tv_collect).performClick();
		open("101", 3).findViewById(R.id.article_tv_collect).performClick();
		Intent i = new Intent(app, ListShowActivity.class).putExtra("menuId", "27").putExtra("columnname", "我的收藏")
				.putExtra("typeid", "0127");
		ListShowActivity list = Robolectric.buildActivity(ListShowActivity.class, i).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_standard_list);
		assertEquals(Boolean.TRUE, TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2, 10000));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("城区道路改造工程完工",
				((TextView) row.findViewById(com.calvivio.dz.R.id.item0225_tv_title)).getText().toString());
		lv.performItemClick(null, 1, 1);
		Intent tapped = shadowOf(list).getNextStartedActivity();
		assertEquals("福安电机产业再获新订单",
				shownTitle(Robolectric.buildActivity(NewsRedActivity.class, tapped).setup().get()));
	}

	@Test
	public void favouritesKeepTheirArticle() throws Exception {
		open("101", 0).findViewById(R.id.article_tv_collect).performClick();
		open("101", 3).findViewById(R.id.article_tv_collect).performClick();
		// columnid -1 reads from favourites. Index 0 is the newest favourite, so the index-3
		// article opens already marked as collected. Its comment list opens with that article's
		// id, 1006.
		NewsRedActivity a = open("-1", 0);
		assertEquals("城区道路改造工程完工", shownTitle(a));
		assertEquals("取消收藏", ((TextView) a.findViewById(R.id.article_tv_collect)).getText().toString());
		TextView shown = (TextView) a.findViewById(R.id.article_tv_count);
		TestSupport.waitFor(() -> shown.getText().length() > 0, 5000);
		a.findViewById(R.id.article_linear_commitlist).performClick();
		assertEquals("1006", shadowOf(a).getNextStartedActivity().getStringExtra("articleId"));
	}
}
