/*
 * Checks ParentListViewAdapter rows built from CommonElement objects. An element with hot news
 * shows a head banner with the hot item's title and the alias column's name. Clicking the banner
 * opens NewsRedActivity for the real column. An element without hot news, bound into the same
 * recycled row, must hide the banner.
 */
package com.calvivio.lndangzheng.beian.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dangzheng.entity.CommonColumn;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.entity.CommonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentListViewAdapterTest {

	@Test
	public void hotNewsBannerShowsTitleAndOpensTheSectionsArticle() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		CommonColumn column = new CommonColumn();
		column.setColumnId("1021");
		column.setColumnName("部门信息");
		// The alias supplies only the label shown in the row; the intent below carries the real
		// column's id and name.
		CommonColumn alias = new CommonColumn();
		alias.setColumnName("部门动态");
		CommonNews hot = new CommonNews();
		hot.setArtName("头条新闻");
		hot.setImgurl("");
		hot.setType(0);
		CommonElement element = new CommonElement();
		element.setCommonColumn(column);
		element.setAliasColumn(alias);
		element.setHotNews(Collections.singletonList(hot));
		element.setCommonNewsList(new ArrayList<CommonNews>());
		CommonElement plain = new CommonElement();
		plain.setCommonColumn(column);
		plain.setAliasColumn(alias);
		plain.setCommonNewsList(new ArrayList<CommonNews>());
		ParentListViewAdapter adapter = new ParentListViewAdapter(activity, Arrays.asList(element, plain));
		// Passing null as convertView makes the adapter build a fresh row.
		View row = adapter.getView(0, null, null);
		View banner = row.findViewById(R.id.view_head);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("头条新闻", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("部门动态", ((TextView) row.findViewById(R.id.tv_column)).getText().toString());
		banner.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsRedActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1021", intent.getStringExtra("columnid"));
		assertEquals("部门信息", intent.getStringExtra("columnname"));
		assertEquals("0", intent.getStringExtra("type"));
		assertEquals(0, intent.getIntExtra("index", -1));

		// The first row is passed back as convertView, so this checks that rebinding hides a
		// banner left visible by element 0.
		assertEquals(View.GONE, adapter.getView(1, row, null).findViewById(R.id.view_head).getVisibility());
	}
}
