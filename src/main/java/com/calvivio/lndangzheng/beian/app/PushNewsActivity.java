package com.calvivio.lndangzheng.beian.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.UINineBaseActivity;
import com.calvivio.lndangzheng.beian.fragment.PushHeadFragment;
import com.calvivio.lndangzheng.beian.fragment.PushNewsDeatailFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * A pushed article opened from its notification: PushHeadFragment (back and share) in layout_yx_head
 * over PushNewsDeatailFragment, both given the extras with the article as "news".
 */
public class PushNewsActivity extends UINineBaseActivity {
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.position_aityall);
		Bundle bundle = getIntent().getExtras();
		initFragment(PushNewsDeatailFragment.getInstance(bundle));
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layout_yx_head, PushHeadFragment.getInstence(bundle)).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
