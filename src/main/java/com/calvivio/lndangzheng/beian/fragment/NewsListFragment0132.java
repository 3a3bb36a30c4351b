/*
 * Reuses NewsListFragment0115's list with its own row layout and routes every tap, video included,
 * to the detail screen. initListAdapter maps four cursor columns to that layout, PlayVideo
 * forwards to toArticle, and getViewBinder supplies no custom binder.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;

import com.olive.commonframework.view.adapter.ECFSimpleCursorAdapter;
import com.olive.tools.android.StorageUtils;
import com.calvivio.dangzheng.Fragment.NewsListFragment0115;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;

public class NewsListFragment0132 extends NewsListFragment0115 {

	@Override
	protected ECFSimpleCursorAdapter initListAdapter() {
		int imgHeight = (int) mActivity.getResources().getDimension(R.dimen.img_height);
		int imgWidth = (int) mActivity.getResources().getDimension(R.dimen.img_width);
		System.out.println("imgHeight>>" + imgHeight);
		System.out.println("imgWidth>>" + imgWidth);
		// Columns and view ids pair up by position: "imgUrl" goes to the image, then title, source
		// and date. The image size comes from the pixel dimensions read above.
		ECFSimpleCursorAdapter adapter = new ECFSimpleCursorAdapter(mActivity, R.layout.item_0132, null, new String[] {
		        "imgUrl", "resName", "Source", "publishDate" },
		        new int[] { R.id.item0132_img, R.id.item0132_title, R.id.item0132_source, R.id.item0132_date }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,
		        StorageUtils.getCacheDirectory(mActivity).toString(), true, imgWidth, imgHeight);
		return adapter;
	}

	@Override
	protected void PlayVideo(Cursor mcursor, int position, String type) {
		// 视频不在此播放，直接进入详细页
		toArticle(position, type);

	}

	@Override
	protected void toArticle(int position, String type) {
		/**
		 * 进入详细页
		 */
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);// 栏目名称
		bundle.putString("columnid", classid);// 栏目id
		bundle.putString("typeid", "9901");// 栏目类型
		bundle.putString("types", type);// 是否是置顶内容
		bundle.putInt("index", position);// 所点击的是第几条数据
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(NewsListFragment0132.this, intent, -1);
	}

	@Override
	protected SimpleCursorAdapter.ViewBinder getViewBinder() {
		// No custom binder is returned, so no per-column binding logic applies here.
		return null;
	}
}
