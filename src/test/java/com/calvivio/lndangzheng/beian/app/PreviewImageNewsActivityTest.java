/*
 * Opens the picture-news viewer with extras naming a column and a resource, after loading column
 * 101's menu data into the provider. It checks the title, caption and position/total counter as
 * the pager moves. It also checks that single taps toggle the bottom bar and container, and that
 * an unknown resid leaves the pager empty.
 */
package com.calvivio.lndangzheng.beian.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewImageNewsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(PreviewImageNewsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A down and an up at the same point 50 ms apart, so the pager treats it as a tap rather than
	 * a drag or long press.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void pictureNews() throws Exception {
		// The menu data is loaded twice, yet the gallery below still counts three pictures, so
		// repeated loading must not duplicate them.
		for (int n = 0; n < 2; n++) {
			TestSupport.loadMenu("101");
		}
		Intent i = new Intent(app, PreviewImageNewsActivity.class).putExtra("columnname", "福安要闻")
				.putExtra("columnid", "101").putExtra("resid", "1002").putExtra("keys", "M1").putExtra("type", "0")
				.putExtra("classid", "0").putExtra("RemoteID", "1002").putExtra("index", 1);
		PreviewImageNewsActivity a = Robolectric.buildActivity(PreviewImageNewsActivity.class, i).setup().get();
		assertEquals("白云山春色如画", text(a, R.id.tv_gallery_title));
		assertEquals("白云山春色如画（图1）", text(a, R.id.tv_gallery_desc));
		assertEquals("1/3", text(a, R.id.tv_gallery_count));
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// Moving to page 2, the last of three, updates both the caption and the counter without
		// any further input.
		pager.setCurrentItem(2);
		assertEquals("白云山春色如画（图3）", text(a, R.id.tv_gallery_desc));
		assertEquals("3/3", text(a, R.id.tv_gallery_count));

		// The first tap hides the bottom bar and the container; the second tap restores both.
		tap(pager);
		assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fl_container).getVisibility());
		tap(pager);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.fl_container).getVisibility());

		// A copy of the same intent with only resid changed to one that has no pictures.
		PreviewImageNewsActivity none = Robolectric.buildActivity(PreviewImageNewsActivity.class,
				new Intent(i).putExtra("resid", "no-such-res")).setup().get();
		assertEquals(0, ((ViewPager) none.findViewById(R.id.pager)).getAdapter().getCount());
	}
}
