/*
 * Uses NewsListFragment0000's list unchanged, except that opening an item sends NewsRedActivity
 * the column's own id and sets the invitation flag.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.calvivio.lndangzheng.beian.app.NewsRedActivity;

public class NewsListFragment0130 extends NewsListFragment0000 {
	@Override
	protected void toArticle(int position, String type) {
		/**
		 * 进入详细页
		 */
		Intent intent = new Intent(getActivity(), NewsRedActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("columnname", classname);// 栏目名称
		// Unlike the collection lists, the real column id is passed through, not "-1".
		bundle.putString("columnid", classid);// 栏目id
		bundle.putString("typeid", "9901");// 栏目类型
		bundle.putString("types", type);// 是否是置顶内容
		bundle.putInt("index", position);// 所点击的是第几条数据
		bundle.putBoolean("isInvitation", true);// 是否是邀请函
		intent.putExtras(bundle);
		getActivity().startActivityFromFragment(NewsListFragment0130.this, intent, -1);
	};

}
