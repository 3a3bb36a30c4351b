/*
 * Inflates fragment_mark without a parent and keeps it in contentView for getCurrentView;
 * newInstance attaches the given bundle as arguments.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjfuan.R;

public class MarkFragment extends BaseFragment {

	protected View contentView;

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_mark, null);
		return contentView;
	}

	public static MarkFragment newInstance(Bundle bundle) {
		MarkFragment f = new MarkFragment();
		f.setArguments(bundle);
		return f;
	}

	public View getCurrentView() {
		return contentView;
	}
}
