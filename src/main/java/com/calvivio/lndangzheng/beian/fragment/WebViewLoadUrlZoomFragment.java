/*
 * Loads a link like WebViewLoadUrlFragment but calls setZoomEnable(true) before
 * super.onActivityCreated, so zoom is set before the parent's setup runs.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.os.Bundle;

import com.calvivio.dangzheng.Fragment.WebViewLoadUrlFragment;

/**
 * WEBVIEW 打开一个链接
 */
public class WebViewLoadUrlZoomFragment extends WebViewLoadUrlFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setZoomEnable(true);
		super.onActivityCreated(savedInstanceState);
	}
}
