/*
 * Helpers the Robolectric tests share: one NewsServer per JVM on the port from the newsserver.port
 * property (8099 if unset), a one-menu page loader, a synthetic pull gesture, a media-store row,
 * an observer count, and a polling wait that drains the main looper before every probe.
 */
package com.calvivio;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.beian.thread.Format0232DataRunnbale;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the news server's stand-in on this machine, and waiting on the main looper. */
public final class TestSupport {

	private static NewsServer server;

	private TestSupport() {
	}

	/** The stand-in on the port BaseContant.appurl points at; started once per test run. */
	public static synchronized NewsServer server() throws IOException {
		if (server == null) {
			server = NewsServer.start(Integer.getInteger("newsserver.port", 8099));
		}
		return server;
	}

	/** Loads page 1 of a menu's articles from the stand-in into the provider, as the app's lists do. */
	public static void loadMenu(String menuId) throws IOException {
		server();
		// run() is called directly rather than on a new thread, so its work happens on the test
		// thread before loadMenu returns.
		new Format0232DataRunnbale(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication(), "imei",
				Settings.getInstance().AREA_CODE, menuId, "10", "1").run();
	}

	/** Drags a pull-to-refresh list down and lets go, as a user does. */
	public static void pullDown(View list) {
		// Pairs of action and y: down at 10, moves to 100 and 400, up at 400, which is a 390-pixel
		// downward drag at x 50.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		}
	}

	/**
	 * A media store's answer for one picture at path: the asked columns, or else all of them with
	 * the path not second.
	 */
	public static Cursor mediaRow(String[] projection, String path) {
		// Every column gets the file name except _data, which gets the whole path, so a null
		// projection with /a/b.jpg gives the row (b.jpg, b.jpg, /a/b.jpg).
		MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[] { "_id", "_display_name", "_data" });
		MatrixCursor.RowBuilder row = c.newRow();
		for (String col : c.getColumnNames()) {
			row.add("_data".equals(col) ? path : new File(path).getName());
		}
		return c;
	}

	/** How many content observers watch uri: one per open loader cursor on it. */
	public static int observers(Uri uri) {
		return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(uri).size();
	}

	/** Runs the main looper until the probe answers non-null (or true), or the time is up. */
	public static <T> T waitFor(Callable<T> probe, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = probe.call();
			// FALSE counts as not ready, just like null, so a Boolean probe yields TRUE or null;
			// after the deadline passes the probe still runs once more before null is returned.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			if (System.currentTimeMillis() > end) {
				return null;
			}
			Thread.sleep(50);
		}
	}
}
