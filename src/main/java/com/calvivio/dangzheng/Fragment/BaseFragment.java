/*
 * Fragments derived from it get their view from onCreateViewSafe, and onCreateView then passes
 * that same view to initCtrolAndSkin before returning it, so controls can be looked up in it. The
 * host activity is stored on attach for subclasses to use. Toasts and the network check go through
 * getActivity, so they only work while the fragment is attached.
 */
package com.calvivio.dangzheng.Fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvivio.dangzheng.fjfuan.R;

/**
 * Base of the app's fragments: subclasses build their view in onCreateViewSafe and wire it in
 * initCtrolAndSkin; the host activity is kept in mActivity from onAttach on.
 */
public abstract class BaseFragment extends Fragment {

	protected FragmentActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs the host to be a FragmentActivity; any other Activity fails here with a
		// ClassCastException.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = onCreateViewSafe(inflater, container, savedInstanceState);
		initCtrolAndSkin(view);
		return view;
	}

	public abstract View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	/**
	 * Empty hook that runs after onCreateViewSafe, and it runs even when that method returned
	 * null.
	 */
	protected void initCtrolAndSkin(View v) {
	}

	/**
	 * Shown by fragments that call setHasOptionsMenu(true): the font size item.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.base_fragment_options, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	protected void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns false when the connectivity service is missing, when no network is active, or when
	 * the active one is not connected.
	 */
	protected boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
