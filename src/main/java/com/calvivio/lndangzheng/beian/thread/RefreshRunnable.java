/*
 * Waits three seconds on the running thread and then sends code 0; if the sleep is interrupted, no
 * message is sent.
 */
package com.calvivio.lndangzheng.beian.thread;

import android.os.Handler;

import com.olive.tools.android.BaseRunnable;

/**刷新*/
public class RefreshRunnable extends BaseRunnable {
		
		public RefreshRunnable(Handler mHandler) { 
			super(mHandler);
		}

		@Override
		public void run() {
			try {
				Thread.sleep(3000);
				sendMessage(0, null);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

}
