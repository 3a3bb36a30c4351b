/*
 * Base for plain Activity screens. On create it registers the application context with
 * ActivityManager and keeps this activity as mContext for toasts. The footer methods match the
 * list footer the fragments use: getFootView makes one, and changeFootViewState switches it
 * between loading and "load more".
 */
package com.calvivio.dangzheng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.dangzheng.fjfuan.R;
import com.olive.commonframework.util.ActivityManager;

/**
 * Base of the plain screens: keeps the context, shows toasts and builds the list "load more" footer.
 */
public class UIBaseActivity extends Activity {

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Done before super.onCreate, so the context is registered before the rest of the
		// activity's creation runs.
		ActivityManager.getInstance().setApplicationContext(getApplicationContext());
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public View getFootView() {
		// Inflated without a parent; the caller adds it to its list.
		return LayoutInflater.from(this).inflate(R.layout.listview_footview, null);
	}

	/**
	 * Expects a view from getFootView or from the same layout, since other views lack the tip and
	 * the bar. Unlike the fragment's version, it keeps no loading flag.
	 */
	public void changeFootViewState(View footView, boolean isloading) {
		TextView tip = (TextView) footView.findViewById(R.id.tv_footview_tip);
		ProgressBar bar = (ProgressBar) footView.findViewById(R.id.probar_footview);
		if (isloading) {
			tip.setText(R.string.footview_loading);
			bar.setVisibility(View.VISIBLE);
		} else {
			tip.setText(R.string.footview_load_more);
			bar.setVisibility(View.GONE);
		}
	}
}
