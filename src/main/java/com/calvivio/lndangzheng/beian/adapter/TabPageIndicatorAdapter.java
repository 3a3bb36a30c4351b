package com.calvivio.lndangzheng.beian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a tabbed column: one fragment per child column, titled for the TabPageIndicator.
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
	private final String[] titles;
	private final List<Fragment> fragments;

	public TabPageIndicatorAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
