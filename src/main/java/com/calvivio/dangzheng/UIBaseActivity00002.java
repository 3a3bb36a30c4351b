/*
 * Gives the screens built on it a shared start: onCreate hands the application context to
 * ActivityManager and keeps the activity as mContext, and initHead later finds the HandyView title
 * bar and sets its middle text. initHead must run after the subclass has called setContentView
 * with a layout containing hv_handyview, or findViewById has nothing to return.
 */
package com.calvivio.dangzheng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.view.HandyView;
import com.olive.commonframework.util.ActivityManager;

/**
 * Base of the screens whose title bar is a HandyView with the id hv_handyview.
 */
public class UIBaseActivity00002 extends Activity {

	protected Context mContext;
	protected HandyView handyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so ActivityManager already has the application context while
		// the framework restores saved state.
		ActivityManager.getInstance().setApplicationContext(getApplicationContext());
		super.onCreate(savedInstanceState);
		// Kept for subclasses that need a Context reference; it is the activity itself, not the
		// application context.
		mContext = this;
	}

	public void initHead(String title) {
		handyView = (HandyView) findViewById(R.id.hv_handyview);
		handyView.setMiddleViewText(title);
	}
}
