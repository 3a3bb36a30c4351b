/*
 * Shows the child columns of the parent column `classid` as a grid of three cells per row, above a
 * header gallery of that column's resources. Two cursor loaders feed the view. The first queries
 * `COLUMN_URI` for rows whose `parentId` is `classid` and fills `listAdapter`. The second queries
 * `RES_URI` for resources with `menuId` equal to `classid` and `type` 0, and fills
 * `mGalleryAdapter`. Taps on the header image and text, and taps on grid cells, open a column
 * through the same typeid routing. Gallery clicks are dispatched on the resource's `ZType`.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.commonframework.view.adapter.ECFSimpleCursorMultiColumnAdapter;
import com.calvivio.dangzheng.Fragment.PullRefreshListFragmentImpl;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.beian.app.List0199Activity;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;

public class NewsListFragment0217 extends PullRefreshListFragmentImpl implements ECFSimpleCursorMultiColumnAdapter.ECFMultiColumnItemClickListener{

	TextView tv_page;
	
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fills the `dm` field with the display size before the layout is inflated and `initView`
		// runs.
		dm = new DisplayMetrics(); 
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = inflater.inflate(R.layout.activity_0117, container, false);
		initView(view);
		
		// The header image and the `txt2` text below both open the first child column. They use
		// the same routing and extras as `menuClick(0)`, but first guard against a missing or
		// empty cursor.
		ImageView imageView2 = (ImageView)view.findViewById(com.calvivio.dz.R.id.imageView2);
		imageView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// opens the first column of the list
				Cursor cur = (Cursor) listAdapter.getItem(0);
				// Before the columns load, or with no child column, there is nothing to open.
				if (cur == null || cur.getCount() == 0) {
					return;
				}
				cur.getString(cur
						.getColumnIndex("columnId"));
				final String typeid = cur.getString(cur
						.getColumnIndex("typeid"));

				Intent mintent = new Intent();

				// A typeid of "0199" opens `List0199Activity`. Any other value, including null,
				// opens `ListShowActivity`, because `"0199".equals(null)` is false.
				if ("0199".equals(typeid)) {
					mintent.setClass(getActivity(), List0199Activity.class);
				} else {
					mintent.setClass(getActivity(), ListShowActivity.class);
				}

				// Both `menuId` and `RemoteID` carry the column's `columnId`. `url` carries its
				// `dataurl`.
				mintent.putExtra("columnname",
						cur.getString(cur.getColumnIndex("columnName")));
				mintent.putExtra("menuId",
						cur.getString(cur.getColumnIndex("columnId")));
				mintent.putExtra("RemoteID",
						cur.getString(cur.getColumnIndex("columnId")));
				mintent.putExtra("typeid",
						cur.getString(cur.getColumnIndex("typeid")));
				mintent.putExtra("url",
						cur.getString(cur.getColumnIndex("dataurl")));

				getActivity().startActivity(mintent);
			}
		});
		
		TextView txt = (TextView)view.findViewById(R.id.txt2);
		txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// opens the first column of the list
				Cursor cur = (Cursor) listAdapter.getItem(0);
				// Before the columns load, or with no child column, there is nothing to open.
				if (cur == null || cur.getCount() == 0) {
					return;
				}
				cur.getString(cur
						.getColumnIndex("columnId"));
				final String typeid = cur.getString(cur
						.getColumnIndex("typeid"));

				Intent mintent = new Intent();

				if ("0199".equals(typeid)) {
					mintent.setClass(getActivity(), List0199Activity.class);
				} else {
					mintent.setClass(getActivity(), ListShowActivity.class);
				}

				mintent.putExtra("columnname",
						cur.getString(cur.getColumnIndex("columnName")));
				mintent.putExtra("menuId",
						cur.getString(cur.getColumnIndex("columnId")));
				mintent.putExtra("RemoteID",
						cur.getString(cur.getColumnIndex("columnId")));
				mintent.putExtra("typeid",
						cur.getString(cur.getColumnIndex("typeid")));
				mintent.putExtra("url",
						cur.getString(cur.getColumnIndex("dataurl")));

				getActivity().startActivity(mintent);
			}
		});
		
		return view;
	}
	
	@Override
	protected void initListLoader() {
		// The loader ID is `classid` parsed as an int, so `classid` must be numeric or `parseInt`
		// throws. The gallery loader below uses the same value plus 1000, so the two loaders get
		// distinct IDs in the activity's `LoaderManager`. For example, "217" gives IDs 217 and
		// 1217.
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
						// Runs only on the first result after `initDataLoad` was set. It calls
						// `loadData(true)` when no local child columns exist yet, and
						// `loadData(false)` otherwise. Later reloads only swap the cursor.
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
						// Drops the cursor so the adapter stops reading one that the loader is
						// about to close.
						listAdapter.swapCursor(null);
					}
				});
		mActivity.getSupportLoaderManager().initLoader(
				Integer.parseInt(classid)+1000, null,
				new LoaderManager.LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int id, Bundle args) {
						CursorLoader cursorLoader = new CursorLoader(mActivity,
								DZContentProvider.RES_URI, null,
								"menuId= ? and type = 0", new String[] { classid }, null);
						return cursorLoader;
					}
					
					@Override
					public void onLoadFinished(Loader<Cursor> loader,
							Cursor cursor) {
						mGalleryAdapter.swapCursor(cursor);
						mGalleryAdapter.notifyDataSetChanged();
						
					}
					
					@Override
					public void onLoaderReset(Loader<Cursor> loader) {
						mGalleryAdapter.swapCursor(null);
						
					}
				});
	}

	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		// With no view binder, the adapter binds the mapped columns with its own default handling.
		return null;
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		
		listview.setDivider(null);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each image cell is a third of the screen wide and 90 px less than that tall. For
		// example, 1080 px gives 360 by 270.
		int width = dm.widthPixels;	
		int imgWidth = width / 3 ;
		int imgHeight = width / 3 -90 ;
		
		// The column names pair up with the view IDs in order. Each of the three cells shows one
		// row's `columnName` and `imgUrl`, and 3 is the number of cells per row. Passing `this`
		// routes each cell's click setup to `addItemClickListener`. The last array lists the three
		// cell containers.
		ECFSimpleCursorMultiColumnAdapter adapter = new ECFSimpleCursorMultiColumnAdapter(
				getActivity(), R.layout.item02171, null, new String[] {
						 "columnName",
						"imgUrl",
						 "columnName",
						"imgUrl",
						 "columnName",
						"imgUrl"}, new int[] {//要显示的view的id
						com.calvivio.dz.R.id.item0217_title,
						com.calvivio.dz.R.id.item0217_img,
						R.id.item0217_title1,
						R.id.item0217_img1,
						R.id.item0217_title2,
						R.id.item0217_img2,
						}, 3,CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, Contant.CachePath, false,imgWidth,imgHeight,2,this,new int[]{R.id.item0217_linear,R.id.item0217_linear1,R.id.item0217_linear2});
		return adapter;
	}
	
	@Override
	protected int getIsLun() {
		return isLun;
	}

	/**
	 * Page changes need no handling because the page label is hidden in `customeHeadView`.
	 */
	@Override
	public void onChangePageIndex(int pageIndex) {
		
	}

	@Override
	protected void customeHeadView(View view) {
		// Hides the gallery page label for this layout.
		tv_page = (TextView) view.findViewById(R.id.gallery_tv_page);
		tv_page.setVisibility(View.GONE);
	}

	@Override
	protected void toArticle(int position, String type) {
		// 跳转到新闻  直接跳转到文章
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "9901");
		bundle.putString("types", type);
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(NewsListFragment0217.this,
				intent, -1);
	}

	@Override
	protected void toWebPage(Cursor tcursor,int position, String type) {
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "98");
		bundle.putString("types", type);
		bundle.putInt("index", position);
		// Reads `dataurl` from the cursor that `onViewClick` has already moved to `position`. The
		// page opens with the fixed typeid "98".
		String dataurl = tcursor.getString(tcursor
				.getColumnIndex("dataurl"));
		bundle.putString("url", dataurl);
		intent.putExtras(bundle);

		getActivity().startActivityFromFragment(NewsListFragment0217.this,
				intent, -1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void addItemClickListener(View convertView, int rows,final int dataPosition,final int  group) {
		// `group` is the cell's index within its row. 0 and 1 pick the first and second cell, and
		// any other value is treated as the third. The listener goes on the title's parent
		// `LinearLayout`, so the whole cell is tappable. `dataPosition` is that cell's cursor row.
		System.out.println("group==>"+group);
		if(group == 0){
			 ((LinearLayout)convertView.findViewById(com.calvivio.dz.R.id.item0217_title).getParent()).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					menuClick(dataPosition);
				}
			});
		}else if(group == 1){
			 ((LinearLayout)convertView.findViewById(R.id.item0217_title1).getParent()).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						menuClick(dataPosition);
					}
				});
		}else {
			 ((LinearLayout)convertView.findViewById(R.id.item0217_title2).getParent()).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						menuClick(dataPosition);
					}
				});
		}
	}

	/**
	 * Same routing as the header taps, but for the row at position.
	 */
	private void menuClick(int position){
		// There is no null or empty check here, so `position` must be a valid row of the adapter's
		// current cursor.
		Cursor cur = (Cursor) listAdapter.getItem(position);
		cur.getString(cur
				.getColumnIndex("columnId"));
		final String typeid = cur.getString(cur
				.getColumnIndex("typeid"));

		Intent mintent = new Intent();

		if ("0199".equals(typeid)) {
			mintent.setClass(getActivity(), List0199Activity.class);
		} else {
			mintent.setClass(getActivity(), ListShowActivity.class);
		}

		mintent.putExtra("columnname",
				cur.getString(cur.getColumnIndex("columnName")));
		mintent.putExtra("menuId",
				cur.getString(cur.getColumnIndex("columnId")));
		mintent.putExtra("RemoteID",
				cur.getString(cur.getColumnIndex("columnId")));
		mintent.putExtra("typeid",
				cur.getString(cur.getColumnIndex("typeid")));
		mintent.putExtra("url",
				cur.getString(cur.getColumnIndex("dataurl")));

		getActivity().startActivity(mintent);
	}
	
	@Override
	public void onViewClick(View view, int position, Cursor cursor) {
		// Moves the gallery cursor to the tapped row before reading `ZType`. Types 0 and 4 play
		// video, 2 shows the picture list and 6 opens the web page. Any other value opens an
		// article. The `type` passed on is always "0".
		cursor.moveToPosition(position);
		int resType = cursor
				.getInt(cursor.getColumnIndex("ZType"));
		String type = "0";
		switch (resType) {
		case 0:// 视频
		case 4:
			PlayVideo(cursor, position, type);
			break;
		case 2:
			showPicList(position, cursor, type);
			break;
		case 6:
			toWebPage(cursor, position, type);
			break;
		default:
			toArticle(position, type);
			break;
		}
	}

}
