/*
 * Tests the feedback screen. It types text, taps the header's right view and reads the resulting
 * toast, then checks what the test server stored. Success sends the trimmed text and the device id
 * and finishes the screen. Blank text is refused, and a failed connection reports failure without
 * finishing. FeedbackRunnable is also run directly to see what message it posts when the form has
 * no Contents.
 */
package com.calvivio.lndangzheng.beian.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.beian.thread.FeedbackRunnable;
import com.olive.tools.android.CommonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetFeedbackActivityTest {

	/**
	 * Resets toasts so the wait only sees the one this send produces. It fills the field, taps
	 * send and waits up to 10 s for toast text.
	 */
	private static String send(SetFeedbackActivity a, String text) throws Exception {
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.et_feedback)).setText(text);
		((HandyView) a.findViewById(R.id.hv_handyview)).getRightView().performClick();
		return TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast(), 10000);
	}

	@Test
	public void sendsFeedback() throws Exception {
		TestSupport.server();
		SetFeedbackActivity a = Robolectric.buildActivity(SetFeedbackActivity.class).setup().get();
		// nanoTime makes the text unique, so the last stored entry can be tied to this run.
		String text = "反馈-" + System.nanoTime();
		// Surrounding spaces are sent on purpose; the stored Contents must equal the trimmed text.
		assertEquals("反馈成功", send(a, "  " + text + " "));
		assertTrue(a.isFinishing());
		Map<String, String> stored = TestSupport.server().getFeedback().get(TestSupport.server().getFeedback().size() - 1);
		assertEquals(text, stored.get("Contents"));
		// The Imei field carries the device id from CommonHelper.getMidNotSecret.
		assertEquals(CommonHelper.getMidNotSecret(a), stored.get("Imei"));
	}

	@Test
	public void refusesEmptyAndReportsServerFailure() throws Exception {
		TestSupport.server();
		SetFeedbackActivity a = Robolectric.buildActivity(SetFeedbackActivity.class).setup().get();
		int before = TestSupport.server().getFeedback().size();
		// Whitespace only counts as empty and is refused before any request.
		assertEquals("反馈不能为空", send(a, "   "));
		String url = HttpHelper.URL_FEEDBACK;
		try {
			// Port 1 on loopback refuses the connection. The shared static is restored in finally
			// so later sends and tests use the real endpoint.
			HttpHelper.URL_FEEDBACK = "http://127.0.0.1:1/AddFeedback.aspx";
			assertEquals("反馈失败", send(a, "unreachable"));
		} finally {
			HttpHelper.URL_FEEDBACK = url;
		}
		assertFalse(a.isFinishing());
		// Neither the refused send nor the failed one added anything on the server.
		assertEquals(before, TestSupport.server().getFeedback().size());

		List<NameValuePair> noContents = new ArrayList<NameValuePair>();
		noContents.add(new BasicNameValuePair("Imei", "x"));
		// Starts at 1 so that reading -1 proves a message actually arrived from the runnable.
		int[] what = { 1 };
		new FeedbackRunnable(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				what[0] = msg.what;
			}
		}, a, noContents, null).run();
		// The handler only delivers after the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, what[0]);
	}
}
