/*
 * Collection-list variant of NewsListFragment0125. It keeps the inherited loading and loader, and
 * its item taps open NewsRedActivity with column id "-1" and no video lookup.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.thread.Format0232DataRunnbale;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;

/**
 * 我的收藏列表页面 点我的下面 收藏
 */
public class NewsListFragment0127 extends NewsListFragment0125 {
	/**
	 * This field hides the parent's field of the same name; the inherited loadData still reads and
	 * writes the parent's.
	 */
	Format0232DataRunnbale mNewsListRunnable;

	BusinessDataBase db;

	public static NewsListFragment0125 newInstance(Bundle bundle) {
		// Static methods are hidden, not overridden, so this returns the subclass typed as the
		// parent; newInstance_2 returns the exact type.
		return NewsListFragment0127.newInstance_2(bundle);
	}

	public static NewsListFragment0127 newInstance_2(Bundle bundle) {
		NewsListFragment0127 f = new NewsListFragment0127();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long viewId) {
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
		/**
		 * 进入详细页
		 */
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);// 栏目名称
		bundle.putString("columnid", "-1");// 栏目id
		bundle.putString("typeid", "9901");// 栏目类型
		bundle.putString("types", type);// 是否是置顶内容
		bundle.putInt("index", position);// 所点击的是第几条数据
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(NewsListFragment0127.this, intent, -1);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
	}

}
