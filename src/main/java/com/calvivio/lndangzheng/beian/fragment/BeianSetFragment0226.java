/*
 * Builds the settings screen and sends each row tap to an action: sharing the app, clearing the
 * cache directory, checking for a new version, or opening the feedback, favourites, about and
 * guide screens. The inflated view is kept in a field, so later calls reuse it and look up the
 * rows only once. Cache clearing and the version check share the one progressDialog field. The
 * version check runs on its own thread and reports back through mListHandler, which closes that
 * dialog and then shows either an update prompt or a toast.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.tools.FileUtility;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.StorageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.Help;
import com.calvivio.lndangzheng.beian.app.MyCellActivity;
import com.calvivio.lndangzheng.beian.app.SetFeedbackActivity;
import com.calvivio.lndangzheng.beian.thread.CheckVersionRunnbale;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.calvivio.lndangzheng.utils.ShareConfig;
import com.calvivio.lndangzheng.utils.UpdateManager;

import java.util.Map;

/**
 * 设置fragment
 * 
 */
public class BeianSetFragment0226 extends BaseFragment implements View.OnClickListener{

	/**
	 * Root view, kept across view re-creation; it is null until the first onCreateViewSafe call.
	 */
	View myView;

	LinearLayout linear_share;
	LinearLayout linear_clear;
	LinearLayout linear_update;
	LinearLayout linear_feedback;
	LinearLayout linear_about;
	LinearLayout xianyou_set_linear_collect;	
	LinearLayout linear_guide;
	
	TextView tv_version;
	
	/**
	 * Current version-check task; each new check tells this one to stop before replacing it.
	 */
	CheckVersionRunnbale check;
	String title;
	// 更新管理器
	private UpdateManager mUpdateManager;

	/**
	 * Shared by the cache-clean and version-check dialogs; mListHandler dismisses whichever one
	 * was created last.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Filled in on first view creation; HcClean deletes the contents of this directory.
	 */
	String CachePath = "";

	/** 初始化序列 **/
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and wires the views; later calls return the same tree with
		// its listeners already set.
		if (myView == null) {
			myView = inflater.inflate(R.layout.xianyou_set_fragment,
					container, false);
			findViews();
			CachePath = StorageUtils.getOwnCacheDirectory(getActivity(),
					"/CachePath/").getPath();

		}
		return myView;
	}

	// 界面视图的初始化
	private void findViews() {

		linear_share = (LinearLayout) myView
				.findViewById(R.id.xianyou_set_linear_share);
		linear_clear = (LinearLayout) myView
				.findViewById(R.id.xianyou_set_linear_clear);
		linear_update = (LinearLayout) myView
				.findViewById(R.id.xianyou_set_linear_update);
		linear_feedback = (LinearLayout) myView
				.findViewById(R.id.xianyou_set_linear_feedback);
		linear_about = (LinearLayout) myView
				.findViewById(R.id.xianyou_set_linear_about);
		xianyou_set_linear_collect = (LinearLayout) myView
				.findViewById(R.id.xianyou_set_linear_collect);	
		linear_guide = (LinearLayout) myView
				.findViewById(R.id.xianyou_set_linear_guide);	
		// The guide row still gets a click listener below, but it stays hidden.
		linear_guide.setVisibility(View.GONE);
		tv_version = (TextView) myView.findViewById(R.id.xianyou_set_tv_version);
		tv_version.setText(CommonHelper.getPackageInfo(getActivity()).versionName);
		setOnClicks(linear_share, linear_clear,linear_update, linear_feedback,linear_about,linear_guide,
				xianyou_set_linear_collect);

	}

	/**
	 * Registers this fragment as the listener for each given view; onClick then tells them apart
	 * by view id.
	 */
	private void setOnClicks(View... views) {
		for (View mview : views) {
			mview.setOnClickListener(this);
		}
	}

	/** 点击事件处理 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享给朋友
		case R.id.xianyou_set_linear_share:

			configSso();
			break;

		// 清理缓存
		case R.id.xianyou_set_linear_clear:
			HcClean();

			break;
		// 版本升级
		case R.id.xianyou_set_linear_update:
			VersionUpdate();
			break;

		// 意见反馈
		case R.id.xianyou_set_linear_feedback:
			startActivity(new Intent(getActivity(), SetFeedbackActivity.class));
			break;
		// 我的收藏
		case R.id.xianyou_set_linear_collect:
			// Any exception while starting the favourites screen is swallowed, so on failure the
			// user stays on this screen.
			try{
				Intent mycollect = new Intent(getActivity(), MyCellActivity.class);
				mycollect.putExtra("columnname", "我的收藏");
				mycollect.putExtra("typeid", "9904");
				getActivity().startActivity(mycollect);
			}catch(Exception e){
				
			}
			break;
		// 关于我们
		case R.id.xianyou_set_linear_about:
			Intent aboutIntent = new Intent(getActivity(), MyCellActivity.class);
			aboutIntent.putExtra("columnname", "关于我们");
			aboutIntent.putExtra("menuId", "1");
			aboutIntent.putExtra("RemoteID", "1");
			aboutIntent.putExtra("typeid", "9805");
			// The about page URL is the app base URL, then the page name, then the configured area
			// code as the areaid query parameter.
			aboutIntent.putExtra("url", BaseContant.appurl+"aboutus.aspx?areaid="+DZSettings.getInstance().AREA_CODE);
			getActivity().startActivity(aboutIntent);
			break;
		case R.id.xianyou_set_linear_guide:
			startActivity(new Intent(getActivity(), Help.class));
			break;
		default:
			break;
		}
	}

	// 清理缓存
	private void HcClean() {

		progressDialog = new ProgressDialog(getActivity(),R.style.CleanDialog);
		WindowManager.LayoutParams params=progressDialog.getWindow().getAttributes();
		// With top-right gravity, params.y pushes the dialog 100 pixels down from the top edge.
		params.y=100;
		progressDialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);		
		progressDialog.getWindow().setAttributes(params);	
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setContentView(R.layout.cleanloading);

		final TextView clean_text = (TextView) progressDialog
				.findViewById(R.id.tv_clean);
		final ImageView clean_img = (ImageView) progressDialog.findViewById(R.id.img_clean);
		clean_text.setText("清理中...");

		// The image's background in the cleanloading layout must be an AnimationDrawable, or this
		// cast throws.
		final AnimationDrawable animationDrawable = (AnimationDrawable) clean_img.getBackground();
		if(!animationDrawable.isRunning())
			animationDrawable.start();
		// Deletion runs synchronously on the calling thread before the delays start, so the text
		// changes below only control timing.
		FileUtility.delDir(CachePath, false);
		FileUtility.getFileSizeMB(CachePath);
		FileUtility.getFileSizeKB(CachePath);
		
		// Shows 清理中 for 3 seconds, then 清理完成 for 1 more second, then stops the animation and
		// closes the dialog, 4 seconds in all.
		new Handler().postDelayed(
				new Runnable() {					
					@Override
					public void run() {
						clean_text.setText("清理完成");
						new Handler().postDelayed(
								new Runnable() {					
									@Override
									public void run() {
										animationDrawable.stop();
										progressDialog.dismiss();
									}									
								}, 1 * 1000);						
					}					
				}, 3 * 1000);			
	}

	// 版本升级 处理
	protected Handler mListHandler = new Handler() {

		// Runs on the thread that created the fragment. A message with what 1 carries a map with
		// url and desc for UpdateManager, and -1 means the app is up to date; any other value only
		// closes the dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A result that arrives after the user left the screen is dropped.
			if (getActivity() == null) {
				return;
			}

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				mUpdateManager = new UpdateManager(getActivity(), map.get("url")
						.toString(), map.get("desc").toString());
				mUpdateManager.checkUpdateInfo();
			} else if (msg.what == -1) {
				showToast("当前已经是最新版本！");
			}
		};
	};

	// 分享应用
	private void configSso() {
		ShareConfig msc = new ShareConfig(getActivity(), null);
		msc.shareApp();
	}

	private static boolean isWXAppInstalledAndSupported(IWXAPI api) {
		if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
			return true;
		} else {
			return false;
		}

	}

	// 版本升级
	private void VersionUpdate() {
		// The installed versionCode is passed to the checker as text, together with the id from
		// getMidNotSecret.
		String versionCode = String.valueOf(CommonHelper.getPackageInfo(
				getActivity()).versionCode);
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		progressDialog.setContentView(R.layout.loadingbar_p);
		TextView tv = (TextView) progressDialog.findViewById(R.id.textView1);
		tv.setText("版本检测中，请稍后...");

		// An earlier check is told to stop before a new one starts, so repeated taps do not leave
		// several checks running under this field.
		if (check != null) {
			check.stop();
		}
		check = new CheckVersionRunnbale(mListHandler, getActivity(),
				CommonHelper.getMidNotSecret(getActivity()), versionCode);
		// The check runs off the main thread and reports through mListHandler, which dismisses the
		// dialog shown above.
		new Thread(check).start();
	}
}
