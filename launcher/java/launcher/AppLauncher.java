/*
 * Starts a local news server on the port from the newsserver.port system property, or 8099 when it
 * is unset. It builds Splash under Robolectric and polls until Splash starts another activity,
 * then builds MainActivity from that intent. Two more waits hold until the home list and the menu
 * grid each have rows, and then the title, the menu column names and each home section's news
 * titles are printed. The server is stopped in a finally block, so a failed wait or cast still
 * shuts it down.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.Splash;
import com.calvivio.lndangzheng.beian.app.MainActivity;
import com.calvivio.lndangzheng.beian.view.ParentListView;
import com.calvivio.lndangzheng.entity.CommonElement;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import newsserver.NewsServer;

/**
 * The program's start on this machine: Robolectric is the app's host. It starts the news server's
 * stand-in, launches the launcher activity Splash, lets start-up run until MainActivity shows, and
 * prints what the main screen then holds. Run through Maven: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/**
	 * Runs the test through JUnit, so the process exits with 0 only when launch passed and with 1
	 * otherwise.
	 */
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		NewsServer server = NewsServer.start(Integer.getInteger("newsserver.port", 8099));
		try {
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			// getNextStartedActivity stays null until Splash starts something, so the probe keeps
			// polling; after 20000 ms waitFor gives up and returns null.
			Intent main = waitFor(() -> shadowOf(splash).getNextStartedActivity(), 20000);
			if (main == null) {
				throw new IllegalStateException("start-up did not open the main screen");
			}
			// Building from the captured intent hands its extras to MainActivity, as if the system
			// had started it.
			MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			ParentListView home = (ParentListView) activity.findViewById(R.id.lv_parent);
			// The probes answer Boolean.TRUE or null, because waitFor treats any non-null value as
			// done.
			waitFor(() -> home.getRefreshableView().getAdapter() != null
					&& home.getRefreshableView().getAdapter().getCount() > 0 ? Boolean.TRUE : null, 20000);
			GridView menu = (GridView) activity.findViewById(R.id.layout_mainleft);
			waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0 ? Boolean.TRUE : null, 20000);

			HandyView head = (HandyView) activity.findViewById(R.id.hv_handyview);
			System.out.println("== " + head.getMiddleView().getText());
			System.out.println("Menu columns:");
			ListAdapter menuAdapter = menu.getAdapter();
			for (int i = 0; i < menuAdapter.getCount(); i++) {
				Cursor c = (Cursor) menuAdapter.getItem(i);
				System.out.println("  " + c.getString(c.getColumnIndex("columnName")));
			}
			System.out.println("Home sections:");
			ListAdapter homeAdapter = home.getRefreshableView().getAdapter();
			for (int i = 0; i < homeAdapter.getCount(); i++) {
				Object item = homeAdapter.getItem(i);
				// Rows that are not CommonElement are skipped, so only sections are printed.
				if (!(item instanceof CommonElement)) {
					continue;
				}
				CommonElement element = (CommonElement) item;
				System.out.println("  [" + element.getCommonColumn().getColumnName() + "]");
				// Hot news, when present, is marked with "*", and the ordinary list with "-".
				if (element.getHotNews() != null) {
					for (CommonNews news : element.getHotNews()) {
						System.out.println("    * " + news.getArtName());
					}
				}
				for (CommonNews news : element.getCommonNewsList()) {
					System.out.println("    - " + news.getArtName());
				}
			}
		} finally {
			server.stop();
		}
	}

	/**
	 * Answers null while the awaited state has not been reached yet.
	 */
	private interface Probe<T> {
		T get();
	}

	/** Runs the main looper until the probe answers, or the time is up. */
	private static <T> T waitFor(Probe<T> probe, long millis) throws InterruptedException {
		// Each round idles the main looper so that messages and loader results posted from
		// background threads get handled, then sleeps 100 ms; with 20000 ms that is about 200
		// rounds before null is returned.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = probe.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		return null;
	}
}
