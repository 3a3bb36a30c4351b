/*
 * Covers the base-activity helpers through Help: the handy view title, the progress dialog, the
 * load-more footer, and the head view's back button. It also tests the MyHeadView and MyDialog
 * widgets and Splash's retries after a failed tag result. Each test gets a fresh Help from the
 * field initialiser, because JUnit builds a new instance for every test method.
 */
package com.calvivio.lndangzheng;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.lndangzheng.beian.app.Help;
import com.calvivio.lndangzheng.ui.*;

import com.olive.component.analytics.AnalyticsAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityAndSplashTest {

	private final Help a = Robolectric.buildActivity(Help.class).setup().get();

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void headsProgressAndFooter() {
		a.initHandyView("指南");
		assertEquals("指南", a.getHandyView().getMiddleView().getText().toString());
		a.showDialog();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		View foot = a.getFootView();
		View bar = foot.findViewById(R.id.probar_footview);
		// true shows the loading tip with the progress bar visible; false shows the load-more tip
		// and hides the bar.
		a.changeFootViewState(foot, true);
		assertEquals("加载中...", text(foot, R.id.tv_footview_tip));
		assertEquals(View.VISIBLE, bar.getVisibility());
		a.changeFootViewState(foot, false);
		assertEquals("点击加载更多", text(foot, R.id.tv_footview_tip));
		assertEquals(View.GONE, bar.getVisibility());

		// layout_head is set first so that initHeadView2 finds tv_head_title and backBtn in the
		// window.
		a.setContentView(R.layout.layout_head);
		a.initHeadView2("标题");
		assertEquals("标题", text(a.getWindow().getDecorView(), R.id.tv_head_title));
		// With isDie set in that preferences file, back both finishes the activity and starts
		// Splash.
		a.getSharedPreferences("isDie", 0).edit().putBoolean("isDie", true).commit();
		a.backBtn.performClick();
		assertTrue(a.isFinishing());
		assertEquals(Splash.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myHeadView() {
		MyHeadView head = new MyHeadView(a, Robolectric.buildAttributeSet().build());
		head.setTitle("收藏");
		head.setBackgroundColor(0xff123456);
		assertEquals("收藏", text(head, R.id.tv_head_title));
		assertEquals(0xff123456, ((ColorDrawable) head.findViewById(R.id.layout_head).getBackground()).getColor());
		head.findViewById(R.id.iv_head_left).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void myDialog() {
		MyDialog d = new MyDialog(a, R.style.MyDialog);
		d.show();
		d.setTitleText("提示语");
		d.setText("确定删除?");
		d.setBtnText("删除", "");
		final boolean[] ok = { false };
		d.setBtnOnClick(v -> ok[0] = true, null);
		View root = d.getWindow().getDecorView();
		assertEquals("提示语", text(root, R.id.titleTextView));
		assertEquals("确定删除?", text(root, R.id.contentTextView));
		// Cancel is GONE here, yet it is still clicked below, where it dismisses the dialog even
		// though its listener is null.
		assertEquals(View.GONE, d.findViewById(R.id.cancleBtn).getVisibility());
		// Back is ignored and the dialog keeps showing; only the button clicks below act on it.
		d.onBackPressed();
		assertTrue(d.isShowing());
		d.findViewById(R.id.submitBtn).performClick();
		assertTrue(ok[0]);
		d.findViewById(R.id.cancleBtn).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void splashTagRetries() {
		Splash s = Robolectric.buildActivity(Splash.class).create().get();
		// Idling after create runs whatever Splash posted at start, so the looper is idle before
		// the first gotResult.
		shadowOf(Looper.getMainLooper()).idle();
		String tip = "设置tag失败，稍后请重新登陆尝试";
		String event = "onReport:" + BehaviorInfoHelper.buildAction("999", "", tip);
		// Twice, code 6002 makes Splash post a retry, which leaves the looper busy, and no report
		// is recorded; the third 6002 posts nothing and instead records the event and shows the
		// tip as a toast.
		for (int i = 0; i < 2; i++) {
			s.gotResult(6002, null, null);
			assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(AnalyticsAgent.RECORDED.contains(event));
		}
		s.gotResult(6002, null, null);
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertTrue(AnalyticsAgent.RECORDED.contains(event));
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
	}
}
