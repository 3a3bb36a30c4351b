/*
 * Fills in and submits PoliticsFragment0124's request form inside MyCellActivity. It checks the
 * validation toast for each missing field, the three-photo limit and what the test server
 * receives. Photos are temp files with known bytes; PickProvider resolves a picked content URI to
 * the file path in its "path" query parameter, so the uploaded bytes can be compared with the
 * originals. A successful send clears the contact, content and photo list, while a refused one
 * keeps what was typed.
 */
package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.MyCellActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoliticsFragment0124Test {

	/**
	 * Answers every query with a single row built by TestSupport.mediaRow from the URI's path
	 * parameter; the other methods do nothing.
	 */
	public static class PickProvider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return TestSupport.mediaRow(p, uri.getQueryParameter("path"));
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private MyCellActivity activity;
	private PoliticsFragment0124 fragment;

	/**
	 * typeid 0124 makes MyCellActivity show the form fragment in R.id.simple_fragment; the
	 * activity and fragment are kept in fields for the test methods.
	 */
	private void open() {
		Intent intent = new Intent().putExtra("columnname", "政务服务").putExtra("typeid", "0124");
		activity = Robolectric.buildActivity(MyCellActivity.class, intent).setup().get();
		fragment = (PoliticsFragment0124) activity.getSupportFragmentManager().findFragmentById(R.id.simple_fragment);
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Toasts are reset first, so the returned text can only come from this click.
	 */
	private String send() {
		ShadowToast.reset();
		activity.findViewById(R.id.politics_btn_send).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Writes the text as UTF-8 into a fresh temp .jpg file and returns it; the file is not deleted
	 * afterwards.
	 */
	private static File photo(String name, String body) throws Exception {
		File f = File.createTempFile(name, ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		out.write(body.getBytes("UTF-8"));
		out.close();
		return f;
	}

	@Test
	public void sendsRequestWithPhotos() throws Exception {
		NewsServer server = TestSupport.server();
		Robolectric.setupContentProvider(PickProvider.class, "tforms.pick");
		open();
		ShadowActivity sa = shadowOf(activity);
		// Name, phone and content are checked in that order, each empty field giving its own toast
		// before the next one is looked at.
		assertEquals("请输入拍客姓名", send());
		type(R.id.politics_edit_name, "张三");
		assertEquals("请输入联系电话", send());
		type(R.id.politics_edit_contact, "13800000001");
		assertEquals("请输入内容", send());

		// The first body includes System.nanoTime, making it unique per run; it is also appended
		// to the content text and sent in the Contents field.
		String[] bodies = { "pick-a-" + System.nanoTime(), "pick-b", "pick-c" };
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.iv_pick_photo).performClick();
			Intent pick = sa.getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// Each pick is answered with a URI whose path parameter points at that photo's temp
			// file.
			Uri picked = Uri.parse("content://tforms.pick/img?path=" + photo("pick" + i, bodies[i]).getPath());
			sa.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		}
		assertEquals(3, fragment.getList_file().size());

		// A fourth tap on the pick button only shows the limit toast: no activity starts and the
		// list stays at three.
		ShadowToast.reset();
		activity.findViewById(R.id.iv_pick_photo).performClick();
		assertEquals("上传图片不得超过三张！", ShadowToast.getTextOfLatestToast());
		assertNull(sa.getNextStartedActivity());
		assertEquals(3, fragment.getList_file().size());

		type(R.id.politics_edit_content, "路灯坏了 " + bodies[0]);
		send();
		// The send finishes asynchronously, so the latest toast is polled until it reads the
		// success text.
		assertEquals("发送成功", TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast(), 10000));
		List<NewsServer.ServiceRequest> all = server.getRequests();
		// The last recorded request is the one this send produced; its files are keyed "0", "1"
		// and "2" in pick order.
		NewsServer.ServiceRequest req = all.get(all.size() - 1);
		assertEquals("路灯坏了 " + bodies[0], req.fields.get("Contents"));
		assertEquals("张三", req.fields.get("ArtName"));
		assertEquals("13800000001", req.fields.get("Phone"));
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(bodies[i].getBytes("UTF-8"), req.files.get("" + i).bytes);
		}
		// Only contact, content and the photo list are checked for clearing; the name field is
		// not.
		assertEquals("", ((EditText) activity.findViewById(R.id.politics_edit_contact)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.politics_edit_content)).getText().toString());
		assertEquals(0, fragment.getList_file().size());
	}

	@Test
	public void refusedRequestKeepsForm() throws Exception {
		// The request count is taken before opening, so the check below shows a refused send adds
		// no request on the server.
		int before = TestSupport.server().getRequests().size();
		open();
		type(R.id.politics_edit_name, "李四");
		type(R.id.politics_edit_contact, "13800000002");
		// Content made only of spaces must end in the failure toast rather than a send.
		type(R.id.politics_edit_content, "   ");
		send();
		assertEquals("发送失败", TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast(), 10000));
		assertEquals(before, TestSupport.server().getRequests().size());
		// After the failure, the typed phone number is still in its field.
		assertEquals("13800000002", ((EditText) activity.findViewById(R.id.politics_edit_contact)).getText().toString());
	}
}
