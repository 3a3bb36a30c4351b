/*
 * Shows a column screen built from two FragmentFactory fragments that share one Bundle copied from
 * the launch extras. initFragment places the body fragment, type "9903" when the isVideo extra is
 * true and "9901" otherwise, and a "9902" fragment goes into layout_yx_head. Activity results are
 * also passed to the social-share SSO handler so sign-in flows started from this screen can
 * finish.
 */
package com.calvivio.lndangzheng.beian.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.UINineBaseActivity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class NewsRedActivity extends UINineBaseActivity {
	private FragmentManager fragmentManager;
	protected DisplayMetrics dm;
	LinearLayout simple_fragment;
	private boolean isVideo = false;
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.position_aityall);
		simple_fragment = (LinearLayout) findViewById(R.id.simple_fragment);
		initHead(2);
		fragmentManager = getSupportFragmentManager();
		// The activity must be started with extras; getExtras returns null otherwise and the reads
		// below fail.
		Bundle bundle = this.getIntent().getExtras();
		String name = bundle.getString("columnname");
		String ParentID = bundle.getString("columnid");
		int index = bundle.getInt("index");
		String first = bundle.getString("first");
		String types = bundle.getString("types");
		String type = bundle.getString("type");
		// If these extras are absent, isInvitation defaults to true and isVideo to false.
		boolean isInvitation = bundle.getBoolean("isInvitation", true);
		isVideo = bundle.getBoolean("isVideo", false);
		// The back button finishes the activity only when the "type" extra is "0"; otherwise it
		// keeps the behaviour set up by initHead.
		if (type != null && type.equals("0")) {
			mImageBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewsRedActivity.this.finish();
				}
			});
		}
		mTop_main_text.setText(name);
		Bundle bundles = new Bundle();
		// Extra keys are renamed for the fragments: "columnid" becomes "menuId" and "types"
		// becomes "type".
		bundles.putString("menuId", ParentID);
		bundles.putString("first", first);
		bundles.putInt("index", index);
		bundles.putString("type", types);
		bundles.putBoolean("isInvitation", isInvitation);
		if (isVideo) {
			initFragment(FragmentFactory.getInstance().createFragment(mContext,
					"9903", bundles));
		} else {
			initFragment(FragmentFactory.getInstance().createFragment(mContext,
					"9901", bundles));
		}
		replaceFragment(FragmentFactory.getInstance().createFragment(mContext,
				"9902", bundles));

	}

	/**
	 * Unlike initFragment, this targets layout_yx_head.
	 */
	public void replaceFragment(Fragment fragment) {
		fragmentManager.beginTransaction()
				.replace(R.id.layout_yx_head, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
