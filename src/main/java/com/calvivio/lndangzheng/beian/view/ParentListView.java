/*
 * Pull-to-refresh list view that adds nothing of its own; its one constructor only forwards the
 * context and XML attributes to the parent.
 */
package com.calvivio.lndangzheng.beian.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calvivio.dangzheng.pulltorefresh.librabry.PullToRefreshListView;

public class ParentListView extends PullToRefreshListView{

	public ParentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
