// Small working stand-in for the vendor widget pack (com.olive.widget.viewpagerindicator): a
// horizontally scrolling row of tabs, one per page title of a ViewPager's adapter. Tapping a tab
// selects its page, and the tab of the selected page is highlighted and scrolled into view.
package com.olive.widget.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int SELECTED_COLOR = 0xFFC8161D;

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** Builds the tabs from the pager's adapter and follows its page changes. */
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		mTabLayout.removeAllViews();
		PagerAdapter adapter = view.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			mTabLayout.addView(newTab(i, title == null ? "" : title),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
		}
		selectTab(view.getCurrentItem());
	}

	private TextView newTab(final int index, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int h = dp(16);
		int v = dp(10);
		tab.setPadding(h, v, h, v);
		tab.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { SELECTED_COLOR, Color.DKGRAY }));
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(0x1AC8161D));
		background.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		tab.setBackgroundDrawable(background);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
			}
		});
		return tab;
	}

	private void selectTab(int index) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setSelected(i == index);
		}
		if (index >= 0 && index < mTabLayout.getChildCount()) {
			final View tab = mTabLayout.getChildAt(index);
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
