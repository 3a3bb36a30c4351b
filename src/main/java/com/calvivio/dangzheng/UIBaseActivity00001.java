/*
 * FragmentActivity base for screens with one fragment container. onCreate registers the
 * application context and keeps mContext, initHead binds the header once the content view is set,
 * and changeFragment and initFragment put fragments into R.id.simple_fragment. One progress dialog
 * is reused across showProgress calls.
 */
package com.calvivio.dangzheng;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.dangzheng.fjfuan.R;
import com.olive.commonframework.util.ActivityManager;

/**
 * Base of the fragment screens: a title header, fragment switching in a container, toasts, alert
 * dialogs and a progress dialog.
 */
public class UIBaseActivity00001 extends FragmentActivity {

	protected Context mContext;
	protected TextView mTop_main_text;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityManager.getInstance().setApplicationContext(getApplicationContext());
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * Binds the header of the current content view: its title text and a back button that closes
	 * the screen.
	 */
	public void initHead(int choice) {
		// Needs setContentView to have run first, since both views are looked up in the current
		// layout; when there is no back view, no button is bound.
		mTop_main_text = (TextView) findViewById(R.id.textBack);
		View back = findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void showProgress() {
		// Created on first use and reused afterwards, so repeated calls show the same dialog.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(getString(R.string.base_loading));
		}
		mProgressDialog.show();
	}

	protected void dismissProgress() {
		// Does nothing when no dialog was ever made or when it is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void changeFragment(Fragment f) {
		changeFragment(f, R.id.simple_fragment, false);
	}

	/**
	 * Puts the fragment into the container: added on top of what is there when add is true,
	 * replacing it otherwise.
	 */
	public void changeFragment(Fragment f, int containerId, boolean add) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (add) {
			// add stacks the new fragment over any fragment already in the container; replace
			// removes the old ones first.
			ft.add(containerId, f);
		} else {
			ft.replace(containerId, f);
		}
		// commit is carried out later on the main thread, and it throws IllegalStateException when
		// called after the activity has saved its state.
		ft.commit();
	}

	/**
	 * For a screen's first fragment, which is added to simple_fragment rather than replacing
	 * anything.
	 */
	public void initFragment(Fragment f) {
		changeFragment(f, R.id.simple_fragment, true);
	}

	protected void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	public void showAlertDialog(String msg) {
		// With a null listener, the OK button just closes the dialog.
		new AlertDialog.Builder(mContext).setTitle(R.string.base_dialog_title).setMessage(msg)
				.setPositiveButton(R.string.btn_OK, null).create().show();
	}

	public void showAlertDialog(String msg, String okMsg, String cancelMsg,
			DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick) {
		// Each button closes the dialog after its listener runs.
		new AlertDialog.Builder(mContext).setTitle(R.string.base_dialog_title).setMessage(msg)
				.setNegativeButton(cancelMsg, cancelClick)
				.setPositiveButton(okMsg, okClick).create().show();
	}
}
