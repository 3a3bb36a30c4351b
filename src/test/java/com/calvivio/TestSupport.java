package com.calvivio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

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

	/** Runs the main looper until the probe answers non-null (or true), or the time is up. */
	public static <T> T waitFor(Callable<T> probe, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = probe.call();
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
