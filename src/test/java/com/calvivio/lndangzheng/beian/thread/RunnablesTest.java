/*
 * Runs the app's network runnables on plain threads against the test server. It checks the Message
 * each posts to a main-looper Handler and the rows each leaves in the content provider. next()
 * starts the runnable and polls for up to 15000 ms until a message can be removed, so each call
 * consumes one message in arrival order. In these checks what 0 means success and -1 failure,
 * while CheckVersionRunnbale reports an update with 1. One test points the list URL at a local
 * HttpServer to control the reply body, and another points the detail URL at a port with nothing
 * listening.
 */
package com.calvivio.lndangzheng.beian.thread;

import static com.calvivio.lndangzheng.beian.dao.BAContentProvider.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.*;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.http.HttpHelper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.*;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RunnablesTest {

	private final List<Message> got = new ArrayList<Message>();
	/**
	 * Message.obtain(m) copies each message because the looper recycles the original once
	 * handleMessage returns.
	 */
	private final Handler h = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message m) {
			got.add(Message.obtain(m));
		}
	};
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Passing null starts nothing and only waits for a message already on its way.
	 */
	private Message next(Runnable r) throws Exception {
		TestSupport.server();
		if (r != null) {
			new Thread(r).start();
		}
		return TestSupport.waitFor(() -> got.isEmpty() ? null : got.remove(0), 15000);
	}

	/**
	 * Counts the rows matching the selection and closes the cursor before returning.
	 */
	private int count(Uri uri, String sel, String... args) {
		Cursor c = ctx.getContentResolver().query(uri, null, sel, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	private static List<NameValuePair> form(String k1, String v1, String k2, String v2) {
		return Arrays.<NameValuePair>asList(new BasicNameValuePair(k1, v1), new BasicNameValuePair(k2, v2));
	}

	@Test
	public void resListMessagesAndRows() throws Exception {
		// For column 101 with page size 10, page 1, the bundle reports dataHas 2 and dataCount 4.
		// The stored rows are 4 of type 1 and 2 of type 0 under parentId 101, plus 3 accessories
		// for resId 1002.
		Message m = next(new Format0232DataRunnbale(h, ctx, "i", "a", "101", "10", "1"));
		assertEquals(0, m.what);
		assertEquals(2, ((Bundle) m.obj).getInt("dataHas"));
		assertEquals(4, ((Bundle) m.obj).getInt("dataCount"));
		assertEquals(4, count(RES_URI, "parentId=? and type=1", "101"));
		assertEquals(2, count(RES_URI, "parentId=? and type=0", "101"));
		assertEquals(3, count(RES_Accessory_URI, "resId=?", "1002"));
		// An unknown column, 9999, yields what -1 and no obj.
		m = next(new Format0232DataRunnbale(h, ctx, "i", "a", "9999", "10", "1"));
		assertEquals(-1, m.what);
		assertNull(m.obj);
		// With a search word on column 0, results go to RES_Search_URI; a word with no match gives
		// -1 and leaves that table empty, so earlier results are cleared.
		assertEquals(0, next(new Format0232DataRunnbale(h, ctx, "i", "a", "0", "10", "1", "福安")).what);
		assertTrue(count(RES_Search_URI, null) > 0);
		assertEquals(-1, next(new Format0232DataRunnbale(h, ctx, "i", "a", "0", "10", "1", "无此词语")).what);
		assertEquals(0, count(RES_Search_URI, null));
	}

	@Test
	public void newResRunnableStoresEachPage() throws Exception {
		// With page size 1, page 1 stores 6001 as type 1 plus one type-0 row. Page 2 adds 6002 and
		// 6003 as type 0, making three rows, so pages accumulate instead of replacing each other.
		assertEquals(0, next(new NewResRunnable(h, ctx, "i", "a", "6", "1", "1")).what);
		assertEquals(1, count(RES_URI, "parentId=? and type=0", "6"));
		assertEquals(1, count(RES_URI, "parentId=? and type=1 and resId=?", "6", "6001"));
		assertEquals(0, next(new NewResRunnable(h, ctx, "i", "a", "6", "1", "2")).what);
		assertEquals(1, count(RES_URI, "parentId=? and type=0 and resId=?", "6", "6002"));
		assertEquals(1, count(RES_URI, "parentId=? and type=0 and resId=?", "6", "6003"));
		assertEquals(3, count(RES_URI, "parentId=?", "6"));
		assertEquals(3, count(RES_Accessory_URI, "resId=?", "6003"));
	}

	@Test
	public void listRepliesWithoutOrWithOddPinnedItemsStillStoreTheList() throws Exception {
		// A one-element array lets the handler lambda read the body that the test changes between
		// requests.
		String[] reply = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = reply[0].getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// The private static URL_ResList is redirected to this server through reflection and
		// restored in finally, together with stopping the server.
		Field list = HttpHelper.class.getDeclaredField("URL_ResList");
		list.setAccessible(true);
		Object url = list.get(null);
		list.set(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			String row = "{\"ArtID\":\"7001\",\"ArtName\":\"列表文章\",\"MenuID\":\"7\"}";
			// toplist holds a bare number instead of an object; the list row must still be stored
			// and what must still be 0.
			reply[0] = "{\"AllCount\":1,\"datelist\":[" + row + "],\"toplist\":[1]}";
			assertEquals(0, next(new Format0232DataRunnbale(h, ctx, "i", "a", "7", "10", "1")).what);
			assertEquals(1, count(RES_URI, "parentId=? and resId=?", "7", "7001"));
			// This reply has no toplist at all, and NewResRunnable must still store its row under
			// column 8.
			reply[0] = "{\"AllCount\":1,\"datelist\":[" + row.replace("7001", "8001") + "]}";
			assertEquals(0, next(new NewResRunnable(h, ctx, "i", "a", "8", "10", "1")).what);
			assertEquals(1, count(RES_URI, "parentId=? and resId=?", "8", "8001"));
		} finally {
			list.set(null, url);
			server.stop(0);
		}
	}

	@Test
	public void detailReplyFeedbackVersion() throws Exception {
		// Detail for 1003 returns a CommonNews with that ArtID; an unknown id gives -1.
		Message m = next(new PushNewsDetailRunnable(h, "1003"));
		assertEquals(0, m.what);
		assertEquals(1003, ((CommonNews) m.obj).getArtID());
		assertEquals(-1, next(new PushNewsDetailRunnable(h, "999999")).what);
		String note = "c" + System.nanoTime();
		// The nanoTime note keeps reply and feedback content distinct per run; an unknown source
		// id or blank content is refused with -1.
		assertEquals(0, next(new ReplyRunnable(h, ctx, form("SoureID", "1003", "ContentsR", note), "1003")).what);
		assertEquals(-1, next(new ReplyRunnable(h, ctx, form("SoureID", "999999", "ContentsR", note), "999999")).what);
		assertEquals(0, next(new FeedbackRunnable(h, ctx, form("Contents", note, "Imei", "x"), null)).what);
		assertEquals(-1, next(new FeedbackRunnable(h, ctx, form("Contents", " ", "Imei", "x"), null)).what);
		// Version "1" gets what 1 with a map whose type is "2"; version "2" gets -1.
		m = next(new CheckVersionRunnbale(h, ctx, "i", "1"));
		assertEquals(1, m.what);
		assertEquals("2", ((Map<?, ?>) m.obj).get("type"));
		assertEquals(-1, next(new CheckVersionRunnbale(h, ctx, "i", "2")).what);

		String url = HttpHelper.URL_PushDetail;
		// Binding port 0 and closing the socket leaves a port with nothing listening, so the
		// detail request cannot connect and must report -1.
		ServerSocket s = new ServerSocket(0);
		HttpHelper.URL_PushDetail = "http://127.0.0.1:" + s.getLocalPort() + "/";
		s.close();
		try {
			assertEquals(-1, next(new PushNewsDetailRunnable(h, "1003")).what);
		} finally {
			HttpHelper.URL_PushDetail = url;
		}
	}
}
