/*
 * Shows news as a two-column list under a full-width slideshow header, and routes every tap to a
 * detail screen by the row's ZType value. initListAdapter builds a multi-column cursor adapter
 * that binds a title and an image into each of two column groups, and it registers this fragment
 * as the column click listener. initTopGalleryAdapter sizes the slideshow from the screen width.
 * List taps come through addItemClickListener with type "1" and taps reported to onViewClick carry
 * type "0". Both use one switch that sends each item to video, pictures, a web page or, as the
 * fallback, an article. Videos are marked read and reported before NewsRedActivity opens.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.commonframework.view.adapter.ECFSimpleCursorMultiColumnAdapter;
import com.olive.widget.gallery.SlideshowViewPagerAdapter;
import com.calvivio.dangzheng.Fragment.PullRefreshListFragmentImpl;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dz.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

public class NewsListFragment0116 extends PullRefreshListFragmentImpl implements ECFSimpleCursorMultiColumnAdapter.ECFMultiColumnItemClickListener {

	TextView tv_page;
	/**
	 * Zero-based index of the slideshow page last shown, updated in onChangePageIndex.
	 */
	protected int currentIndex = 0;
	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {

		listview.setDivider(null);
		int imgWidth = getResources().getDimensionPixelSize(
				R.dimen.listvideo_image_width);
		int imgHeight = getResources().getDimensionPixelSize(
				R.dimen.listvideo_image_height);
		// resName and imgUrl are listed twice because each row of item0116 holds two title/image
		// pairs, with the second pair's ids ending in 1. The two linear ids name the column
		// containers, and this fragment is passed as the ECFMultiColumnItemClickListener. Image
		// size comes from the listvideo dimensions read above.
		ECFSimpleCursorMultiColumnAdapter madapter = new ECFSimpleCursorMultiColumnAdapter(
				getActivity(),com.calvivio.dangzheng.fjfuan.R.layout.item0116, null, new String[] {
						"resName", "imgUrl", "resName", "imgUrl" },
				new int[] { R.id.item0215_title, R.id.item0215_img,com.calvivio.dangzheng.fjfuan.R.id.item0215_title1, com.calvivio.dangzheng.fjfuan.R.id.item0215_img1 }, 2, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,
				Contant.CachePath, false, imgWidth, imgHeight,
				2, this, new int[] {com.calvivio.dangzheng.fjfuan.R.id.item0215_linear,com.calvivio.dangzheng.fjfuan.R.id.item0215_linear1 }, com.calvivio.dangzheng.fjfuan.R.drawable.yx_colum_mo);
		
		return madapter;
	}

	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		// No ViewBinder is supplied; binding is left to the multi-column adapter set up above.
		return null;
	}
	
	@Override
	protected int getIsLun() {
		
		return this.isLun;
	}
	
	@Override
	public void onChangePageIndex(int pageIndex) {
		currentIndex = pageIndex;
		// pageIndex starts at 0, so the third of six slides reads 3/6.
		tv_page.setText(String.valueOf(pageIndex+1)+"/"+mGalleryAdapter.getCount());
	}

	@Override
	protected void customeHeadView(View view) {
		tv_page = (TextView) view.findViewById(com.calvivio.dangzheng.fjfuan.R.id.gallery_tv_page);
	}

	@Override
	protected SlideshowViewPagerAdapter initTopGalleryAdapter() {
		// The slideshow fills the screen width at a 1.6:1 ratio: a 1080 px wide screen gives
		// 1080/1.6 = 675 px of height, and the int cast drops any fraction.
		int width = dm.widthPixels;
		int height = (int) (width/1.6);
		mGallery.setLayoutParams(new FrameLayout.LayoutParams(width,height)); 
		// Each slide binds imgUrl to the head image and resName to the head title, at the same
		// width and height just given to the gallery view.
		SlideshowViewPagerAdapter mGalleryAdapter = new SlideshowViewPagerAdapter(mActivity, null, null, 
				com.calvivio.dangzheng.fjfuan.R.layout.item0116_head, 
				new String[] { "imgUrl","resName" },
				new int[] {com.calvivio.dangzheng.fjfuan.R.id.item0215_head_img, com.calvivio.dangzheng.fjfuan.R.id.item0215_head_tv_title}, width, height, this);
		return mGalleryAdapter;
	}

	@Override
	protected void toArticle(int position,String type) {
		Intent intent = new Intent(getActivity(),
				NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "9901");
		bundle.putString("types", type); 
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	@Override
	protected void toWebPage(Cursor tcursor,int position,String type) {
		Intent intent = new Intent(getActivity(),
				NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("typeid", "98");
		bundle.putString("types", type); 
		bundle.putInt("index", position);
		String dataurl=tcursor.getString(tcursor
				.getColumnIndex("dataurl"));
		bundle.putString("url", dataurl);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}

	/**
	 * Row-level clicks do nothing; taps are handled per column by the listeners set in
	 * addItemClickListener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void addItemClickListener(View convertView, int rows, final int dataPosition,
			final int group) {
		// group says which column of the row the listener is for: 0 is the first title/image pair,
		// and any other value is the second pair, whose ids end in 1.
		if(group == 0) {
			// The listener goes on the title's parent, which must be a LinearLayout, so that the
			// whole column container reacts and not just the title text.
			LinearLayout item = (LinearLayout) convertView.findViewById(R.id.item0215_title).getParent();
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// dataPosition is captured when the listener is set. getItem moves the
					// adapter's cursor to that position and returns it, so ZType and the other
					// columns are read from that row.
					Cursor mcurosr = (Cursor) listAdapter.getItem(dataPosition);
					int resType = mcurosr.getInt(mcurosr.getColumnIndex("ZType"));
					// List taps pass type "1", while onViewClick passes "0".
					String type = "1";
					// ZType 0 and 4 both play video, 2 opens the picture list and 6 a web page.
					// Any other value, such as 1 or 3, falls through to the article screen.
					switch (resType) {
					case 0:// 视频
					case 4:
						PlayVideo(mcurosr, dataPosition, type);
						break;
					case 2:// 图片
						showPicList(dataPosition, mcurosr, type);
						break;
					case 6:// 网页
						toWebPage(mcurosr, dataPosition, type);
						break;
					default:// 文章
						toArticle(dataPosition, type);
						break;
					}
					
					
				}
			});
		} else {
			// Same routing as the first column, only bound to the second title's container.
			LinearLayout item = (LinearLayout) convertView.findViewById(com.calvivio.dangzheng.fjfuan.R.id.item0215_title1).getParent();
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Cursor mcurosr = (Cursor) listAdapter.getItem(dataPosition);
					int resType = mcurosr.getInt(mcurosr.getColumnIndex("ZType"));
					String type = "1";
					switch (resType) {
					case 0:// 视频
					case 4:
						PlayVideo(mcurosr, dataPosition, type);
						break;
					case 2:// 图片
						showPicList(dataPosition, mcurosr, type);
						break;
					case 6:// 网页
						toWebPage(mcurosr, dataPosition, type);
						break;
					default:// 文章
						toArticle(dataPosition, type);
						break;
					}
					
				}
			});
		}
		
	}
	@Override
	public void onViewClick(View view, int position, Cursor cursor) {
		// The caller hands over a cursor and a position, so the cursor is moved first; without
		// this, ZType would be read from whatever row the cursor was last on.
		cursor.moveToPosition(position);
		int resType = cursor.getInt(cursor.getColumnIndex("ZType"));
		String type = "0";
		switch (resType) {
		case 0:// 视频
		case 4:
			PlayVideo(cursor, position, type);
			break;
		case 2:// 图片
			showPicList(position, cursor, type);
			break;
		case 6:// 网页
			toWebPage(cursor, position, type);
			break;
		default:// 文章
			toArticle(position, type);
			break;
		}
	}
	
	@Override
	protected void PlayVideo(Cursor mc, int position,String type) {
		String resid = mc.getString(mc.getColumnIndex("resId"));
		String keys = mc.getString(mc.getColumnIndex("keys"));
		String RemoteID = mc.getString(mc.getColumnIndex("remoteid"));
		// 获取数据库
		BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
		// Opening a video counts as reading it, so resId and menuId are stored before the screen
		// starts.
		db.addNewsReadState(
				mc.getString(mc.getColumnIndex("resId")),
				mc.getString(mc.getColumnIndex("menuId")));
		db.close();
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("resid", resid);
		bundle.putString("keys", keys);
		bundle.putString("type", type);
		bundle.putString("types", type);
		// The video also opens in NewsRedActivity; classid 9903 and isVideo set to true mark the
		// request, while type and types both carry the tap source.
		bundle.putString("classid", "9903");
		bundle.putString("RemoteID", RemoteID);
		bundle.putBoolean("isVideo", true);
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		// Reports action 004 with the remote id before the screen opens.
		AnalyticsUtils.setEvent(getActivity(), "004", RemoteID, "");
		getActivity().startActivityFromFragment(mFragment, intent, -1);
	}

}
