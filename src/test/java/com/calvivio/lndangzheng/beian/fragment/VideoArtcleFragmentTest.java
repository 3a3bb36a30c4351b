package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoArtcleFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private WebView open() {
		Intent i = new Intent(app, NewsRedActivity.class).putExtra("columnname", "视频").putExtra("columnid", "202")
				.putExtra("typeid", "9903").putExtra("types", "1").putExtra("index", 0).putExtra("isVideo", true);
		NewsRedActivity a = Robolectric.buildActivity(NewsRedActivity.class, i).setup().get();
		// The isVideo extra must select VideoArtcleFragment for the simple_fragment slot.
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.simple_fragment) instanceof VideoArtcleFragment);
		return (WebView) a.findViewById(R.id.detail_page_webview);
	}

	@Test
	public void videoPage() throws Exception {
		TestSupport.loadMenu("202");
		WebView web = open();
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<title>新闻</title>"));
		NewsDetailWebViewFragment.MyJavaScript js = (NewsDetailWebViewFragment.MyJavaScript) shadowOf(web)
				.getJavascriptInterface("news");
		assertEquals("视频：福安城市新貌", js.getTitle());
		js.play();
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertTrue(play.getDataString().endsWith("/files/v2021.mp4"));

		// AREA_CODE is a shared singleton field, so it is saved before changing and put back even
		// if the assertion fails.
		String area = Settings.getInstance().AREA_CODE;
		Settings.getInstance().AREA_CODE = "350323";
		try {
			assertTrue(shadowOf(open()).getLastLoadDataWithBaseURL().data.contains("onclick=\"news.play()\""));
		} finally {
			Settings.getInstance().AREA_CODE = area;
		}
	}
}
