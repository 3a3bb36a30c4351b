package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.ListShowActivity;
import com.calvivio.lndangzheng.beian.app.MainActivity;
import com.calvivio.lndangzheng.beian.app.MainActivityTest;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.view.ParentListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColumnListFragment0232Test {

	@Test
	public void homeShowsSectionsWithArticlesAndMoreOpensTheColumn() throws Exception {
		MainActivity main = MainActivityTest.startMain();
		ListView list = ((ParentListView) main.findViewById(R.id.lv_parent)).getRefreshableView();
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
		ListAdapter sections = list.getAdapter();
		assertEquals(2, sections.getCount());
		View first = sections.getView(0, null, list);
		View second = sections.getView(1, null, list);
		assertEquals("福安要闻", text(first, R.id.tv_column));
		assertEquals("福安电机产业再获新订单", firstArticle(first));
		assertEquals("部门动态", text(second, R.id.tv_column));
		assertEquals("市卫健委开展义诊活动", firstArticle(second));
		assertEquals(View.GONE, second.findViewById(R.id.view_head).getVisibility());

		second.findViewById(R.id.tv_more).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(ListShowActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("部门动态", more.getStringExtra("columnname"));
		assertEquals("0201", more.getStringExtra("typeid"));
		assertEquals("102", more.getStringExtra("menuId"));
		assertEquals(0, more.getIntExtra("isLun", -1));

		ListView articles = (ListView) second.findViewById(R.id.listview_child);
		assertEquals(2, articles.getAdapter().getCount());
		articles.performItemClick(null, 1, 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1021", article.getStringExtra("columnid"));
		assertEquals(1, article.getIntExtra("index", -1));
	}

	private static String firstArticle(View row) {
		ListView articles = (ListView) row.findViewById(R.id.listview_child);
		return text(articles.getAdapter().getView(0, null, articles), R.id.item0119_title);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
