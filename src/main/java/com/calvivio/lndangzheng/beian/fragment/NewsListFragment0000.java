/*
 * Handles taps from a pull-to-refresh news list that has a top image gallery header, and turns
 * each tapped item into an Intent for a detail screen. customeHeadView picks up the page counter
 * from the header, and onChangePageIndex rewrites it whenever the gallery page changes. Article
 * and web-page items open NewsRedActivity with the current column name and id plus a type id.
 * Picture items are first recorded as read, then reported to analytics, and then open
 * PreviewImageNewsActivity.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.olive.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.Fragment.PullRefreshListFragmentImpl;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.app.PreviewImageNewsActivity;

public class NewsListFragment0000 extends PullRefreshListFragmentImpl {

	/**
	 * Stays null until customeHeadView finds it in the header layout, so onChangePageIndex can
	 * only run once the header has been set up.
	 */
	TextView tv_page;
	
	@Override
	protected int getIsLun() {
		
		return this.isLun;
	}
	
	@Override
	public void onChangePageIndex(int pageIndex) {
		// pageIndex is zero-based, hence the +1: on the first of five gallery pages the label
		// reads 1/5. The total is the gallery adapter's count at the moment of the change.
		tv_page.setText(String.valueOf(pageIndex+1)+"/"+mGalleryAdapter.getCount());
	}
	
	@Override
	protected void customeHeadView(View view) {
		tv_page = (TextView) view.findViewById(R.id.gallery_tv_page); 
	}
	
	@Override
	protected int getListHeadViewLayoutID() {
		return R.layout.top_gallery_head;
	}
	@Override
	protected void toArticle(int position,String type) {
		Intent intent = new Intent(getActivity(),
				NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		// Type id 9901 marks a plain article; the web-page path below sends 98 together with a URL
		// instead.
		bundle.putString("typeid", "9901");
		bundle.putString("types", type); 
		bundle.putInt("index", position);
		intent.putExtras(bundle);
		// A request code of -1 starts NewsRedActivity without asking for a result back.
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
		// The cursor must already sit on the tapped row and contain a dataurl column.
		String dataurl=tcursor.getString(tcursor
				.getColumnIndex("dataurl"));
		bundle.putString("url", dataurl);
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(this, intent, -1);
	}
	@Override
	protected void showPicList(int pos, Cursor mc,String type) { 
		String resid = mc.getString(mc.getColumnIndex("resId")); 
		String keys = mc.getString(mc.getColumnIndex("keys")); 
		String RemoteID = mc.getString(mc.getColumnIndex("remoteid")); 
		// 获取数据库
		BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
		// The item is stored as read under its resId and menuId before the viewer opens, and the
		// database handle is closed straight after.
		db.addNewsReadState(
				mc.getString(mc.getColumnIndex("resId")),
				mc.getString(mc.getColumnIndex("menuId")));
		db.close();
		Intent intent = new Intent(getActivity(),
				PreviewImageNewsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);
		bundle.putString("columnid", classid);
		bundle.putString("resid", resid);
		bundle.putString("keys", keys);
		bundle.putString("type", type);
		bundle.putString("classid", type);
		bundle.putString("RemoteID", RemoteID);
		bundle.putInt("index", pos);
		intent.putExtras(bundle);
		// Action 004 is reported with the remote id just before the picture viewer starts.
		AnalyticsAgent.onReport(getActivity(), BehaviorInfoHelper.buildAction("004", RemoteID, ""));
		getActivity().startActivityFromFragment(mFragment, intent, -1); 
	}

}
