/*
 * Builds the article header with back, share and comment-list buttons, and loads the article list
 * whose row at the passed index fills it. onCreateViewSafe reads the index, menuId, type and
 * isInvitation arguments and then starts the cursor loader. onLoadFinished keeps the cursor in
 * mCursor and copies the current row's id, title, reply count, remote id, keys and image URL into
 * fields. The share and comment-list clicks use those fields, so they have values only after a
 * load has finished.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.tools.android.CommonHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.uitls.CommonNewsUtils;
import com.calvivio.lndangzheng.beian.app.RListActivity;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.utils.ShareConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class ArticleHeadFragmen extends BaseFragment implements View.OnClickListener{
	
	protected TextView article_tv_count;  //评论个数
	protected ImageView article_head_img_back,imageShare;    //返回、分享按钮
	protected LinearLayout article_linear_commitlist;  //显示评论列表
	
	protected View myView;
	
	protected int num;
	protected String title, desc, url;
	protected String articleid;  //获取文章id，
	protected String remoteId;
	protected String imgUrl="";
	
	protected String type;
	protected String mClassId;
	
	/**
	 * Controls whether the comment-list button shows. It is read from the arguments, with a
	 * default of true.
	 */
	boolean isInvitation;
	
	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with no parent, so the layout parameters on the root element in the XML are not
		// applied.
		myView = inflater.inflate(R.layout.article_head, null);
		
		findViews();
		// Each listed view uses this fragment's onClick.
		setOnClicks(imageShare,article_linear_commitlist,article_head_img_back);
		
		mCurrentPos = getArguments().getInt("index");  //当前文章位置
		
		// menuId must be present, because initListLoader calls equals on it.
		mClassId = getArguments().getString("menuId");  //栏目id
		type = "1";
		// A missing or empty type argument falls back to "1". For example, type "" gives "1", and
		// type "2" stays "2".
		if (getArguments().getString("type") != null&&!getArguments().getString("type").equals("")) {
			type = getArguments().getString("type");
		} else {
			type = "1";
		}
		
		mCurrentPos = getArguments().getInt("index");
		isInvitation = getArguments().getBoolean("isInvitation",true); //是否显示评论按钮

		if (!isInvitation) {
			article_linear_commitlist.setVisibility(View.GONE);
			// With the comment-list button gone, the share icon gets a 10dp right margin instead.
			// The cast holds only while the icon's parent is a LinearLayout.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageShare.getLayoutParams();
			lp.setMargins(0, 0, CommonHelper.dip2px(mActivity, 10.0F), 0);
			imageShare.setLayoutParams(lp);
		}
		
		initListLoader();
		
		return myView;
	}
	
	//首先都是先获取到所有控件：
	protected void findViews(){
		imageShare = (ImageView) myView.findViewById(R.id.article_img_share);
		article_head_img_back = (ImageView) myView.findViewById(R.id.article_head_img_back);
		article_tv_count = (TextView) myView.findViewById(R.id.article_tv_count);
		article_linear_commitlist = (LinearLayout) myView.findViewById(R.id.article_linear_commitlist);
	}
	
	//然后为控件设置点击事件
	
	protected void setOnClicks(View...views){
		for (View mview : views) {
			mview.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.article_head_img_back:
			getActivity().finish();
			break;
		
		case R.id.article_img_share:   //分享按钮
			
			configSso();
			
			break;
		case R.id.article_linear_commitlist: //评论按钮
			// articleid is null until the first load finishes, so an earlier tap passes a null
			// articleId extra.
			Intent mintent=new Intent();
			mintent.setClass(getActivity(), RListActivity.class);
			mintent.putExtra("articleId", articleid);
			getActivity().startActivity(mintent);
			break;
		
		default:
			break;
		}	
	}
	
	//分享
		protected CommonNews commonNews;
		
		/**
		 * Shares whatever commonNews the last finished load produced. Before any load, commonNews
		 * is null.
		 */
		protected void configSso() {
			ShareConfig shareConfig = new ShareConfig(getActivity(), commonNews);
			shareConfig.shareNews();
			
		}
		
		protected static boolean isWXAppInstalledAndSupported(IWXAPI api) {
			System.out.println("isWXAppInstalledAndSupported=====");

			// Both checks must pass: the app must be installed and its API level must be
			// supported.
			boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
					&& api.isWXAppSupportAPI();
			return sIsWXAppInstalledAndSupported;
		}
		protected SocializeListeners.SnsPostListener uSnsPostListener;
		
		@Override
		public void onResume() {
			super.onResume();
			// restartLoader replaces this fragment's loader, so every resume and view creation
			// starts a new load and the loader before it is destroyed.
			initListLoader();
		}
		/**
		 * Index of the article row in the loaded cursor. Rows are read only at this position.
		 */
		protected int mCurrentPos = 0;
		
		protected Cursor mCursor = null;
		
		protected String keys="";
		
		public void initListLoader() {

			// Uses loader id 0 with no arguments, and picks the query from mClassId. "-1" reads
			// the collect table ordered by _id descending, "0" reads the search table unfiltered,
			// and any other id reads the article table filtered by menuId and type, for example
			// menu "12" with type "1".
			getLoaderManager().restartLoader(
					0, null,
					new LoaderManager.LoaderCallbacks<Cursor>() {

						@Override
						public Loader<Cursor> onCreateLoader(int id, Bundle args) {

							CursorLoader cursorLoader=null;
							
							if (mClassId.equals("-1")) {
								cursorLoader = new CursorLoader(getActivity(),
										BAContentProvider.RES_Collect_URI, null,
										null, null, "_id desc");
							} else if(mClassId.equals("0")){
								cursorLoader = new CursorLoader(getActivity(),
										BAContentProvider.RES_Search_URI, null,
										null, null, null);
							}else{
								cursorLoader = new CursorLoader(getActivity(),
										BAContentProvider.RES_URI, null, "menuId = ?  and type =?",
										new String[] { mClassId,type }, null);
							}

							return cursorLoader;
						}

						@Override
						public void onLoadFinished(Loader<Cursor> loader,
								Cursor cursor) {
							mCursor = cursor;

							// Fields are copied only when the cursor is open and has a row at
							// mCurrentPos. Otherwise they keep their previous values.
							if (mCursor != null && !mCursor.isClosed()
									&& mCursor.moveToPosition(mCurrentPos)) {
								
								commonNews = CommonNewsUtils.getSingleNews(mCursor);
								articleid = mCursor.getString(mCursor
										.getColumnIndex("resId")); // 文章id，用于获取评论列表
								
								title = mCursor.getString(mCursor
										.getColumnIndex("resName"));
								
								num = mCursor
										.getInt(mCursor.getColumnIndex("replycount")); // 评论个数,用于显示在评论按钮上
								// remoteid and keys use getColumnIndexOrThrow, so a missing column
								// throws IllegalArgumentException. The other columns use
								// getColumnIndex, which returns -1 for a missing column.
								remoteId = mCursor.getString(mCursor
										.getColumnIndexOrThrow("remoteid"));
								keys = mCursor.getString(mCursor
										.getColumnIndexOrThrow("keys"));
								
								imgUrl = mCursor.getString(mCursor
										.getColumnIndex("imgUrl"));
								
								System.out.println("=====num====="+num);
								article_tv_count.setText(num+"");
							}

						}

						// Does nothing, so mCursor keeps whatever cursor it last received.
						@Override
						public void onLoaderReset(Loader<Cursor> loader) {
							
						}
					});
		}
		
}
