/*
 * Tests Utils.loadImage and GeoUtil.isValidTagAndAlias under Robolectric. loadImage is tried with
 * an empty URL, a served PNG, a missing file with and without hiding, and a hidden view that must
 * turn visible once its image arrives. Placeholders are identified by the resource a drawable was
 * made from, and loaded images by waiting for a BitmapDrawable. tagRule pins the rule at its
 * 40-character bound and on characters outside the allowed set.
 */
package com.calvivio.lndangzheng.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.fjfuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * Returns the resource id Robolectric recorded when the drawable was built from a resource,
	 * which tells which placeholder loadImage set.
	 */
	private static int resOf(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loadImage() throws Exception {
		TestSupport.server();
		android.content.Context c = RuntimeEnvironment.getApplication();
		String url = BaseContant.appurl + "files/";
		ImageView none = new ImageView(c);
		Utils.loadImage(none, "", -1, false);
		// An empty URL with -1 as the default still ends on yx_colum_mo, so loadImage has its own
		// fallback drawable when no default is given.
		assertEquals(R.drawable.yx_colum_mo, resOf(none));

		ImageView img = new ImageView(c);
		Utils.loadImage(img, url + "1001.png", R.drawable.ic_back, false);
		// Waits until the view holds a bitmap 64 pixels wide, which is the width this test expects
		// of the served 1001.png.
		assertNotNull(TestSupport.waitFor(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 64, 10000));

		ImageView missing = new ImageView(c);
		ImageView hidden = new ImageView(c);
		Utils.loadImage(missing, url + "no.gif", R.drawable.ic_launcher, false);
		Utils.loadImage(hidden, url + "no.gif", R.drawable.ic_launcher, true);
		assertNotNull(TestSupport.waitFor(() -> hidden.getVisibility() == View.GONE, 10000));
		// missing is checked only after hidden has gone, by which time the same failed URL is
		// expected to have left missing on its ic_launcher default.
		assertEquals(R.drawable.ic_launcher, resOf(missing));

		ImageView late = new ImageView(c);
		Utils.loadImage(late, url + "1002.png", R.drawable.ic_launcher, true);
		// With hide set, the view is GONE right after the call, before any image arrives, and it
		// only turns VISIBLE together with the loaded bitmap.
		assertEquals(View.GONE, late.getVisibility());
		assertNotNull(TestSupport.waitFor(() -> late.getVisibility() == View.VISIBLE
				&& late.getDrawable() instanceof BitmapDrawable, 10000));
	}

	@Test
	public void tagRule() {
		// The string is exactly 40 characters (10 + 10 + 3 + 11 symbols + 6) and uses every
		// allowed symbol, so appending one more character must push it past the limit.
		String forty = "abcdefghij0123456789福安市_@!#$&*+=.|ABCDEF";
		assertTrue(GeoUtil.isValidTagAndAlias(forty));
		assertFalse(GeoUtil.isValidTagAndAlias(forty + "x"));
		// The null and empty strings must fail, and so must a hyphen, a space, a comma and an
		// accented Latin letter, none of which are in the allowed set.
		for (String bad : new String[] { null, "", "a-b", "a b", "a,b", "é" }) {
			assertFalse(bad, GeoUtil.isValidTagAndAlias(bad));
		}
	}
}
