/*
 * Checks the share dialog opened from an article page and from the settings page. It covers the
 * four targets, the content prepared for each platform, the toast shown and the analytics reports
 * recorded. All content checks read back per-platform share content from the controller fetched
 * with ShareConfig.DESCRIPTOR after a share. pick() keeps only the reports added during one click
 * by slicing AnalyticsAgent.RECORDED from its earlier size. It also requires the controller's
 * listener list to end at its starting size, so a share leaves no listener behind.
 */
package com.calvivio.lndangzheng.beian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.calvivio.TestSupport;
import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.beian.app.MyCellActivity;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.utils.DZSettings;
import com.calvivio.lndangzheng.utils.ShareConfig;
import com.olive.component.analytics.AnalyticsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareButtonsTest {

	/**
	 * Looked up by ShareConfig.DESCRIPTOR; after each share the tests read every platform's
	 * prepared content from it.
	 */
	private final UMSocialService controller = UMServiceFactory.getUMSocialService(ShareConfig.DESCRIPTOR);

	/**
	 * Returns the payloads of entries recorded during this click that start with "onReport:", with
	 * that 9-character prefix cut off.
	 */
	private List<String> pick(Activity activity, int button, int item) {
		int before = AnalyticsAgent.RECORDED.size(), listeners = controller.getConfig().getListeners().size();
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		// The four targets come in a fixed order, so item indexes 0 to 3 select them as listed
		// here.
		assertEquals("[腾讯微博, 新浪微博, 微信朋友圈, 微信]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		// Only for item 1 is an authorization result delivered through onActivityResult with
		// SinaSsoHandler.REQUEST_CODE before the item is clicked; the other items get none.
		if (item == 1) {
			shadowOf(activity).callOnActivityResult(SinaSsoHandler.REQUEST_CODE, Activity.RESULT_OK, null);
		}
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		assertEquals(listeners, controller.getConfig().getListeners().size());
		List<String> reports = new ArrayList<String>();
		for (String r : AnalyticsAgent.RECORDED.subList(before, AnalyticsAgent.RECORDED.size())) {
			if (r.startsWith("onReport:")) {
				reports.add(r.substring(9));
			}
		}
		return reports;
	}

	/**
	 * Compares one platform's title, target URL and share text.
	 */
	private static void check(BaseShareContent c, String title, String url, String text) {
		assertEquals(title, c.getTitle());
		assertEquals(url, c.getTargetUrl());
		assertEquals(text, c.getShareContent());
	}

	/**
	 * Inserts one article under column 101 with the given keys and image URL, opens
	 * NewsRedActivity at index, and waits up to 5000 ms for the head fragment's commonNews; the
	 * wait result is not checked.
	 */
	private NewsRedActivity article(int index, String id, String keys, String img) throws Exception {
		ContentValues v = new ContentValues();
		v.put("resId", id);
		v.put("resName", "文章" + id);
		v.put("menuId", "101");
		v.put("type", 1);
		v.put("keys", keys);
		// The remoteid value appears as RemoteID in the analytics report, for example r1003.
		v.put("remoteid", "r" + id);
		v.put("imgUrl", img);
		RuntimeEnvironment.getApplication().getContentResolver().insert(BAContentProvider.RES_URI, v);
		Intent intent = new Intent().putExtra("columnname", "要闻").putExtra("columnid", "101").putExtra("index", index)
				.putExtra("types", "1").putExtra("type", "0");
		NewsRedActivity activity = Robolectric.buildActivity(NewsRedActivity.class, intent).setup().get();
		ArticleHeadFragmen head = (ArticleHeadFragmen) activity.getSupportFragmentManager().findFragmentById(R.id.layout_yx_head);
		TestSupport.waitFor(() -> head.commonNews != null, 5000);
		return activity;
	}

	@Test
	public void sharesArticle() throws Exception {
		NewsRedActivity activity = article(0, "1003", "M", "");
		// Item 0, with no authorization given, records no report and shows the failure toast with
		// code -101.
		assertEquals("[]", pick(activity, R.id.article_img_share, 0).toString());
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
		// The target URL is BaseContant.appurl plus ArtCom.aspx with the article id, here 1003.
		String url = BaseContant.appurl + "ArtCom.aspx?ArtID=1003";
		// SINA text appends the URL to the article name, WEIXIN text is just the name, and
		// WEIXIN_CIRCLE also uses the name as title. With an empty imgUrl the SINA image is the
		// launcher icon.
		check(controller.getShareContent(SHARE_MEDIA.SINA), "智慧福安", url, "文章1003 " + url);
		check(controller.getShareContent(SHARE_MEDIA.WEIXIN), "智慧福安", url, "文章1003");
		check(controller.getShareContent(SHARE_MEDIA.WEIXIN_CIRCLE), "文章1003", url, "文章1003");
		assertEquals(com.calvivio.dz.R.drawable.ic_launcher,
				((UMImage) controller.getShareContent(SHARE_MEDIA.SINA).getShareMedia()).getResId());
		// Item 3 records one report with ActionID 008 and shows no toast; item 1, once authorized,
		// also reports and shows the success toast.
		assertEquals("[{\"ActionID\":\"008\",\"RemoteID\":\"r1003\",\"Extra\":\"微信\"}]",
				pick(activity, R.id.article_img_share, 3).toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("[{\"ActionID\":\"008\",\"RemoteID\":\"r1003\",\"Extra\":\"新浪微博\"}]",
				pick(activity, R.id.article_img_share, 1).toString());
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesVideoArticle() throws Exception {
		// The first article is inserted so that the video article, keys V, sits at index 1.
		article(0, "1003", "M", "");
		pick(article(1, "1004", "V", "http://img/1004.png"), R.id.article_img_share, 3);
		String url = BaseContant.appurl + "ArtCom.aspx?ArtID=1004";
		// For a V article WEIXIN carries a UMVideo at the article URL and WEIXIN_CIRCLE an image
		// from imgUrl, while SINA text omits the URL.
		check(controller.getShareContent(SHARE_MEDIA.SINA), "智慧福安", url, "文章1004");
		assertEquals(url, ((UMVideo) controller.getShareContent(SHARE_MEDIA.WEIXIN).getShareMedia()).getUrl());
		assertEquals("http://img/1004.png", ((UMImage) controller.getShareContent(SHARE_MEDIA.WEIXIN_CIRCLE).getShareMedia()).getUrl());
	}

	@Test
	public void sharesApp() throws Exception {
		// typeid 0226 opens the settings page in MyCellActivity, whose share row shares the app
		// rather than an article.
		Intent intent = new Intent().putExtra("columnname", "设置").putExtra("typeid", "0226");
		MyCellActivity activity = Robolectric.buildActivity(MyCellActivity.class, intent).setup().get();
		// An app share reports an empty RemoteID.
		assertEquals("[{\"ActionID\":\"008\",\"RemoteID\":\"\",\"Extra\":\"微信朋友圈\"}]",
				pick(activity, R.id.xianyou_set_linear_share, 2).toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		String url = HttpHelper.URL_ShareApp + "?areaid=" + DZSettings.getInstance().AREA_CODE;
		String text = "智慧福安客户端，随时了解福安新闻资讯，下载地址：" + url;
		// Every platform gets the same title, the download URL built from URL_ShareApp and the
		// area code, the same text and the launcher icon.
		for (SHARE_MEDIA p : SHARE_MEDIA.values()) {
			check(controller.getShareContent(p), "智慧福安客户端", url, text);
			assertEquals(com.calvivio.dz.R.drawable.ic_launcher, controller.getShareContent(p).getShareImage().getResId());
		}
		// Item 0 fails without authorization here too, recording nothing.
		assertEquals("[]", pick(activity, R.id.xianyou_set_linear_share, 0).toString());
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
	}
}
