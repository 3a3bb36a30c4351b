/*
 * onCreate reads the column id and name from the arguments, initView builds the list, gallery
 * header and footer, and onActivityCreated starts the loaders; the first list delivery then
 * triggers loadData. loadData runs a Format0232DataRunnbale on a new thread, and its reply reaches
 * mListHandler on the main thread, which updates the header, footer and paging state. page_index
 * is shared by the footer, the pull refresh and the handler: it is raised before a fetch and
 * lowered again when the fetch cannot run or fails. Taps in the list or the gallery go to
 * openByZType, which starts a detail activity.
 */
package com.calvivio.dangzheng.Fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.pulltorefresh.librabry.PullToRefreshBase;
import com.calvivio.dangzheng.pulltorefresh.librabry.PullToRefreshListView;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.app.PreviewImageNewsActivity;
import com.calvivio.lndangzheng.beian.thread.Format0232DataRunnbale;
import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.StorageUtils;
import com.olive.widget.gallery.SlideshowViewPagerAdapter;

/**
 * A column's pull-to-refresh article list, with an optional top gallery and a "load more" footer.
 * Rows come from the article table through a loader; pages are fetched from the server into it.
 * A tap opens the article according to its ZType: 0 and 4 video, 2 pictures, 6 web page, other
 * values an article.
 */
public class PullRefreshListFragmentImpl extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, SlideshowViewPagerAdapter.OnSlideshowListener {

	/**
	 * Loader ids; they must differ so that the gallery and list loaders don't replace each other
	 * in the fragment's LoaderManager.
	 */
	private static final int LOADER_LIST = 0;
	private static final int LOADER_GALLERY = 1;

	protected String classid;
	protected String classname;
	/**
	 * Read from the arguments, but getIsLun in this class returns 0 whatever this field holds.
	 */
	protected int isLun = 0;
	/**
	 * Rows per page; also used to turn the server's total count into a page count.
	 */
	protected int pagesize = 10;
	/**
	 * The 1-based page asked for most recently.
	 */
	protected int page_index = 1;
	/**
	 * True until the list loader's first delivery, so only that delivery starts a fetch.
	 */
	protected boolean initDataLoad = true;

	protected PullToRefreshListView mPullRefreshListView;
	protected ListView listview;
	protected View headView;
	protected View footView;
	protected TextView mTextViewTag;
	protected View mTipPointView;
	protected ViewPager mGallery;
	protected SlideshowViewPagerAdapter mGalleryAdapter;
	protected ECFSimpleCursorAdapter listAdapter;
	protected DisplayMetrics dm;
	protected Fragment mFragment;
	/**
	 * Set in onCreate, before initView builds the adapters that take it.
	 */
	protected String CachePath;

	private View mLoadingView;
	/**
	 * True while a footer-started fetch is running; it blocks further footer clicks.
	 */
	private boolean mFootLoading = false;
	/**
	 * The fetch in progress, kept so that a newer fetch or onDestroy can stop it.
	 */
	private Format0232DataRunnbale mResRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same object as this; PlayVideo and showPicList pass it when starting activities.
		mFragment = this;
		CachePath = StorageUtils.getCacheDirectory(getActivity()).toString();
		loadArguments();
	}

	protected void loadArguments() {
		Bundle args = getArguments();
		if (args != null) {
			classid = args.getString("menuId");
			classname = args.getString("columnname");
			isLun = args.getInt("isLun", 0);
		}
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Measured here because initTopGalleryAdapter sizes the gallery from dm.widthPixels.
		dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = inflater.inflate(R.layout.fragment_pull_refresh_list, container, false);
		initView(view);
		return view;
	}

	protected void initView(View view) {
		// Covers the case where initView is reached without onCreateViewSafe having measured the
		// screen.
		if (dm == null) {
			dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		mLoadingView = view.findViewById(R.id.ll_pull_refresh_loading);
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(this);
		listview = mPullRefreshListView.getRefreshableView();
		listview.setId(R.id.lv_standard_list);

		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Inflated with the list as parent but not attached, so it takes list layout params; it is
		// added to the list only when getIsLun() returns 1.
		headView = inflater.inflate(getListHeadViewLayoutID(), listview, false);
		mGallery = (ViewPager) headView.findViewById(R.id.gallery);
		mTextViewTag = (TextView) headView.findViewById(R.id.gallery_tv_tag);
		mTipPointView = headView.findViewById(R.id.gallery_tip_point);
		// Subclass hook, called before the gallery adapter is built.
		customeHeadView(headView);
		if (mGallery != null) {
			mGalleryAdapter = initTopGalleryAdapter();
			mGallery.setAdapter(mGalleryAdapter);
			mGallery.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					onChangePageIndex(position);
				}
			});
		}
		// Only subclasses that return 1 get the header in the list, and the gallery loader checks
		// the same condition.
		if (getIsLun() == 1) {
			listview.addHeaderView(headView);
		}

		// Created now, but only mListHandler adds it to the list, and only once the server reports
		// more pages than page_index.
		footView = inflater.inflate(R.layout.listview_footview, listview, false);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: on page 2, a click raises page_index to 3, shows the spinner and
				// fetches page 3 without the full loading view; further clicks are ignored until
				// the reply resets the footer.
				if (!mFootLoading) {
					page_index++;
					changeFootViewState(footView, true);
					loadData(false);
				}
			}
		});

		// Subclasses may replace both the adapter and the binder; the binder is set before the
		// adapter goes into the list.
		listAdapter = initListAdapter();
		SimpleCursorAdapter.ViewBinder binder = getViewBinder();
		if (binder != null) {
			listAdapter.setViewBinder(binder);
		}
		listview.setAdapter(listAdapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loaders start here, after initView, because their callbacks use listAdapter and
		// mGalleryAdapter.
		initListLoader();
	}

	@Override
	public void onDestroy() {
		// Stops the running fetch so it does not report back to a fragment that is gone.
		if (mResRunnable != null) {
			mResRunnable.stop();
		}
		super.onDestroy();
	}

	protected int getIsLun() {
		return 0;
	}

	protected int getListHeadViewLayoutID() {
		return R.layout.top_gallery_head;
	}

	protected void customeHeadView(View headView) {
	}

	protected SlideshowViewPagerAdapter initTopGalleryAdapter() {
		int width = dm.widthPixels;
		// Example: a screen 1080 pixels wide gives a 1080 by 675 gallery, since 1080 / 1.6 = 675.
		int height = (int) (width / 1.6);
		mGallery.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// Starts with no cursor until the gallery loader swaps one in; this fragment receives the
		// slide clicks and page changes.
		return new SlideshowViewPagerAdapter(mActivity, null, CachePath, R.layout.item0116_head,
				new String[] { "imgUrl", "resName" },
				new int[] { R.id.item0215_head_img, R.id.item0215_head_tv_title }, width, height, this);
	}

	protected ECFSimpleCursorAdapter initListAdapter() {
		return new ECFSimpleCursorAdapter(mActivity, R.layout.item_pull_refresh_res, null,
				new String[] { "resName", "Source", "publishDate" },
				new int[] { R.id.item_res_title, R.id.item_res_source, R.id.item_res_date }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, CachePath, true);
	}

	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return null;
	}

	/**
	 * The column's list rows ("type = 1") fill the list and its top rows ("type = 0") the gallery.
	 * The first delivery starts a server fetch, with the loading view when nothing is cached.
	 */
	protected void initListLoader() {
		getLoaderManager().initLoader(LOADER_LIST, null, new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle args) {
				// Selects this column's article rows with type 1; the gallery reads type 0 from
				// the same table.
				return new CursorLoader(mActivity, DZContentProvider.RES_URI, null,
						"menuId = ? and type = 1", new String[] { classid }, null);
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
				// swapCursor leaves closing the old cursor to the loader.
				listAdapter.swapCursor(cursor);
				listAdapter.notifyDataSetChanged();
				// The fetch writes into the table, which makes the loader deliver again, so the
				// flag is cleared first to stop one fetch from starting the next. The loading view
				// is shown only when there are no cached rows.
				if (initDataLoad) {
					initDataLoad = false;
					loadData(cursor == null || cursor.getCount() == 0);
				}
			}

			@Override
			public void onLoaderReset(Loader<Cursor> loader) {
				listAdapter.swapCursor(null);
			}
		});
		if (getIsLun() == 1 && mGalleryAdapter != null) {
			getLoaderManager().initLoader(LOADER_GALLERY, null, new LoaderManager.LoaderCallbacks<Cursor>() {
				@Override
				public Loader<Cursor> onCreateLoader(int id, Bundle args) {
					return new CursorLoader(mActivity, DZContentProvider.RES_URI, null,
							"menuId = ? and type = 0", new String[] { classid }, null);
				}

				@Override
				public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
					mGalleryAdapter.swapCursor(cursor);
					mGalleryAdapter.notifyDataSetChanged();
					// Updates the "n/total" label once slides exist, for example "1/5" for the
					// first of five.
					if (mGalleryAdapter.getCount() > 0) {
						onChangePageIndex(mGallery.getCurrentItem());
					}
				}

				@Override
				public void onLoaderReset(Loader<Cursor> loader) {
					mGalleryAdapter.swapCursor(null);
				}
			});
		}
	}

	/**
	 * Fetches page page_index of the column from the server into the article table.
	 */
	protected void loadData(boolean isShowDlg) {
		// With no network a toast shows, and a page_index raised by a footer click is taken back
		// so the same page is asked for next time. The pull indicator and footer are reset here
		// because no reply will come.
		if (!checkNetwork()) {
			showToast(R.string.title_NoCon);
			if (page_index > 1) {
				page_index--;
			}
			mPullRefreshListView.onRefreshComplete();
			changeFootViewState(footView, false);
			return;
		}
		if (isShowDlg) {
			listloadin();
		}
		// Only one fetch runs at a time; the previous one is stopped before the new one starts.
		if (mResRunnable != null) {
			mResRunnable.stop();
		}
		// The request carries the device id from CommonHelper, the area code, the column id, the
		// page size and the page, all as strings.
		mResRunnable = new Format0232DataRunnbale(mListHandler, mActivity.getApplicationContext(),
				CommonHelper.getMidNotSecret(mActivity), Settings.getInstance().AREA_CODE, classid,
				String.valueOf(pagesize), String.valueOf(page_index));
		new Thread(mResRunnable).start();
	}

	/**
	 * Created on the main thread as a field, so replies from the fetch thread are handled on the
	 * main thread.
	 */
	private final Handler mListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ignores replies that arrive before the list exists.
			if (listview == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				Bundle bundle = (Bundle) msg.obj;
				// A what of 0 is a reply with data: a dataHas of 2 shows the header, and otherwise
				// the first page hides it.
				if (bundle.getInt("dataHas") == 2) {
					headView.setVisibility(View.VISIBLE);
				} else if (page_index == 1) {
					hideHead();
				}
				int num = bundle.getInt("dataCount");
				// The page count rounds up: a dataCount of 23 with pagesize 10 gives 2 + 1 = 3
				// pages. On page 3 the footer is removed; on page 1 or 2 it is added if missing.
				int totalcount = num / pagesize + (num % pagesize > 0 ? 1 : 0);
				if (page_index >= totalcount) {
					if (listview.getFooterViewsCount() > 0) {
						listview.removeFooterView(footView);
					}
				} else if (listview.getFooterViewsCount() == 0) {
					listview.addFooterView(footView);
				}
				break;
			default:
				// Any other what is a failed fetch: a later page is taken back so it can be asked
				// for again, while a failure on page 1 hides the header.
				if (page_index > 1) {
					page_index--;
				} else {
					hideHead();
				}
				break;
			}
			// Only a first-page fetch comes from a pull refresh, so only then is the pull
			// indicator closed; the footer and loading view are reset in every case.
			if (page_index == 1) {
				mPullRefreshListView.onRefreshComplete();
			}
			changeFootViewState(footView, false);
			listok();
		}
	};

	/**
	 * Removes the header from the list and hides its parts, so the list starts with its rows.
	 */
	private void hideHead() {
		listview.removeHeaderView(headView);
		if (mTextViewTag != null) {
			mTextViewTag.setVisibility(View.GONE);
		}
		if (mTipPointView != null) {
			mTipPointView.setVisibility(View.GONE);
		}
		if (mGallery != null) {
			mGallery.setVisibility(View.GONE);
		}
		headView.setVisibility(View.GONE);
	}

	protected void listloadin() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
		}
	}

	protected void listok() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
	}

	protected void changeFootViewState(View footView, boolean isloading) {
		mFootLoading = isloading;
		TextView tip = (TextView) footView.findViewById(R.id.tv_footview_tip);
		ProgressBar bar = (ProgressBar) footView.findViewById(R.id.probar_footview);
		if (isloading) {
			tip.setText(R.string.footview_loading);
			bar.setVisibility(View.VISIBLE);
		} else {
			tip.setText(R.string.footview_load_more);
			bar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull refresh goes back to page 1 and fetches without the loading view, because the
		// rows stay on screen meanwhile.
		page_index = 1;
		loadData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header views; with the gallery header added, position 3 becomes
		// row 2. Taps on headers or on the footer fall outside the range and are ignored.
		position -= listview.getHeaderViewsCount();
		if (position < 0 || position >= listAdapter.getCount()) {
			return;
		}
		Cursor cursor = (Cursor) listAdapter.getItem(position);
		// "1" marks a tap from the list and "0" a tap from the gallery; the value is passed on in
		// the detail bundle.
		openByZType(cursor, position, "1");
	}

	@Override
	public void onViewClick(View view, int position, Cursor cursor) {
		// Moves the gallery cursor to the tapped slide before its columns are read.
		if (cursor != null && cursor.moveToPosition(position)) {
			openByZType(cursor, position, "0");
		}
	}

	@Override
	public void onChangePageIndex(int pageIndex) {
		TextView page = (TextView) headView.findViewById(R.id.gallery_tv_page);
		if (page != null && mGalleryAdapter != null) {
			// Shown 1-based, so page 0 of 4 slides reads "1/4".
			page.setText((pageIndex + 1) + "/" + mGalleryAdapter.getCount());
		}
	}

	private void openByZType(Cursor cursor, int position, String type) {
		// ZType is read from the cursor's current row, which the list adapter's getItem or the
		// gallery's moveToPosition has moved to.
		switch (cursor.getInt(cursor.getColumnIndex("ZType"))) {
		case 0:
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

	/**
	 * Holds the fields every detail screen gets: the column name and id, where the tap came from,
	 * and the row index.
	 */
	private Bundle detailBundle(int position, String type) {
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("types", type);
		bundle.putInt("index", position);
		return bundle;
	}

	/**
	 * Records the row's resId and menuId as read, then closes the database.
	 */
	private void markRead(Cursor c) {
		BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
		db.addNewsReadState(c.getString(c.getColumnIndex("resId")), c.getString(c.getColumnIndex("menuId")));
		db.close();
	}

	protected void toArticle(int position, String type) {
		Bundle bundle = detailBundle(position, type);
		bundle.putString("typeid", "9901");
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		intent.putExtras(bundle);
		// Request code -1 asks for no result back.
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	protected void toWebPage(Cursor c, int position, String type) {
		Bundle bundle = detailBundle(position, type);
		bundle.putString("typeid", "98");
		bundle.putString("url", c.getString(c.getColumnIndex("url")));
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	protected void PlayVideo(Cursor c, int position, String type) {
		markRead(c);
		Bundle bundle = detailBundle(position, type);
		bundle.putString("typeid", "9903");
		// The tap source is stored under both "types" and "type".
		bundle.putString("type", type);
		bundle.putString("resid", c.getString(c.getColumnIndex("resId")));
		bundle.putString("keys", c.getString(c.getColumnIndex("keys")));
		bundle.putString("RemoteID", c.getString(c.getColumnIndex("remoteid")));
		bundle.putBoolean("isVideo", true);
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(mFragment, intent, -1);
	}

	protected void showPicList(int position, Cursor c, String type) {
		markRead(c);
		// This bundle is built by hand, carries no typeid and goes to PreviewImageNewsActivity;
		// its "classid" key carries the type argument.
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("resid", c.getString(c.getColumnIndex("resId")));
		bundle.putString("keys", c.getString(c.getColumnIndex("keys")));
		bundle.putString("type", type);
		bundle.putString("classid", type);
		bundle.putString("RemoteID", c.getString(c.getColumnIndex("remoteid")));
		bundle.putInt("index", position);
		Intent intent = new Intent(getActivity(), PreviewImageNewsActivity.class);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(mFragment, intent, -1);
	}
}
