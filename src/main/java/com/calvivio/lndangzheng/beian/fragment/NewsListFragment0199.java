/*
 * Lists the rows of DZContentProvider whose parentId equals this column's classid, showing only
 * their image. Loader 1111 swaps each delivered cursor into the adapter and keeps it in mCursor.
 * onViewClick opens NewsRedActivity at the tapped position with typeid "99" and the pinned flag
 * off.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.calvivio.dangzheng.Fragment.PullRefreshListFragmentImpl;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;

/**
 * 数字党建列表
 */
public class NewsListFragment0199 extends PullRefreshListFragmentImpl {
    /**
     * The most recent cursor the loader delivered. It is set on each load and kept here for use
     * beyond the adapter.
     */
    protected Cursor mCursor;

    @Override
    protected void initListLoader() {
    	// Loader id 1111 on this fragment's own loader manager, so each column's fragment keeps
    	// its own query.
    	getLoaderManager().initLoader(1111,
    			null, new LoaderManager.LoaderCallbacks<Cursor>() {

    				@Override
    				public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
    					CursorLoader cursorLoader = new CursorLoader(
    							getActivity(), DZContentProvider.RES_URI, null,
    							"parentId= ?", new String[] { classid}, null);
    					return cursorLoader;
    				}

    				@Override
    				public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
    					mCursor = arg1;
    					listAdapter.swapCursor(arg1);

    					listAdapter.notifyDataSetChanged();
    				}

    				@Override
    				public void onLoaderReset(Loader<Cursor> arg0) {
    					listAdapter.swapCursor(null);
    				}

    			});

    }

    @Override
    protected ECFSimpleCursorAdapter initListAdapter() {
        int imgHeight = (int) this.getActivity().getResources().getDimension(R.dimen.res_logo_height);
        int imgWidth = (int) this.getActivity().getResources().getDimension(R.dimen.res_logo_width);
        // Only "imgUrl" is bound, so each row is just an image, sized by the logo dimensions and
        // cached under CachePath.
        ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(getActivity(), R.layout.adapter_list_0199, null, new String[] {
                        "imgUrl" }, new int[] { R.id.iv_img }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, CachePath, true, imgWidth, imgHeight);
        return adapter;
    }

    @Override
    public void onViewClick(View view, int position, Cursor cursor) {
    	// Nothing opens when the cursor is missing, closed or empty, for example before the first
    	// load finishes.
    	if(cursor==null||cursor.isClosed()||cursor.getCount()==0){
    		return;
    	}
    	cursor.moveToPosition(position);
    	Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);// 栏目名称
		bundle.putString("columnid", classid);// 栏目id
		// This list sends typeid "99", while the other lists here send "9901", and it always sends
		// "0" for the pinned flag.
		bundle.putString("typeid", "99");// 栏目类型
		bundle.putString("types", "0");// 是否是置顶内容
		bundle.putInt("index", position);// 所点击的是第几条数据
		 intent.putExtras(bundle);
		getActivity().startActivityFromFragment(NewsListFragment0199.this, intent, -1);
    }
}
