/*
 * Supplies a plain ListView to PullToRefreshBase and decides, from the list's scroll position,
 * when a pull may begin; setAdapter passes straight through to the inner list.
 */
package com.calvivio.dangzheng.pulltorefresh.librabry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh wrapper around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Built without the attributes, so XML attributes apply to the wrapper layout, not the
		// inner list.
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getRefreshableView();
		// An empty list is always at its top.
		if (list.getChildCount() == 0) {
			return true;
		}
		View first = list.getChildAt(0);
		// Ready only when the first adapter row is shown and its top has not scrolled above the
		// list's top padding.
		return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}
}
