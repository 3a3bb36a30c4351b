// Small working stand-in for the vendor "Olive" toolkit (com.olive.tools.android): worker job base
// that posts its results to a Handler.
package com.olive.tools.android;

import android.os.Handler;

public abstract class BaseRunnable implements Runnable {

	private final Handler mHandler;
	private volatile boolean mStopped;

	public BaseRunnable(Handler handler) {
		mHandler = handler;
	}

	/** Posts what and obj to the handler, unless stop() was called. */
	public void sendMessage(int what, Object obj) {
		if (mStopped || mHandler == null) {
			return;
		}
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	public void stop() {
		mStopped = true;
	}
}
