/*
 * Runs the paging and state views of a comment list, leaving the fetch to subclasses. onCreate
 * wires four triggers to the abstract loadData: first load and error-view tap (page 1, with
 * dialog), pull-down refresh (page 1, no dialog) and footer tap (next page). Subclasses report the
 * outcome through listok, listempty or listerror, which hide the loading view, end the pull
 * refresh and, for a failed later page, roll page_index back. mFootLoading, set through
 * changeFootViewState, ignores footer taps while a page is still loading.
 */
package com.calvivio.dangzheng.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.calvivio.dangzheng.UIBaseActivity;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.pulltorefresh.librabry.RefreshListView;

/**
 * Base of a paged comment list: a pull-to-refresh list with a loading header and a "load more"
 * footer, plus loading, empty and error states. Subclasses fetch page page_index of pagesize rows
 * in loadData.
 */
public abstract class ReplyListActivity extends UIBaseActivity {

	/**
	 * Rows requested per page; page_index is 1-based and is the page loadData should fetch.
	 */
	protected int pagesize = 10;
	protected int page_index = 1;
	protected RefreshListView listview;
	protected View headView;
	protected View footView;

	private View mLoadingView;
	private View mEmptyView;
	private View mErrorView;
	/**
	 * True from a footer tap until endLoading clears it, so repeated taps cannot skip pages.
	 */
	private boolean mFootLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_list);
		findViewById(R.id.iv_reply_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLoadingView = findViewById(R.id.ll_reply_loading);
		mEmptyView = findViewById(R.id.tv_reply_empty);
		mErrorView = findViewById(R.id.tv_reply_error);
		mErrorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error view restarts from the first page and shows the loading dialog
				// again.
				page_index = 1;
				loadData(true);
			}
		});

		listview = (RefreshListView) findViewById(R.id.lv_standard_list);
		headView = getLayoutInflater().inflate(R.layout.reply_list_head, listview, false);
		// RefreshListView has already added its own pull header in its constructor, so this head
		// view sits below it; passing false keeps it from being selectable.
		listview.addHeaderView(headView, null, false);
		footView = getFootView();
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mFootLoading) {
					// Advances before loading so loadData sees the new page; if that page turns
					// out empty or fails, endLoading steps back, e.g. a failed page 3 leaves
					// page_index at 2 so the next tap asks for page 3 again.
					page_index++;
					changeFootViewState(footView, true);
					loadData(false);
				}
			}
		});
		listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh reloads page 1 without a dialog, since the pull header already
				// shows progress.
				page_index = 1;
				loadData(false);
			}
		});
		loadData(true);
	}

	/**
	 * Fetches page page_index; isShowDlg tells whether a loading dialog should be shown for this
	 * call.
	 */
	protected abstract void loadData(boolean isShowDlg);

	@Override
	public void changeFootViewState(View footView, boolean isloading) {
		mFootLoading = isloading;
		super.changeFootViewState(footView, isloading);
	}

	protected boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	protected void listloadin() {
		mLoadingView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
	}

	protected void hideProgress() {
		mLoadingView.setVisibility(View.GONE);
	}

	protected void listok() {
		hideProgress();
		mEmptyView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}

	protected void listempty() {
		// Read before endLoading, which lowers page_index for later pages; otherwise an empty page
		// 2 would become page 1 and the empty view would cover rows already shown.
		boolean firstPage = page_index == 1;
		endLoading();
		if (firstPage) {
			mEmptyView.setVisibility(View.VISIBLE);
			mErrorView.setVisibility(View.GONE);
		}
	}

	protected void listerror() {
		// Captured first for the same reason as in listempty: only a failure on page 1 shows the
		// error view, a later page just resets the footer.
		boolean firstPage = page_index == 1;
		endLoading();
		if (firstPage) {
			mErrorView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shared tail of the empty and error outcomes: stop both progress indicators and, for a page
	 * after the first, undo the increment from the footer tap and let the footer accept taps
	 * again.
	 */
	private void endLoading() {
		hideProgress();
		listview.onRefreshComplete();
		if (page_index > 1) {
			page_index--;
			changeFootViewState(footView, false);
		}
	}
}
