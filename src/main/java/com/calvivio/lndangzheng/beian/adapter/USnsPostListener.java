/*
 * Share-result callback for the Umeng social SDK. On code 200 it shows a success toast unless the
 * platform name starts with "weixin", then records analytics event "008" with the remote id and a
 * parameter derived from the platform. Any other code shows a failure toast with the code, adding
 * 没有授权 for -101. After every completed share the listener unregisters itself.
 */
package com.calvivio.lndangzheng.beian.adapter;

import android.content.Context;
import android.widget.Toast;

import com.calvivio.dangzheng.uitls.ShareHelper;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class USnsPostListener implements SocializeListeners.SnsPostListener {
	private UMSocialService mController;
	private Context mContext;
	private String remoteid;

	public USnsPostListener(Context context, UMSocialService controller) {
		mContext = context;
		mController = controller;
	}
	
	public USnsPostListener(Context context, UMSocialService controller, String remoteid) {
		this(context, controller);
		// A null remote id becomes an empty string; the two-argument constructor leaves it null.
		this.remoteid = remoteid == null ? "" : remoteid;
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity socializeEntity) {
		String showText;
		if (eCode == 200) {

			if (!platform.toString().startsWith("weixin")) {
				showText = "分享成功.";
				Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
			}

			// 统计分享
			AnalyticsUtils.setEvent(
					mContext,
					"008",remoteid,
					ShareHelper.getServiceParmByTag(platform
							.toString()));
		} else {
			String eMsg = "";
			if (eCode == -101) {
				eMsg = "没有授权";
			}
			showText = "分享失败[" + eCode + "] " + eMsg;
			Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
		}
		// Runs on success and failure alike, so the listener reports only one share per
		// registration.
		mController.getConfig().unregisterListener(this);
	}
}
