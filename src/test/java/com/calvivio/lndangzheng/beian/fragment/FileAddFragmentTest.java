/*
 * Exercises FileAddFragment's photo list. Picking from the gallery and taking a camera photo each
 * add an entry, and tapping an entry opens a dialog whose first item previews the photo and whose
 * second removes it. A stub provider under the "media" authority answers every query with one row
 * pointing at /sdcard/a.jpg, so the picked content URI resolves to that path. Fragments are hosted
 * in a bare FragmentActivity, and MarkFragment is checked only for how its view is nested.
 */
package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.*;

import com.calvivio.TestSupport;
import com.calvivio.lndangzheng.beian.app.PreviewImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FileAddFragmentTest {

	/**
	 * Returns the same single-row cursor for any URI, projection or selection; the write methods
	 * do nothing and report no rows.
	 */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return TestSupport.mediaRow(p, "/sdcard/a.jpg");
		}
		public Bundle call(String m, String arg, Bundle extras) { return new Bundle(); }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Builds a plain FragmentActivity, adds the fragment to android.R.id.content and flushes the
	 * transaction, so the fragment's view and fields exist before the test uses them.
	 */
	private static FragmentActivity host(Fragment f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		return a;
	}

	@Test
	public void photosListedPreviewedRemoved() {
		Robolectric.buildContentProvider(Media.class).create("media");
		FileAddFragment f = new FileAddFragment();
		FragmentActivity a = host(f);
		f.iv_pick_photo.performClick();
		// The result goes back to the request the fragment just started, carrying a media content
		// URI that the stub provider resolves.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		f.iv_take_photo.performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		// Even before the camera result arrives, the fragment has chosen imagePath inside
		// OwnPicPath and created that directory.
		assertTrue(f.imagePath.startsWith(f.OwnPicPath) && new java.io.File(f.OwnPicPath).isDirectory());
		// The camera result carries an empty Intent; the entry added takes its path from
		// imagePath, as the second logo check shows.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals("/sdcard/a.jpg", f.getList_file().get(0).get("logo"));
		assertEquals(f.imagePath, f.getList_file().get(1).get("logo"));
		assertEquals(2, f.listView.getAdapter().getCount());

		// Position 1 is the camera photo; dialog item 0 previews it in PreviewImageActivity with
		// OnlyPreview set to true.
		f.onItemClick(f.listView, null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(f.imagePath, preview.getStringExtra("logo"));
		assertTrue(preview.getBooleanExtra("OnlyPreview", false));
		// Reopening the dialog on the same entry and choosing item 1 removes it, leaving the
		// picked photo alone at index 0.
		f.onItemClick(f.listView, null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, f.listView.getAdapter().getCount());
		assertEquals("/sdcard/a.jpg", f.getList_file().get(0).get("logo"));
	}

	@Test
	public void markFragmentShowsItsPage() {
		MarkFragment f = MarkFragment.newInstance(new Bundle());
		host(f);
		// The fragment's root view must be the direct parent of getCurrentView.
		assertSame(f.getView(), f.getCurrentView().getParent());
	}
}
