/*
 * Drives the in-app update flow under Robolectric, end to end. A click on the update row shows a
 * checking dialog and then an offer alert. Accepting the offer leads to a progress dialog and then
 * a started install intent. The test opens the file named by that intent as a zip archive, so it
 * checks the contents of what was handed over and not only that an intent fired.
 */
package com.calvivio.lndangzheng.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.fragment.BeianSetFragment0226Test;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Test
	public void downloadsAndHandsToInstaller() throws Exception {
		TestSupport.server();
		ListShowActivity a = BeianSetFragment0226Test.open();
		a.findViewById(R.id.xianyou_set_linear_update).performClick();
		Dialog checking = ShadowDialog.getLatestDialog();
		// The lambda gives null while the checking dialog is still up, so the latest alert is read
		// only after the check has ended and not while the checking dialog is the newest one.
		AlertDialog offer = TestSupport.waitFor(() -> checking.isShowing() ? null : ShadowAlertDialog.getLatestAlertDialog(), 10000);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the button click posted, so the progress dialog exists
		// before getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		Intent install = TestSupport.waitFor(() -> shadowOf(a).getNextStartedActivity(), 10000);
		// Progress is read only after the install intent has appeared, so at that point it must
		// already stand at 100 and the dialog must be dismissed.
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		ZipFile apk = new ZipFile(new File(install.getData().getPath()));
		// Only the first zip entry is checked; its name is what the served archive is expected to
		// hold.
		assertEquals("README.txt", apk.entries().nextElement().getName());
		apk.close();
	}
}
