/*
 * Watches the list adapter that the base class builds and hands each new row count to
 * refreshCount. That method is empty here, so a subclass overrides it to react.
 */
package com.calvivio.dangzheng.Fragment;

import android.database.DataSetObserver;
import android.view.View;

/**
 * A column's article list that reports its row count through refreshCount whenever the rows
 * change.
 */
public class ResListWithColumnIDFragment extends PullRefreshListFragmentImpl {

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Must come after super.initView, which creates listAdapter. onChanged fires when the
		// cursor is swapped or notifyDataSetChanged runs, and onInvalidated reports 0.
		listAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshCount(listAdapter.getCount());
			}

			@Override
			public void onInvalidated() {
				refreshCount(0);
			}
		});
	}

	/**
	 * Called with the number of rows the list now shows.
	 */
	public void refreshCount(int count) {
	}
}
