/*
 * Builds a HandyView from an attribute set that sets every indexed attribute, then checks that
 * each value lands on the right child. Text, size, colour and background are checked on the left,
 * middle, right and expand views, and margin, drawable, padding and finish-on-click on the left
 * view. Help serves only as the host whose finishing is observed.
 */
package com.calvivio.dangzheng.view;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.Help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class HandyViewTest {

	@Test
	public void appliesEachIndexedAttribute() {
		Help activity = Robolectric.buildActivity(Help.class).setup().get();
		// ids and values are parallel arrays, with the i-th attribute getting the i-th value, so
		// any addition must go into both at the same position.
		int[] ids = { R.attr.middleView_text, R.attr.leftView_background, R.attr.rightView_background,
				R.attr.rightExpandView_background, R.attr.leftView_marginLeft, R.attr.leftView_text,
				R.attr.rightView_text, R.attr.rightExpandView_text, R.attr.leftView_drawableLeft,
				R.attr.leftView_drawablePadding, R.attr.leftView_textSize, R.attr.middleView_textSize,
				R.attr.rightView_textSize, R.attr.rightExpandView_textSize, R.attr.leftView_textColor,
				R.attr.rightView_textColor, R.attr.middleView_textColor, R.attr.rightExpandView_textColor,
				R.attr.leftView_finishActivity };
		String[] values = { "中", "@color/head_bg", "@color/menu_bg", "@color/page_bg", "5px", "左", "右", "扩",
				"@drawable/ic_back", "7px", "21px", "23px", "22px", "24px", "#ff000001", "#ff000002", "#ff000003",
				"#ff000004", "true" };
		AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
		for (int i = 0; i < ids.length; i++) {
			attrs.addAttribute(ids[i], values[i]);
		}
		HandyView hv = new HandyView(activity, attrs.build());
		// The expectation arrays follow the order left, middle, right, expand, not the order of
		// ids; index 1, for instance, is the middle view and expects size 23 and colour
		// 0xff000003.
		TextView[] views = { hv.getLeftView(), hv.getMiddleView(), hv.getRightView(), hv.getRightExpandView() };
		String[] texts = { "左", "中", "右", "扩" };
		float[] sizes = { 21, 23, 22, 24 };
		int[] colors = { 0xff000001, 0xff000003, 0xff000002, 0xff000004 };
		// 0 marks the middle view, which is given no background attribute, so its background check
		// is skipped.
		int[] bgs = { R.color.head_bg, 0, R.color.menu_bg, R.color.page_bg };
		for (int i = 0; i < 4; i++) {
			assertEquals(texts[i], views[i].getText().toString());
			assertEquals(View.VISIBLE, views[i].getVisibility());
			// Sizes are set in px, which are not scaled, so getTextSize must return them within
			// 0.01.
			assertEquals(sizes[i], views[i].getTextSize(), 0.01f);
			assertEquals(colors[i], views[i].getCurrentTextColor());
			if (bgs[i] != 0) {
				assertEquals(activity.getResources().getColor(bgs[i]), ((ColorDrawable) views[i].getBackground()).getColor());
			}
		}
		assertEquals(5, ((RelativeLayout.LayoutParams) hv.getLeftView().getLayoutParams()).leftMargin);
		assertNotNull(hv.getLeftView().getCompoundDrawables()[0]);
		assertEquals(7, hv.getLeftView().getCompoundDrawablePadding());
		hv.getLeftView().performClick();
		assertTrue(activity.isFinishing());
	}
}
