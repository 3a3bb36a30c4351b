/*
 * Runs Splash startup both online against the NewsServer and offline. Online, a stale column row
 * is seeded first; after MainActivity starts, the column table must hold exactly 23 rows and the
 * RES table the expected type-1 articles per menu. Offline, the table still ends up with 23
 * columns, and a dialog offers settings or cancel. count and ids read the provider directly, so
 * these checks do not depend on any screen.
 */
package com.calvivio.lndangzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.calvivio.TestSupport;
import com.calvivio.lndangzheng.beian.app.MainActivity;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void startUpRefreshesColumnsStoresHomeArticlesAndOpensMain() throws Exception {
		TestSupport.server();
		// Column 999 is absent from the server's list; finding no 999 row afterwards shows that
		// the column table is replaced rather than merged.
		ContentValues stale = new ContentValues();
		stale.put("columnId", 999);
		stale.put("parentId", 0);
		stale.put("columnName", "旧栏目");
		stale.put("typeid", "0116");
		resolver.insert(BAContentProvider.COLUMN_URI, stale);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent next = TestSupport.waitFor(() -> shadowOf(splash).getNextStartedActivity(), 20000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// A probe that always answers null makes waitFor idle and sleep for about 500 ms, so a
		// second start posted by Splash would be caught by the next assertion.
		TestSupport.waitFor(() -> null, 500);
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		assertEquals(23, count(BAContentProvider.COLUMN_URI, null));
		assertEquals(0, count(BAContentProvider.COLUMN_URI, "999"));
		// ids joins the type-1 resIds in resId order, so menu 101 gives 1003,1004,1005; menus 1022
		// and 102 must both have none, which is checked by concatenating the two results.
		assertEquals("1003,1004,1005", ids("101"));
		assertEquals("1012,1013", ids("1021"));
		assertEquals("", ids("1022") + ids("102"));
	}

	@Test
	public void withoutNetworkSeedsAssetColumnsAndCancelClosesSplash() throws Exception {
		Splash splash = offline();
		// getLatestAlertDialog is null until a dialog has shown, so it works directly as the
		// probe.
		AlertDialog dialog = TestSupport.waitFor(ShadowAlertDialog::getLatestAlertDialog, 20000);
		assertEquals(23, count(BAContentProvider.COLUMN_URI, null));
		assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> !dialog.isShowing(), 1000);
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void settingsButtonOpensSystemSettingsAndKeepsSplash() throws Exception {
		Splash splash = offline();
		AlertDialog dialog = TestSupport.waitFor(ShadowAlertDialog::getLatestAlertDialog, 20000);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = TestSupport.waitFor(() -> shadowOf(splash).getNextStartedActivity(), 1000);
		assertEquals(android.provider.Settings.ACTION_SETTINGS, next.getAction());
		assertFalse(splash.isFinishing());
	}

	private Splash offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is a disconnected Wi-Fi NetworkInfo rather than null, so code that
		// reads it gets an object in state DISCONNECTED.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		return Robolectric.buildActivity(Splash.class).setup().get();
	}

	private int count(Uri uri, String columnId) {
		Cursor c = resolver.query(uri, null, columnId == null ? null : "columnId=?",
				columnId == null ? null : new String[] { columnId }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private String ids(String menuId) {
		Cursor c = resolver.query(BAContentProvider.RES_URI, null, "menuId=? and type=1", new String[] { menuId }, "resId");
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			// The separator goes only before the second and later ids, giving a,b,c.
			s.append(s.length() == 0 ? "" : ",").append(c.getString(c.getColumnIndex("resId")));
		}
		c.close();
		return s.toString();
	}
}
