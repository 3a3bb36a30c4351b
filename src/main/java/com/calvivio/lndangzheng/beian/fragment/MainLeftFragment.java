/*
 * Shows a two-column grid of top-level columns loaded from BAContentProvider and reports taps to
 * the host activity through CallBack. The selected position is kept in shared preferences under
 * "beian"/"left_position": a grid row stores its index, the tv_index entry stores -1 and the
 * xinhuaapp button stores -2. Each tap writes that value and refreshes the adapter, and the
 * "mainleft_itemselect" broadcast reads it back to restore the button highlight. The host activity
 * must implement CallBack, because onAttach casts to it, and the receiver and loader are set up
 * once in initView.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.SharePreferenceHelper;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

import java.util.Random;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class MainLeftFragment extends Fragment implements
	LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private View myView;
	private Context mContext;
	GridView mygriview;
	ECFSimpleCursorAdapter mSimpleCursorAdapter;
	TextView xinhuaapp;
	private TextView tv_index;
	String CachePath = "";

	/** 首页面回调事件 */
	private CallBack callBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so later calls return the same view and initView (receiver
		// registration, loader start) runs only on first creation.
		if (myView == null) {
			myView = inflater.inflate(R.layout.xianyou_left, container, false);

			LinearLayout search = (LinearLayout) myView.findViewById(R.id.xianyou_left_linear_search);
			xinhuaapp = (TextView) myView.findViewById(R.id.xianyou_left_btn_public);

			// The search row is hidden, but it still gets a listener, so showing it is enough to
			// enable its callback.
			search.setVisibility(View.GONE);
			xinhuaapp.setOnClickListener(this);
			search.setOnClickListener(this);
			mContext = myView.getContext();
			initView();
		}

		return myView;
	}

	public interface CallBack {
		public void onCallBack(String typeid, String pid, String name, int position);

		public void onCallBack(Cursor mcursor);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement CallBack.
		callBack = (CallBack) activity;
	}

	public void initView() {

		CachePath = StorageUtils.getOwnCacheDirectory(mContext, "/CachePath/")
                .getPath();

		mygriview = (GridView) myView.findViewById(R.id.layout_mainleft);
		tv_index = (TextView) myView.findViewById(R.id.tv_index);

		tv_index.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The index entry sits outside the grid; its typeid "0232" is the one the loader
				// query excludes, and storing -1 marks no grid row as selected.
				callBack.onCallBack("0232", "", "智慧福安首页", 0);
				SharePreferenceHelper.setSharepreferenceInt(getActivity(), "beian",
						"left_position", -1);
				// Rebinds the visible rows after the stored position changes.
				mSimpleCursorAdapter.notifyDataSetChanged();
			}
		});

		mygriview.setNumColumns(2);
		mygriview.setBackgroundColor(getResources().getColor(
				R.color.transparent));

		IntentFilter filter = new IntentFilter();
		filter.addAction("mainleft_itemselect");
		// Registered here and unregistered in onDestroy; the two must stay paired.
		getActivity().registerReceiver(receiver, filter);

		mygriview.setVerticalSpacing(0);
		// Starts with no cursor; onLoadFinished supplies one, and the flag makes the adapter watch
		// it for content changes.
		mSimpleCursorAdapter = new ECFSimpleCursorAdapter(
				mContext, R.layout.list_item, null,
				new String[] { "columnName", "imgUrl" }, new int[] {
						R.id.item_left_title, R.id.item_left_img }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, CachePath, true);

		mSimpleCursorAdapter
				.setViewBinder(new ContactViewBinder(getActivity()));

		mygriview.setAdapter(mSimpleCursorAdapter);
		mygriview.setOnItemClickListener(new MyOnItemClickListener());
		// The loader id is random in 0..999 and onCreateLoader ignores it.
		getLoaderManager()
				.initLoader(new Random().nextInt(1000), new Bundle(), this);
	}

	@Override
	public void onResume() {
		super.onResume();

		AnalyticsAgent.onPageStart(mContext, getActivity().getClass().getName());

	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(mContext, getActivity().getClass().getName());

	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SharePreferenceHelper.setSharepreferenceInt(getActivity(), "beian",
					"left_position", position);
			mSimpleCursorAdapter.notifyDataSetChanged();
			// getItem returns the adapter's cursor moved to the tapped row; its remoteid is logged
			// as event "001" before the row is handed to the callback.
			Cursor mcursor = (Cursor) mSimpleCursorAdapter.getItem(position);
			AnalyticsUtils.setEvent(getActivity(), "001", mcursor
					.getString(mcursor.getColumnIndex("remoteid")), "");
			callBack.onCallBack(mcursor);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {

		// Only top-level rows (parentId "0") are listed, minus typeid "0232", which tv_index shows
		// instead.
		String parentid = "0";
		CursorLoader cursorloader = new CursorLoader(mContext,
				BAContentProvider.COLUMN_URI, null,
				"parentId =? and typeid !=?",
				new String[] { parentid, "0232" }, null);
		return cursorloader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor newCursor) {
		// swapCursor does not close the previous cursor; the loader owns and closes it.
		mSimpleCursorAdapter.swapCursor(newCursor);
		mSimpleCursorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mSimpleCursorAdapter.swapCursor(null);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			if ("mainleft_itemselect".equals(action)) {
				int oposition = SharePreferenceHelper.getSharepreferenceInt(
						getActivity(), "beian",
						"left_position");
				// A stored -1 (index entry) is read as 0; only -2 turns the button highlight on,
				// any other value clears it.
				oposition = oposition == -1 ? 0 : oposition;
				System.out.println("============="+oposition);
				if (oposition == -2) {
					xinhuaapp
							.setBackgroundColor(getResources().getColor(R.color.grid_selected_color));
				} else {
					xinhuaapp.setBackgroundColor(getResources().getColor(
							R.color.transparent));
				}
				mSimpleCursorAdapter.notifyDataSetChanged();

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xianyou_left_linear_search:
			callBack.onCallBack("0228", "", "搜索", 0);
			break;
		case R.id.xianyou_left_btn_public:
			// Storing -2 tells later broadcasts to keep the button highlighted.
			SharePreferenceHelper.setSharepreferenceInt(getActivity(), "beian",
					"left_position", -2);
			xinhuaapp.setBackgroundColor(getResources().getColor(
					R.color.grid_selected_color));
			callBack.onCallBack("0129", "", "新华社发布客户端", 0);
			break;

		default:
			break;
		}
	}

}
