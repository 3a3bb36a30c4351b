package com.calvivio.lndangzheng.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calvivio.dangzheng.fjfuan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers the new version described by desc; on 更新 downloads the package at url with a progress
 * dialog and hands it to the package installer.
 */
public class UpdateManager {
	private final Context mContext;
	private final String mUrl;
	private final String mDesc;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ProgressDialog mProgressDialog;

	public UpdateManager(Context context, String url, String desc) {
		mContext = context;
		mUrl = url;
		mDesc = desc;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.update_dialog_title)
				.setMessage(mDesc)
				.setPositiveButton(R.string.update_dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton(R.string.update_dialog_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void showDownloadDialog() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(R.string.update_downloading);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		File dir = mContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		final File apk = new File(dir, "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (length > 0) {
						final int progress = (int) (done * 100 / length);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgressDialog.setProgress(progress);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					install(apk);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressDialog.dismiss();
					Toast.makeText(mContext, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
