/*
 * Base activity that gives screens a shared header, progress-bar toggling, fragment switching into
 * the R.id.simple_fragment container, toasts, alert dialogs titled 提示 and analytics pause/resume
 * reporting. A subclass sets its layout first and then calls one of the initHead overloads. Each
 * overload looks up the header views by id, hides the home and texttq views, and makes the back
 * arrow finish the activity. mListHandler turns a what=1 message carrying a Map with "url" and
 * "desc" into a new UpdateManager and starts its update check.
 */
package com.calvivio.lndangzheng;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.olive.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.UIBaseActivity00001;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.beian.thread.CheckVersionRunnbale;
import com.calvivio.lndangzheng.utils.UpdateManager;

import java.util.Map;

public class UINineBaseActivity extends UIBaseActivity00001 {

	/**
	 * 进度条
	 */
	protected ProgressBar mProgressBar = null;
	protected ImageView mImageBack = null;
	protected TextView mActivityTitle = null;
	protected ImageView mImageHome = null;

	protected LinearLayout ll_load;
	protected LinearLayout ll_pb;
	protected ImageView img_divide;

	protected HandyView handyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化头
	 */
	@Override
	public void initHead(int choice) {
		// The choice argument is not read and no title is set here. Every lookup assumes
		// setContentView already ran with a layout holding these ids, since a missing view makes
		// the following calls throw NullPointerException.
		View headView = findViewById(R.id.layout_yx_head);
		headView.setBackgroundColor(Color.parseColor("#f9f9f9"));
		mTop_main_text =  (TextView) findViewById(R.id.textBack);
		mImageBack = (ImageView) findViewById(R.id.back);
		TextView texttq = (TextView) findViewById(R.id.texttq);
		texttq.setVisibility(View.GONE);
		mImageHome = (ImageView) findViewById(R.id.home);
		mImageHome.setVisibility(View.GONE);
		mImageHome.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		// This drawable comes from com.calvivio.dz.R, while the String overload takes its back icon
		// from this package's R.
		mImageBack.setImageResource(com.calvivio.dz.R.drawable.blue_back_arrow);
		mImageBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Built during field initialization, so it binds to the looper of the thread creating the
	 * activity, normally the main thread. handleMessage can therefore touch views even when a
	 * worker thread sends the message.
	 */
	protected Handler mListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Both map entries must be present: a missing "url" or "desc" makes toString
				// throw. Each such message replaces the previous UpdateManager.
				mUpdateManager = new UpdateManager(UINineBaseActivity.this,
						map.get("url").toString(), map.get("desc").toString());
				mUpdateManager.checkUpdateInfo();
				break;
			default:
				break;
			}
		}
	};

	private UpdateManager mUpdateManager;
	CheckVersionRunnbale check;

	/**
	 * 初始化头
	 */
	public void initHead(String title) {
		// Same lookups as the int overload, but the header background is left as the layout
		// defines it. The back icon comes from this package's R, and the given title is shown.
		mTop_main_text = (TextView) findViewById(R.id.textBack);
		mImageBack = (ImageView) findViewById(R.id.back);
		TextView texttq = (TextView) findViewById(R.id.texttq);
		texttq.setVisibility(View.GONE);
		mImageHome = (ImageView) findViewById(R.id.home);
		mImageHome.setVisibility(View.GONE);
		mImageHome.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		mImageBack.setImageResource(R.drawable.back_arrows);
		mImageBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		mTop_main_text.setText(title);
	}

	/**
	 * 显示进度条
	 */
	@Override
	protected void showProgress() {
		// The null check lets screens without a progress bar call this freely; nothing happens
		// then.
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 关闭进度条
	 */
	protected void dismissProgress() {
		if (mProgressBar != null) {
			// INVISIBLE keeps the bar's space in the layout, so hiding it does not shift
			// neighboring views.
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 切换Fragment
	 */
	@Override
	public void changeFragment(Fragment f) {
		// changeFragmentForClearTop makes this exact call with false; only initFragment passes
		// true.
		changeFragment(f, R.id.simple_fragment, false);
	}

	/**
	 * 清除fragment 切换frament 
	 */
	 public void changeFragmentForClearTop(Fragment f){ 
		 changeFragment(f, 
		 R.id.simple_fragment, false);
	 }

	/**
	 * 添加Fragment
	 */
	@Override
	public void initFragment(Fragment f) {
		changeFragment(f, R.id.simple_fragment, true);
	}

	/**
	 * 显示Toast
	 */
	@Override
	protected void showToast(String msg) {
		// Uses mContext, while the int overload uses the application context and resolves msg as a
		// string resource id.
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(mContext);
	}

	/**
	 * 初始化控件的接口,子类实现
	 */
	protected void initComponent() {
	}

	/**
	 * 显示Toast 接口
	 */
	@Override
	public void showToast(int msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 普通提示(带确定)
	 */
	@Override
	public void showAlertDialog(String msg) {
		// Single-button form: 确定 only dismisses the dialog and gives the caller no callback.
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * 普通提示 (确定/取消)
	 */
	public void showAlertDialog(String msg,
			DialogInterface.OnClickListener click) {
		// Cancel just dismisses; what confirmation does is left entirely to the caller's click
		// listener.
		new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage(msg)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("确定", click).create().show();
	}

	/**
	 * 普通提示(自定义确定与取消信息)
	 */
	@Override
	public void showAlertDialog(String msg, String okMsg, String cancelMsg,
			DialogInterface.OnClickListener okClick,
			DialogInterface.OnClickListener cancelClick) {
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg)
				.setNegativeButton(cancelMsg, cancelClick)
				.setPositiveButton(okMsg, okClick).create().show();
	}

	/**
	 * 普通提示(自定义确定/中/取消)
	 */
	public void showAlertDialog(String msg, String okMsg, String midMsg,
			String cancelMsg, DialogInterface.OnClickListener okClick,
			DialogInterface.OnClickListener midClick,
			DialogInterface.OnClickListener cancelClick) {
		// Android places neutral, negative and positive buttons by their role, not by the order of
		// these setter calls.
		new AlertDialog.Builder(mContext).setTitle("提示").setMessage(msg)
				.setNeutralButton(midMsg, midClick)
				.setNegativeButton(cancelMsg, cancelClick)
				.setPositiveButton(okMsg, okClick).create().show();
	}

}
