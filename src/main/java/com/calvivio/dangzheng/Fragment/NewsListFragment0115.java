/*
 * Overrides only the list adapter of PullRefreshListFragmentImpl, so loading, paging and taps
 * behave as in the base list.
 */
package com.calvivio.dangzheng.Fragment;

import android.support.v4.widget.CursorAdapter;

import com.calvivio.dangzheng.fjfuan.R;
import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;

/**
 * A column's article list whose rows show the article picture beside title, source and date.
 */
public class NewsListFragment0115 extends PullRefreshListFragmentImpl {

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		// The dimensions come back as float pixels, and the cast drops the fraction before they
		// size the row images.
		int imgHeight = (int) mActivity.getResources().getDimension(R.dimen.img_height);
		int imgWidth = (int) mActivity.getResources().getDimension(R.dimen.img_width);
		// Source columns and target views pair up by position: imgUrl goes to the image, resName
		// to the title, and Source and publishDate to the last two views. The adapter starts with
		// no cursor until the list loader swaps one in.
		return new ECFSimpleCursorAdapter(mActivity, R.layout.item_0132, null,
				new String[] { "imgUrl", "resName", "Source", "publishDate" },
				new int[] { R.id.item0132_img, R.id.item0132_title, R.id.item0132_source, R.id.item0132_date },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, CachePath, true, imgWidth, imgHeight);
	}
}
