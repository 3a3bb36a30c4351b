/*
 * Shows a pull-to-refresh list over a content-provider cursor. When classid is "0" it lists search
 * results and fetches them over the network; otherwise it lists collected items, newest _id first,
 * and never fetches. loadData runs a Format0232DataRunnbale on a new thread, which reports to
 * handler; handler then sets the pinned header, the "more" footer and the refresh state from the
 * "dataHas" and "dataCount" values. Loader 1128 swaps each delivered cursor into the adapter.
 * onItemClick opens NewsRedActivity at the tapped row, querying the same URI again to flag video
 * rows.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.PullRefreshListFragmentImpl;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.pulltorefresh.librabry.PullToRefreshBase;
import com.calvivio.lndangzheng.beian.thread.Format0232DataRunnbale;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;

/**
 * 新闻视频列表页面 点我的下面 收藏
 */
public class NewsListFragment0125 extends PullRefreshListFragmentImpl {
	BusinessDataBase db;
	/**
	 * Search keyword from the arguments, passed unchanged to every fetch.
	 */
	private String KeyWord;
	/**
	 * The fetch in progress, kept so the next loadData can stop it before starting another.
	 */
	Format0232DataRunnbale mNewsListRunnable;
	TextView tv_page;
	private String parentTypeId;

	public static NewsListFragment0125 newInstance(Bundle bundle) {
		NewsListFragment0125 f = new NewsListFragment0125();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected void loadArguments() {
		super.loadArguments();
		// getArguments() is null unless arguments were set, as newInstance does, so a fragment
		// built without them fails on this line.
		KeyWord = getArguments().getString("KeyWord");
		parentTypeId = getArguments().getString("typeid");
	}

	@Override
	protected void loadData(boolean isShowDlg) {

		System.out.println("进入搜索功能");
		/**
		 * 判断有没有网络连接
		 */
		if (!this.checkNetwork()) {
			showToast(R.string.title_NoCon);
		} else {
			if (isShowDlg)
				listloadin();
			// Stopping the old fetch first means a slow earlier request does not go on reporting
			// after a newer one has started.
			if (mNewsListRunnable != null)
				mNewsListRunnable.stop();
			mNewsListRunnable = new Format0232DataRunnbale(handler, getActivity().getApplicationContext(),
			        CommonHelper.getMidNotSecret(getActivity()), Settings.getInstance().AREA_CODE, classid, String
			                .valueOf(pagesize), String.valueOf(page_index), KeyWord);
			new Thread(mNewsListRunnable).start();
		}

	}

	/**
	 * Built with the looper of the thread that creates the fragment, so the background fetch's
	 * messages and the view changes below run on that thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Bundle bundle = (Bundle) msg.obj;
					// A "dataHas" of 2 means pinned items exist. Any other value removes the
					// pinned header, but only while loading page 1; later pages leave it as page 1
					// set it.
					if (bundle.getInt("dataHas") == 2) {
						// 有置顶数据
						headView.setVisibility(View.VISIBLE);
					} else {
						if (page_index == 1) {
							// 没有置顶数据，隐藏置顶栏。
							if (listview != null && headView != null) {
								listview.removeHeaderView(headView);
							}
							if (mTextViewTag != null)
								mTextViewTag.setVisibility(View.GONE);// 隐藏标题
							if (mTipPointView != null)
								mTipPointView.setVisibility(View.GONE);// 隐藏提示点
							if (mGallery != null)
								mGallery.setVisibility(View.GONE);// 隐藏置顶画廊
							if (headView != null)
								headView.setVisibility(View.GONE);
						}
					}

					/**
					 * 判断有无下一页数据
					 */
					int num = bundle.getInt("dataCount");
					// Ceiling division. With pagesize 10, a dataCount of 25 gives 2 + 1 = 3 pages
					// and 20 gives 2. A count of 0 gives 0 pages, which matches neither branch
					// below, so the footer stays as it was.
					int totalcount = (num / pagesize + (num % pagesize > 0 ? 1 : 0));// 总页数
					// On the last page the footer is removed. While pages remain it is added, but
					// only if no footer is present, so it is never added twice.
					if (totalcount == page_index) {
						if (listview.getFooterViewsCount() > 0)
							listview.removeFooterView(footView);
					} else if (page_index < totalcount && listview.getFooterViewsCount() == 0) {
						listview.addFooterView(footView);
					}
					// Only a page-1 load closes the pull-to-refresh indicator; loads of later
					// pages leave it alone.
					if (page_index == 1)
						mPullRefreshListView.onRefreshComplete();
					changeFootViewState(footView, false);
					listok();
					break;
				// A failed fetch hides the pinned header on any page, not just page 1, and then
				// ends loading the same way as success.
				case -1:
					if (listview != null && headView != null)
						listview.removeHeaderView(headView);
					if (mTextViewTag != null)
						mTextViewTag.setVisibility(View.GONE);// 隐藏标题
					if (mTipPointView != null)
						mTipPointView.setVisibility(View.GONE);// 隐藏提示点
					if (mGallery != null)
						mGallery.setVisibility(View.GONE);// 隐藏置顶画廊
					if (headView != null)
						headView.setVisibility(View.GONE);
					if (page_index == 1)
						mPullRefreshListView.onRefreshComplete();
					changeFootViewState(footView, false);
					listok();
					break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long viewId) {
		// "0" marks a tap in the pinned gallery and "1" a tap in the list; taps on any other view
		// keep "1" and an unadjusted position.
		String type = "1";
		switch (adapterView.getId()) {
			case R.id.lv_standard_list:
				type = "1";
				/**
				 * 去掉置顶数据
				 */
				position = position - listview.getHeaderViewsCount();
				break;
			case R.id.gallery:
				type = "0";
				break;
		}
		// The "keys" column of the row at the header-adjusted position, in the table the list
		// shows, decides isVideo. An out-of-range position leaves the flag unset. The cursor is
		// closed on every path.
		Cursor cursor = getActivity().getContentResolver().query("0".equals(classid) ? BAContentProvider.RES_Search_URI
		        : BAContentProvider.RES_Collect_URI, null, null, null, "0".equals(classid) ? null : "_id desc");
		/**
		 * 进入详细页
		 */
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		// The detail screen gets "0" for search results and "-1" for collections.
		bundle.putString("columnid", "0".equals(classid) ? "0" : "-1");
		bundle.putString("typeid", "9901");
		bundle.putString("types", type);
		// This index matches a row of the cursor queried above, because both use the same URI and
		// order as the list's loader.
		bundle.putInt("index", position);
		if (cursor != null && cursor.moveToPosition(position)) {
			String keys = cursor.getString(cursor.getColumnIndex("keys"));
			if ("V".equals(keys)) {
				bundle.putBoolean("isVideo", true);
			}
		}
		if (cursor != null)
			cursor.close();
		intent.putExtras(bundle);
		// A request code of -1 starts the activity without expecting a result.
		getActivity().startActivityFromFragment(NewsListFragment0125.this, intent, -1);
	}

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		// Resource dimensions are in pixels, and the cast drops any fraction.
		int imgHeight = (int) this.getActivity().getResources().getDimension(R.dimen.img_height);
		int imgWidth = (int) this.getActivity().getResources().getDimension(R.dimen.img_width);
		System.out.println("imgHeight>>" + imgHeight);
		System.out.println("imgWidth>>" + imgWidth);
		// The adapter starts without a cursor; the loader supplies one. The columns map pairwise
		// to the views, so "resName" fills the title and "type" feeds the image view.
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(getActivity(), R.layout.item0125, null, new String[] {
		        "resName", "Source", "publishDate", "type" }, new int[] {
		        com.calvivio.dz.R.id.item0225_tv_title, com.calvivio.dz.R.id.item0225_tv_source,
		        com.calvivio.dz.R.id.item0225_tv_date, com.calvivio.dz.R.id.item0225_img }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,
		        StorageUtils.getCacheDirectory(getActivity()).toString(), true, imgWidth, imgHeight);
		return adapter;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the search list refetches on pull. The collection list is local, so it just ends
		// the indicator.
		if ("0".equals(classid)) {// 0为搜索的分栏id
			super.onRefresh(refreshView);
		} else {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onChangePageIndex(int position) {
		// 更新页码
		tv_page.setText((position + 1) + "/" + mGalleryAdapter.getCount());
	}

	@Override
	protected void customeHeadView(View v) {
		tv_page = (TextView) v.findViewById(R.id.gallery_tv_page);
	}

	@Override
	protected int getListHeadViewLayoutID() {
		return R.layout.top_gallery_head;
	};

	@Override
	protected void initListLoader() {
		// Because this uses the activity's loader manager, a second initLoader call with 1128 in
		// the same activity receives this loader back rather than a new one.
		getActivity().getSupportLoaderManager().initLoader(1128,
		        null, new LoaderManager.LoaderCallbacks<Cursor>() {
					@Override
					public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
						Uri uri;
						if ("0".equals(classid)) {
							// 搜索
							uri = BAContentProvider.RES_Search_URI;
						} else {
							// 收藏
							uri = BAContentProvider.RES_Collect_URI;
						}
						// The search table has no sort order, while collections show newest _id
						// first. onItemClick must query the same way for its indexes to line up.
						CursorLoader cursorLoader = new CursorLoader(getActivity(), uri, null, null, null, "0".equals(classid) ? null : "_id desc");
						return cursorLoader;
					}

					@Override
					public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
						listAdapter.swapCursor(arg1);
						listAdapter.notifyDataSetChanged();

						// initDataLoad ensures only the first delivery triggers a fetch. Later
						// deliveries, from content changes, only refresh the adapter.
						if (initDataLoad) {
							initDataLoad = false;
							if ("0".equals(classid)) {// 0为搜索的分栏id
								if (arg1 == null || arg1.getCount() == 0) {
									/**
									 * 加载数据
									 */
									loadData(true);
								} else
									loadData(false);
							} else {
								// Collections have no paging or pinned items, so the footer and
								// header are removed once.
								listview.removeFooterView(footView);
								listview.removeHeaderView(headView);
							}
						}
					}

					@Override
					public void onLoaderReset(Loader<Cursor> arg0) {
						// Releases the adapter's hold on the cursor the loader is about to close.
						listAdapter.swapCursor(null);
					}
				});

	}

	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return new ContactViewBinder1(getActivity());
	}
}
