/*
 * Shows news as a two-column list built on the item0119 layout, and routes every tap to a detail
 * screen by the row's ZType. The adapter binds a title and an image into each column group and
 * takes this fragment as its column click listener. addItemClickListener then picks the first or
 * the second container by group. The header's page counter is hidden and page changes are ignored.
 * Articles and web pages open NewsRedActivity here, while video and picture taps go to the
 * superclass's PlayVideo and showPicList.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.commonframework.view.adapter.ECFSimpleCursorMultiColumnAdapter;
import com.calvivio.dangzheng.Fragment.PullRefreshListFragmentImpl;
import com.calvivio.dz.R;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;

public class NewsListFragment0119 extends PullRefreshListFragmentImpl implements ECFSimpleCursorMultiColumnAdapter.ECFMultiColumnItemClickListener {

	/**
	 * Looked up in the header only so it can be hidden; nothing here writes a page number to it.
	 */
	TextView tv_page;
	
	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {

		listview.setDivider(null);
		int imgWidth = getResources().getDimensionPixelSize(
				R.dimen.listvideo_image_width);
		int imgHeight = getResources().getDimensionPixelSize(
				R.dimen.listvideo_image_height);
		// Same two-pair binding as NewsListFragment0116: resName and imgUrl repeat once per
		// column, and the ids ending in 1 belong to the second column. Here no drawable id follows
		// the two container ids.
		ECFSimpleCursorMultiColumnAdapter madapter = new ECFSimpleCursorMultiColumnAdapter(
				getActivity(),com.calvivio.dangzheng.fjfuan.R.layout.item0119, null, new String[] {
						"resName", "imgUrl", "resName", "imgUrl" },
				new int[] { com.calvivio.dangzheng.fjfuan.R.id.item0119_title, com.calvivio.dangzheng.fjfuan.R.id.item0119_img,com.calvivio.dangzheng.fjfuan.R.id.item0119_title1, com.calvivio.dangzheng.fjfuan.R.id.item0119_img1 }, 2, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,
				Contant.CachePath, false, imgWidth, imgHeight,
				2, this, new int[] {com.calvivio.dangzheng.fjfuan.R.id.item0119_linear,com.calvivio.dangzheng.fjfuan.R.id.item0119_linear1 });
		
		return madapter;
	}

	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		return null;
	}
	
	@Override
	protected int getIsLun() {
		
		return this.isLun;
	}
	
	/**
	 * Nothing to update, since customeHeadView hides the page counter.
	 */
	@Override
	public void onChangePageIndex(int pageIndex) {
	}
	
	@Override
	protected void customeHeadView(View view) {
		tv_page = (TextView) view.findViewById(com.calvivio.dangzheng.fjfuan.R.id.gallery_tv_page); 
		// GONE removes the counter from the layout entirely, so no space is kept for it.
		tv_page.setVisibility(View.GONE);
	}
	
	@Override
	protected void toArticle(int position,String type) {
		Intent intent = new Intent(getActivity(),
				NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		// Type id 9901 opens a plain article; web pages below use 98 together with the row's
		// dataurl.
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
	 * Ignored; each column gets its own click listener in addItemClickListener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void addItemClickListener(View convertView, int rows, final int dataPosition,
			final int group) {
		// group 0 is the first column; any other value is treated as the second column, whose ids
		// end in 1.
		if(group == 0) {
			LinearLayout item = (LinearLayout) convertView.findViewById(com.calvivio.dangzheng.fjfuan.R.id.item0119_title).getParent();
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// getItem moves the adapter's cursor to dataPosition, the row bound to this
					// column when the listener was set.
					Cursor mcurosr = (Cursor) listAdapter.getItem(dataPosition);
					int resType = mcurosr.getInt(mcurosr.getColumnIndex("ZType"));
					// Type "1" marks a tap from the list, and onViewClick uses "0".
					String type = "1";
					// ZType 0 or 4 plays video, 2 shows pictures and 6 opens a web page; any other
					// value, for example 3, opens the article.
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
			LinearLayout item = (LinearLayout) convertView.findViewById(com.calvivio.dangzheng.fjfuan.R.id.item0119_title1).getParent();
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
		// Move to the tapped position first so that ZType is read from that row and not from the
		// cursor's previous one.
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
	
}
