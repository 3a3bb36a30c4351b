/*
 * Lists the child columns of the parent column `classid` as one image per row, loaded from
 * `COLUMN_URI`. The first load result decides whether `loadData` is asked for a full load. Tapping
 * a row opens `ListShowActivity` with that column's name, IDs, typeid, url and `isLun` flag.
 * Dividers are removed once the activity exists, and pull-to-refresh is switched off on every
 * resume.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calvivio.dangzheng.Fragment.PullRefreshListFragmentImpl;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;

public class NewsListFragment0219 extends PullRefreshListFragmentImpl {

	TextView tv_page;

	@Override
	protected void initListLoader() {
		// The loader ID is `classid` parsed as an int, so a non-numeric `classid` throws here.
		mActivity.getSupportLoaderManager().initLoader(
				Integer.parseInt(classid), null,
				new LoaderManager.LoaderCallbacks<Cursor>() {

					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						CursorLoader cursorLoader = new CursorLoader(mActivity,
								DZContentProvider.COLUMN_URI, null,
								"parentId =?", new String[] { classid }, null);
						return cursorLoader;
					}

					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor cursor) {
						listAdapter.swapCursor(cursor);
						listAdapter.notifyDataSetChanged();
						// Only the first result triggers `loadData`. The argument is true when the
						// cursor is null or has no rows, and false otherwise.
						if (initDataLoad) {
							initDataLoad = false;
							if (cursor != null && cursor.getCount() != 0) {
								loadData(false);
							} else {
								loadData(true);
							}
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
						listAdapter.swapCursor(null);
					}
				});
	}

	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return null;
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		// Binds only the `imgUrl` column to the row's image view. No title is shown.
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(
				getActivity(), R.layout.item0228, null, new String[] { "imgUrl" }, new int[] {// 要显示的view的id
						R.id.tv_item0228_img }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, CachePath, true, 0,
				0);
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count header views first, so subtracting them gives the cursor row. For
		// example, with one header a tap at position 3 reads row 2.
		position = position - listview.getHeaderViewsCount();
		Cursor cur = (Cursor) listAdapter.getItem(position);

		Intent mintent = new Intent();

		// Unlike the grid fragment, this always opens `ListShowActivity` whatever the typeid. It
		// also adds the column's `isLun` value as the int extra `islun`.
		mintent.setClass(getActivity(), ListShowActivity.class);

		mintent.putExtra("columnname",
				cur.getString(cur.getColumnIndex("columnName")));

		String menuId = cur.getString(cur.getColumnIndex("columnId"));
		Log.i(">>", String.valueOf(menuId));
		Log.i(">>", String.valueOf(cur.getString(cur.getColumnIndex("dataurl"))));

		mintent.putExtra("menuId", cur.getString(cur.getColumnIndex("columnId")));

		mintent.putExtra("RemoteID",
				cur.getString(cur.getColumnIndex("columnId")));
		mintent.putExtra("typeid", cur.getString(cur.getColumnIndex("typeid")));

		mintent.putExtra("url", cur.getString(cur.getColumnIndex("dataurl")));
		mintent.putExtra("islun", cur.getInt(cur.getColumnIndex("isLun")));

		getActivity().startActivity(mintent);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The divider is cleared here, after `super.onActivityCreated`, where `listview` is
		// already set.
		listview.setDivider(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so pull-to-refresh stays off even if it was enabled elsewhere
		// meanwhile.
		mPullRefreshListView.setPullToRefreshEnabled(false);
	}

}
