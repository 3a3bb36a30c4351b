/*
 * Exercises PushReceiver end to end. A JPush message broadcast should start PushService; running
 * that service fetches from the NewsServer and starts a dialog activity, which leads on to
 * PushMessageActivity showing the article HTML. An opened notification goes straight to
 * PushNewsActivity instead, and its share menu fills the share content. The helpers chain in this
 * order: broadcast sends and drains the looper, push takes the started service, fetch runs it and
 * waits for an activity. Bad payloads, unknown ids and foreign actions must start nothing.
 */
package com.calvivio.dangzheng.fjbeian.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.lndangzheng.beian.app.PushMessageActivity;
import com.calvivio.lndangzheng.beian.app.PushNewsActivity;
import com.calvivio.lndangzheng.beian.fragment.PushHeadFragment;
import com.calvivio.lndangzheng.beian.service.PushService;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent push(String extra) {
		return broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, extra).getNextStartedService();
	}

	private ShadowApplication broadcast(String action, String extra) {
		// The category is the app's package name and the payload is a JSON string in EXTRA_EXTRA;
		// idling the main looper delivers the broadcast before the shadow is read.
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app);
	}

	private Intent fetch(Intent service) throws Exception {
		// The service's outcome is seen only as an activity start, polled for up to 3 s, so fetch
		// returns null when none appears.
		Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
		return TestSupport.waitFor(() -> shadowOf(app).getNextStartedActivity(), 3000);
	}

	@Test
	public void pushedArticleIsShown() throws Exception {
		TestSupport.server();
		Intent service = push("{\"ArticleID\":\"1003\"}");
		assertEquals(PushService.class.getName(), service.getComponent().getClassName());
		Intent dialogIntent = fetch(service);
		// The dialog's title comes from the fetched article 1003; pressing view both finishes the
		// dialog and starts PushMessageActivity.
		SDialogActivity dialog = Robolectric.buildActivity(SDialogActivity.class, dialogIntent).setup().get();
		assertEquals("福安电机产业再获新订单", ((TextView) dialog.findViewById(R.id.tv_sdialog_title)).getText().toString());
		dialog.findViewById(R.id.btn_sdialog_view).performClick();
		assertTrue(dialog.isFinishing());
		Intent page = shadowOf(dialog).getNextStartedActivity();
		assertEquals(PushMessageActivity.class.getName(), page.getComponent().getClassName());
		PushMessageActivity activity = Robolectric.buildActivity(PushMessageActivity.class, page).setup().get();
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_push_news));
		// The WebView is filled through loadDataWithBaseURL once the article arrives, so the wait
		// returns that last call or null after 5 s.
		ShadowWebView.LoadDataWithBaseURL html = TestSupport.waitFor(() -> web.getLastLoadDataWithBaseURL(), 5000);
		assertTrue(html.data.contains("福安电机产业再获新订单"));
		assertTrue(html.data.contains("<p>福安电机产业再获新订单。福安市各有关部门认真落实部署"));
		assertTrue(html.data.contains("福安市融媒体中心"));
	}

	private PushNewsActivity openNotification(String articleId, String body) throws Exception {
		Intent page = broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"ArticleID\":\"" + articleId + "\"}")
				.getNextStartedActivity();
		assertEquals(PushNewsActivity.class.getName(), page.getComponent().getClassName());
		PushNewsActivity activity = Robolectric.buildActivity(PushNewsActivity.class, page).setup().get();
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_push_news));
		ShadowWebView.LoadDataWithBaseURL html = TestSupport.waitFor(() -> web.getLastLoadDataWithBaseURL(), 5000);
		assertTrue(html.data.contains(body));
		return activity;
	}

	/**
	 * Clicks the share icon, picks item index 2 in the latest alert dialog, then reads the content
	 * held for SHARE_MEDIA.WEIXIN_CIRCLE.
	 */
	private static BaseShareContent share(PushNewsActivity activity) {
		activity.findViewById(R.id.article_img_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		return UMServiceFactory.getUMSocialService("com.umeng.share").getShareContent(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	@Test
	public void openedNotificationShowsAndSharesArticle() throws Exception {
		TestSupport.server();
		PushNewsActivity activity = openNotification("1003", "<p>福安电机产业再获新订单。福安市各有关部门认真落实部署");
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.layout_yx_head) instanceof PushHeadFragment);
		assertEquals(View.GONE, activity.findViewById(R.id.article_linear_commitlist).getVisibility());
		BaseShareContent shared = share(activity);
		// The target url is appurl plus ArtCom.aspx?ArtID= and the article id, so 1003 gives
		// appurl + ArtCom.aspx?ArtID=1003; the title and the text both equal the article's name.
		assertEquals(BaseContant.appurl + "ArtCom.aspx?ArtID=1003", shared.getTargetUrl());
		assertEquals("福安电机产业再获新订单", shared.getTitle());
		assertEquals("福安电机产业再获新订单", shared.getShareContent());
		assertNotNull(shared.getShareMedia());
		// A second article is shared from a fresh activity, and the content must now describe 2012
		// rather than the earlier 1003.
		shared = share(openNotification("2012", "市人大常委会开展执法检查"));
		assertEquals(BaseContant.appurl + "ArtCom.aspx?ArtID=2012", shared.getTargetUrl());
		assertEquals("市人大常委会开展执法检查", shared.getTitle());
		assertEquals("市人大常委会开展执法检查", shared.getShareContent());
	}

	@Test
	public void unusablePushesOpenNothing() throws Exception {
		TestSupport.server();
		// A payload without ArticleID and a non-JSON payload start no service; an id the server
		// does not know leads to no activity.
		assertNull(push("{\"Title\":\"x\"}"));
		assertNull(push("not json"));
		assertNull(fetch(push("{\"ArticleID\":\"999999\"}")));
		// onReceive is called directly with a foreign action, bypassing intent-filter matching, so
		// the receiver itself must ignore that action.
		new PushReceiver().onReceive(app, new Intent("other.action").putExtra(JPushInterface.EXTRA_EXTRA, "{\"ArticleID\":\"1003\"}"));
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"ArticleID\":\"x\"}").getNextStartedActivity());
	}
}
