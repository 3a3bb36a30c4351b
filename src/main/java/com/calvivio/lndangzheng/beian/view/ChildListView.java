package com.calvivio.lndangzheng.beian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list inside a list row: it measures to the height of all its rows instead of scrolling.
 */
public class ChildListView extends ListView {

	public ChildListView(Context context) {
		super(context);
	}

	public ChildListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
