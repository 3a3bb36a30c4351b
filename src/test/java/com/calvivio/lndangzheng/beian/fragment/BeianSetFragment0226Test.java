/*
 * Tests the settings fragment shown inside ListShowActivity. It checks that clearing the cache
 * empties the cache directory and runs a timed progress dialog, and that each row starts the right
 * screen with the right extras. It also checks that the update check compares the installed
 * versionCode with the server, and that a result arriving after the screen is destroyed shows
 * nothing. open is public and static so other tests can start from settings.
 */
package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.Help;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.app.MyCellActivity;
import com.calvivio.lndangzheng.beian.app.SetFeedbackActivity;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.olive.tools.android.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeianSetFragment0226Test {

	/**
	 * typeid 0226 selects the settings fragment; idling runs the setup that the fragment posts.
	 */
	public static ListShowActivity open() {
		Intent i = new Intent().putExtra("columnname", "设置").putExtra("typeid", "0226");
		ListShowActivity a = Robolectric.buildActivity(ListShowActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Clicks a row and returns the intent it started, or null if it started none.
	 */
	private static Intent click(ListShowActivity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void clearsCacheAndOpensRows() throws Exception {
		ListShowActivity a = open();
		File dir = StorageUtils.getOwnCacheDirectory(a, "/CachePath/");
		File img = new File(dir, "a.png");
		// A file and a subdirectory are created so the test proves both kinds of entry are
		// removed.
		new FileOutputStream(img).close();
		new File(dir, "sub").mkdir();
		a.findViewById(R.id.xianyou_set_linear_clear).performClick();
		assertFalse(img.exists());
		// Deletion has finished by the time the click returns; only the dialog text is timed.
		assertEquals(0, dir.list().length);
		Dialog d = ShadowDialog.getLatestDialog();
		TextView text = (TextView) d.findViewById(R.id.tv_clean);
		assertEquals("清理中...", text.getText().toString());
		// The text switches to the done state after three seconds, and the dialog closes one
		// second later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("清理完成", text.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(d.isShowing());

		assertEquals(SetFeedbackActivity.class.getName(),
				click(a, R.id.xianyou_set_linear_feedback).getComponent().getClassName());
		assertEquals(Help.class.getName(), click(a, R.id.xianyou_set_linear_guide).getComponent().getClassName());
		Intent fav = click(a, R.id.xianyou_set_linear_collect);
		assertEquals(MyCellActivity.class.getName(), fav.getComponent().getClassName());
		// The favourites row opens MyCellActivity with typeid 9904 and the favourites column name.
		assertEquals("9904", fav.getStringExtra("typeid"));
		assertEquals("我的收藏", fav.getStringExtra("columnname"));
		Intent about = click(a, R.id.xianyou_set_linear_about);
		assertEquals(MyCellActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("9805", about.getStringExtra("typeid"));
		// The about address is the app base URL plus the configured AREA_CODE.
		assertEquals(BaseContant.appurl + "aboutus.aspx?areaid=" + DZSettings.getInstance().AREA_CODE,
				about.getStringExtra("url"));
	}

	@Test
	public void updateCheckByVersionCode() throws Exception {
		TestSupport.server();
		ListShowActivity a = open();
		a.findViewById(R.id.xianyou_set_linear_update).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		// Waits until the checking dialog has closed, then takes the newest alert as the update
		// offer.
		AlertDialog offer = TestSupport.waitFor(() -> checking.isShowing() ? null : ShadowAlertDialog.getLatestAlertDialog(), 10000);
		assertTrue(offer.isShowing());
		// The offer's message is the release notes sent by the test server.
		assertEquals("1. 新增视频栏目；2. 优化评论列表；3. 修复已知问题。", shadowOf(offer).getMessage().toString());
		offer.dismiss();

		// Raising the installed versionCode to 2 makes the same server answer count as up to date,
		// so only a toast appears.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
		a.findViewById(R.id.xianyou_set_linear_update).performClick();
		assertEquals("当前已经是最新版本！", TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast(), 10000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void updateResultAfterLeavingIsDropped() throws Exception {
		TestSupport.server();
		Intent i = new Intent().putExtra("columnname", "设置").putExtra("typeid", "0226");
		ActivityController<ListShowActivity> c = Robolectric.buildActivity(ListShowActivity.class, i).setup();
		BeianSetFragment0226 f = (BeianSetFragment0226) c.get().getSupportFragmentManager()
				.findFragmentById(R.id.simple_fragment);
		c.get().findViewById(R.id.xianyou_set_linear_update).performClick();
		AlertDialog checking = ShadowAlertDialog.getLatestAlertDialog();
		// The activity is fully torn down before the stored check runnable is run by hand. After
		// idling, the latest alert is still the checking one, so no result dialog was shown for a
		// dead screen.
		c.pause().stop().destroy();
		f.check.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(checking, ShadowAlertDialog.getLatestAlertDialog());
	}
}
