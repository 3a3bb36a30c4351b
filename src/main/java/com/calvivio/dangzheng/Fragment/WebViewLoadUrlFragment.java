/*
 * Inflates a WebView and a progress view, then in onActivityCreated turns on JavaScript, sets zoom
 * from mZoomEnable, keeps link navigation inside the view and loads the "url" argument. The
 * progress view hides when a page finishes, or right away when no url is given. The WebView is
 * destroyed together with the fragment's view.
 */
package com.calvivio.dangzheng.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivio.dangzheng.fjfuan.R;

/**
 * Shows the page of the "url" argument in a WebView; links open inside it.
 */
public class WebViewLoadUrlFragment extends BaseFragment {

	protected WebView mWebView;
	protected View mLoadingView;
	private boolean mZoomEnable = false;

	/**
	 * Only read in onActivityCreated, so it must be called before then to take effect.
	 */
	protected void setZoomEnable(boolean enable) {
		mZoomEnable = enable;
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webview_load_url, container, false);
		mWebView = (WebView) view.findViewById(R.id.wv_load_url);
		mLoadingView = view.findViewById(R.id.pb_load_url);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(mZoomEnable);
		settings.setBuiltInZoomControls(mZoomEnable);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadingView.setVisibility(View.GONE);
			}
		});
		// Missing arguments, a null url and "" all count as empty.
		String url = getArguments() == null ? null : getArguments().getString("url");
		if (TextUtils.isEmpty(url)) {
			mLoadingView.setVisibility(View.GONE);
		} else {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onDestroyView() {
		// Destroyed before super; if the fragment is shown again, a new view brings a new WebView.
		mWebView.destroy();
		super.onDestroyView();
	}
}
