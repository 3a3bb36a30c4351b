/*
 * Shows one pushed news article in a WebView after fetching its full details in the background.
 * onCreate takes a summary CommonNews from the intent and starts PushNewsDetailRunnable with its
 * article id. The handler receives the detailed news, stores it in the JavaScript bridge, and then
 * bindData fills an HTML template from the bridge's getters. The header's right button shares
 * whichever news object is current, and SSO results are passed back to the share service.
 */
package com.calvivio.lndangzheng.beian.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.olive.commonframework.util.ActivityManager;
import com.olive.tools.FileUtility;
import com.calvivio.dangzheng.UIBaseActivity00002;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.thread.PushNewsDetailRunnable;
import com.calvivio.lndangzheng.utils.ShareConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class PushMessageActivity extends UIBaseActivity00002 implements View.OnClickListener {
	// WebView
	public WebView webView;

	/**
	 * The bridge must receive setNews before bindData runs, because its getters dereference the
	 * stored news and would throw NullPointerException while it is null.
	 */
	public MyJavaScript javaScript;
	// 友盟分享服务
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	protected DisplayMetrics dm;
	/**
	 * android fragment 管理
	 */
	protected FragmentManager fragmentManager;
	/**
	 * The raw template, reloaded from assets each time bindData runs; substitutions are made on a
	 * copy.
	 */
	public String html = null;
	protected CommonNews news;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_push_message);
		news=(CommonNews) getIntent().getExtras().get("news");
		initview();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	protected void bindData(CommonNews news) {
		
		
		// articlepage.html in assets holds {title}, {ptime}, {source} and {article_body}
		// placeholders, and the replacements below fill them.
		html =FileUtility.readStringfromFile(FileUtility.getAssetsFileStream(
				ActivityManager.getInstance().getApplicationContext(),
				"articlepage.html"), "utf-8");
		String tmpHtml = html;

		// Title, time and source are HTML-escaped, so characters such as < or & show as text; the
		// body is inserted unescaped because it is itself markup.
		tmpHtml = tmpHtml.replace("{title}", TextUtils.htmlEncode(javaScript.getTitle()));
		tmpHtml = tmpHtml.replace("{ptime}", TextUtils.htmlEncode(javaScript.getTime()));
		tmpHtml = tmpHtml.replace("{source}", TextUtils.htmlEncode(javaScript.getSource()));
		tmpHtml = tmpHtml.replace("{article_body}", javaScript.getBody());

		// The page is loaded with no base URL, so it has no origin of its own.
		webView.loadDataWithBaseURL(null, tmpHtml, "text/html", "utf-8", null);
		

		
	}

	public void initview() {
		initHead(getResources().getString(com.olive.tools.R.string.app_name));
		/* 切换到分享 */
		handyView.getRightView().setOnClickListener(this);

		webView=(WebView) findViewById(R.id.wv_push_news);
		
		// JavaScript is enabled so the template's scripts can call the bridge registered below
		// under the name "news".
		webView.getSettings().setJavaScriptEnabled(true);
		javaScript = new MyJavaScript();
		webView.addJavascriptInterface(javaScript, "news");
		// The article id is sent as a string; the result comes back to the handler, not to this
		// thread.
		PushNewsDetailRunnable runnable=new PushNewsDetailRunnable(handler, String.valueOf(news.getArtID()));
		new Thread(runnable).start();
		
	}

	 private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            // Only a successful fetch (what 0) is handled; any other code leaves the page
	            // empty.
	            switch (msg.what) {
	                // 网络访问成功
	                case 0:
	                    // Replaces the intent's summary with the fetched details, so a later share
	                    // uses the full article.
	                    news = (CommonNews) msg.obj;
	                    javaScript.setNews(news);
	                    bindData(news);
	                    break;
	            }
	        }
	    };
	 
	/**
	 * Page scripts call this object by the name "news"; bindData also reads its getters directly.
	 */
	public class MyJavaScript {

		// 当前新闻
		private CommonNews news;

		// 设置news
		public void setNews(CommonNews n) {

			this.news = n;
		}

		// 获取文章详情
		@JavascriptInterface
		public String getBody() {
			return news.getContents();
		}

		// 获取更多新闻
		public String getMore() {
			return "";
		}

		public String getMoreBody() {
			return "";
		}

		public String getReplyCount() {
			return "";
		}

		// 获取新闻源
		@JavascriptInterface
		public String getSource() {
			return news.getSource();
		}

		// 获取新闻时间
		@JavascriptInterface
		public String getTime() {
			return news.getPublishDate();
		}
		

		// 获取新闻标题
		@JavascriptInterface
		public String getTitle() {
			return news.getArtName();
		}

		// 播放
		public void play(String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("android.intent.extra.screenOrientation", 0);
			String type = "video/*";
			Uri uri = Uri.parse(url);
			intent.setDataAndType(uri, type);
			startActivity(intent);
		}
	}

	/**
	 * 友盟分享
	 */
	@Override
	public void onClick(View arg0) {
		// Before the fetch returns, this shares the summary news from the intent.
		new ShareConfig(this, news).shareNews();

	}
}
