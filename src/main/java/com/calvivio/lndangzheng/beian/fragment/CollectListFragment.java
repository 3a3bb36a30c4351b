/*
 * Shows the saved favourites, read from the content provider's collect URI with the newest first,
 * and lets the user remove them. A loader delivers a cursor, bindDate copies each row into the
 * list of maps, and a SimpleAdapter using CollectBinder draws that list. A button in the host
 * activity's title bar toggles an edit mode held in showDelete, and the binder reads that flag to
 * show or hide each row's delete icon. Tapping a row opens NewsRedActivity at that position.
 * Tapping a delete icon removes that row by resId through the content resolver.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.beian.app.MyCellActivity;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表
 * 
 * 
 */
public class CollectListFragment extends BaseFragment {

	protected ListView listView;

	protected SimpleAdapter collectAdapter;

	protected HandyView handyView;

	// 用来存储数据的List
	protected List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	/**
	 * Both are read from the fragment arguments menuId and columnname; classname is passed on as
	 * the column name when a row is opened.
	 */
	protected String classname;
	protected String classid;

	// 删除按钮是否显示
	private boolean showDelete = false;

	/** 初始化序列 **/
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 初始化收藏列表
		View view = inflater.inflate(R.layout.fragment_listview, null);
		// The fragment must be created with arguments; without them getArguments returns null and
		// this line throws.
		classid = getArguments().getString("menuId");
		classname = getArguments().getString("columnname");

		listView = (ListView) view.findViewById(R.id.lv_listview);

		// The title bar belongs to the host activity, which must be a MyCellActivity for this cast
		// to succeed.
		handyView = (HandyView) ((MyCellActivity) getActivity())
				.findViewById(R.id.hv_handyview);
		handyView.setRightViewText("编辑");
		handyView.setRightViewTextColor(getResources().getColor(R.color.white));
		// Each tap flips edit mode, relabels the button, writes the flag into every row map and
		// redraws the list.
		handyView.getRightView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 列表显示删除按钮
				if (showDelete) {
					showDelete = false;
					handyView.setRightViewText("编辑");
				} else {
					showDelete = true;
					handyView.setRightViewText("取消");
				}

				for (int i = 0; i < list.size(); i++) {
					list.get(i).put("showDelete", showDelete);
				}

				collectAdapter.notifyDataSetChanged();
			}
		});
		// 设置数据适配器
		collectAdapter = initSimpleAdapter();
		listView.setAdapter(collectAdapter);
		initListLoader();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				list.get(position).get("types").toString();
				// bindDate stores ZType as an Integer, so this unboxing cast matches. For example,
				// ZType 4 opens the item as video and ZType 1 opens it as non-video.
				int ZType = (Integer) list.get(position).get("ZType");

				Intent intent = new Intent(getActivity(), NewsRedActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("columnname", classname);
				bundle.putString("columnid", "-1");
				bundle.putString("typeid", "9901");
				bundle.putString("types", "1");
				// The target screen gets only the row position to identify the item; no resId is
				// passed.
				bundle.putInt("index", position);

				if (ZType == 0 || ZType == 4) {
					bundle.putBoolean("isVideo", true);
				} else {
					bundle.putBoolean("isVideo", false);
				}
				intent.putExtras(bundle);

				getActivity().startActivity(intent);

			}
		});

		return view;
	}

	/**
	 * Builds a cursor adapter that binds columns straight to the item layout, with the type column
	 * going to the image view and images sized from the img_width and img_height dimensions.
	 */
	protected ECFSimpleCursorAdapter initListAdapter() {

		int imgHeight = (int) getActivity().getResources().getDimension(
				R.dimen.img_height);
		int imgWidth = (int) getActivity().getResources().getDimension(
				R.dimen.img_width);
		System.out.println("imgHeight>>" + imgHeight);
		System.out.println("imgWidth>>" + imgWidth);

		final ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(
				getActivity(), R.layout.item0125, null, new String[] {
						"resName", "Source", "publishDate", "type" },
				new int[] { com.calvivio.dz.R.id.item0225_tv_title, com.calvivio.dz.R.id.item0225_tv_source,
						com.calvivio.dz.R.id.item0225_tv_date, com.calvivio.dz.R.id.item0225_img },
				CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,
				StorageUtils.getCacheDirectory(getActivity()).toString(), true,
				imgWidth, imgHeight);

		return adapter;
	}

	protected void initListLoader() {
		// Each call restarts this fragment's one loader, so a new view gets a fresh cursor and the
		// loader before it is destroyed.
		getLoaderManager().restartLoader(
				0,
				null,
				new LoaderManager.LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {

						// Queries every collect row with all columns, sorted by _id descending so
						// the most recently saved item comes first.
						Uri muri = BAContentProvider.RES_Collect_URI;

						CursorLoader cursorLoader = new CursorLoader(
								getActivity(), muri, null, null, null,
								"_id desc");

						return cursorLoader;
					}

					@Override
					public void onLoaderReset(Loader<Cursor> loader) {

					}

					@Override
					public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
						// Rebuilds the map list from the new cursor, then redraws; the adapter
						// reads only the maps and never holds the cursor itself.
						bindDate(arg1);
						collectAdapter.notifyDataSetChanged();
					}
				});

	}

	// 加载适配器
	protected SimpleAdapter initSimpleAdapter() {

		// Keys map to views in order: resName, Source and publishDate go to the three text views,
		// keys goes to the image, and resId goes to the delete icon.
		collectAdapter = new SimpleAdapter(
				getActivity(),
				list,
				R.layout.adapter_collect_with_delete,
				new String[] { "resName", "Source", "publishDate", "keys",
						"resId" },
				new int[] { com.calvivio.dz.R.id.item0225_tv_title, com.calvivio.dz.R.id.item0225_tv_source,
						com.calvivio.dz.R.id.item0225_tv_date, com.calvivio.dz.R.id.item0225_img,
						R.id.iv_delete });
		// 通过SimpleAdapter 的方法，设置数据绑定
		collectAdapter.setViewBinder(new CollectBinder());

		return collectAdapter;
	}

	/**
	 * Handles only the delete icon and the image; returning false for every other view lets
	 * SimpleAdapter set the text itself.
	 */
	class CollectBinder implements SimpleAdapter.ViewBinder {

		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {

			// Visibility comes from the fragment's showDelete field, so all rows switch together,
			// and the in-animation replays each time a row is bound during editing.
			if (view.getId() == R.id.iv_delete) {
				if (showDelete) {
					view.setVisibility(View.VISIBLE);
					view.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.anim_delete_icon_in));

				} else {
					view.setVisibility(View.GONE);
				}

				// Here textRepresentation is the row's resId as text and serves as the delete key;
				// the list on screen changes only when the loader delivers a new cursor.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 删除收藏栏目中的数据
						getActivity().getContentResolver().delete(
								BAContentProvider.RES_Collect_URI,
								"resId = ?", new String[]{textRepresentation});
					}
				});
				return true;
			} else if (view.getId() == com.calvivio.dz.R.id.item0225_img) {
				// picture
				if (!"V".equals(textRepresentation)) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
				return true;
			}

			return false;
		}

	}

	public void bindDate(Cursor cursor) {
		// Clears and refills the same list object the adapter holds, so no new adapter is needed;
		// an empty cursor leaves an empty list.
		list.clear();
		while (cursor.moveToNext()) {
			String publishDate, resId, resName, Source, type, types, keys;
			int ZType;
			publishDate = cursor.getString(cursor
					.getColumnIndex("publishDate"));
			resId = cursor.getString(cursor.getColumnIndex("resId"));
			resName = cursor.getString(cursor.getColumnIndex("resName"));
			Source = cursor.getString(cursor.getColumnIndex("Source"));
			type = cursor.getString(cursor.getColumnIndex("type"));
			types = cursor.getString(cursor.getColumnIndex("types"));
			ZType = cursor.getInt(cursor.getColumnIndex("ZType"));
			keys = cursor.getString(cursor.getColumnIndex("keys"));
			

			Map<String, Object> item = new HashMap<String, Object>();

			item.put("publishDate", publishDate);
			// New rows take the current edit mode, so their maps match the flag during a reload
			// while editing.
			item.put("showDelete", showDelete);
			item.put("resId", resId);
			item.put("resName", resName);
			item.put("Source", Source);
			item.put("type", type);
			item.put("types", types);
			item.put("ZType", ZType);
			item.put("keys", keys);

			list.add(item);
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The title bar outlives this fragment, so its button text is cleared on detach.
		handyView.setRightViewText("");
	}

}
