/*
 * Builds a tabbed pager from content provider rows whose parentId equals the "menuId" argument:
 * each row gives a tab title and a child fragment made by FragmentFactory from its typeid.
 * onCreate builds TITLE and fragmentList, and onCreateView inflates the layout once and calls
 * initView to connect a TabPageIndicatorAdapter, the ViewPager and the TabPageIndicator. With no
 * arguments both lists stay null.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.olive.widget.R;
import com.olive.widget.viewpagerindicator.TabPageIndicator;
import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.lndangzheng.beian.adapter.TabPageIndicatorAdapter;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 基于ViewPager的样式Fragment
 * </p>
 * 
 */
public class ViewPagerStyleFragment extends Fragment {
	private String[] TITLE;
	private View myView;
	private List<Fragment> fragmentList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();

		if (bundle != null) {
			fragmentList = new ArrayList<Fragment>();

			Cursor mCursor = getActivity()
					.getContentResolver()
					.query(BAContentProvider.COLUMN_URI, null, "parentId = ?",
							new String[] { bundle.getString("menuId") }, null);
			System.out.println("mCursor.count" + mCursor.getCount());
			// The array is sized to the row count and filled in cursor order, so TITLE[i] is the
			// title of fragmentList.get(i).
			TITLE = new String[mCursor.getCount()];
			// 循环取出频道
			int i = 0;
			if (mCursor != null && mCursor.moveToFirst()) {

				while (!mCursor.isAfterLast()) {
					int id = mCursor.getInt(mCursor
							.getColumnIndex("columnId"));
					String cname = mCursor
							.getString(mCursor
									.getColumnIndex("columnName"));
					TITLE[i++] = cname;
					String mtype = mCursor.getString(mCursor
							.getColumnIndex("typeid"));

					// Each child gets its own columnId as "menuId", plus its name, data URL and
					// isLun flag from the row.
					Bundle b = new Bundle();
					b.putString("menuId", id + "");
					b.putString("columnname", cname);
					b.putString("url", mCursor.getString(mCursor
							.getColumnIndex("dataurl")));
					b.putInt("isLun", mCursor.getInt(mCursor
							.getColumnIndex("isLun")));
					fragmentList.add(FragmentFactory.getInstance()
							.createFragment(getActivity(), mtype, b));

					mCursor.moveToNext();
				}
			}
			mCursor.close();

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and reused when the fragment's view is recreated, so initView
		// does not run again.
		if (myView == null) {
			myView = inflater.inflate(R.layout.fragment_main, container, false);
			initView();
		}
		return myView;
	}

	public void initView() {

		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
				this.getChildFragmentManager(), TITLE, fragmentList);

		// The layout comes from the widget library's R, but these view ids come from the app's R.
		ViewPager pager = (ViewPager) myView.findViewById(com.calvivio.dangzheng.fjfuan.R.id.pager_main);
		pager.setAdapter(adapter);

		TabPageIndicator indicator = (TabPageIndicator) myView
				.findViewById(com.calvivio.dangzheng.fjfuan.R.id.indicator_main);
		indicator.setViewPager(pager);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
