/*
 * Shows one article in a WebView by filling the asset template articlepage.html with title, time,
 * source and body taken from MyJavaScript, which is also exposed to the page as "news". For
 * notification news the full article is fetched on a background thread by PushNewsDetailRunnable;
 * handler receives it as what 0, passes it to the PushHeadFragment at R.id.layout_yx_head, and
 * binds it. Any other news from the "news" argument is bound at once.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.olive.commonframework.util.ActivityManager;
import com.olive.tools.FileUtility;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.thread.PushNewsDetailRunnable;

import java.io.InputStream;

public class PushNewsDeatailFragment extends BaseFragment {

	public View myview;

	protected CommonNews news;

	public static PushNewsDeatailFragment getInstance(Bundle bundle) {
		PushNewsDeatailFragment fragment = new PushNewsDeatailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		news = (CommonNews) this.getArguments().get("news");
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls, but initview still runs every time, so the
		// bridge is rebuilt and a notification article is fetched again.
		if (myview == null) {
			myview = inflater
					.inflate(R.layout.fragment_push_news_detail, container,
							false);
		}

		initview(myview);

		return myview;
	}

	public WebView webView;
	public MyJavaScript javaScript;
	public String html = null;

	@SuppressLint("SetJavaScriptEnabled")
	public void initview(View myview) {

		webView = (WebView) myview.findViewById(R.id.wv_push_news);
		webView.getSettings().setJavaScriptEnabled(true);
		javaScript = new MyJavaScript();
		webView.addJavascriptInterface(javaScript, "news");

		// When news is null the else branch runs and binds null.
		if (news != null && news.isNotificationNews()) {
			PushNewsDetailRunnable runnable = new PushNewsDetailRunnable(
					handler, String.valueOf(news.getArtID()));
			new Thread(runnable).start();
		} else {
			javaScript.setNews(news);
			bindData(news);
		}

	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				CommonNews news = (CommonNews) msg.obj;
				((PushHeadFragment) getFragmentManager().findFragmentById(R.id.layout_yx_head)).commonNews = news;
				javaScript.setNews(news);
				bindData(news);
				break;

			default:
				break;
			}
		}
	};

	protected void bindData(CommonNews news) {
		InputStream in = FileUtility.getAssetsFileStream(ActivityManager
				.getInstance().getApplicationContext(), "articlepage.html");
		// The template is read from assets on every bind, and each placeholder below is replaced
		// in a copy of it.
		html = FileUtility.readStringfromFile(in, "utf-8");
		String tmpHtml = html;
		tmpHtml = tmpHtml.replace("{title}", javaScript.getTitle());
		tmpHtml = tmpHtml.replace("{ptime}", javaScript.getTime());
		tmpHtml = tmpHtml.replace("{source}", javaScript.getSource());
		tmpHtml = tmpHtml.replace("{article_body}", javaScript.getBody());
		// With a null base URL the page has no origin for relative links.
		webView.loadDataWithBaseURL(null, tmpHtml, "text/html", "utf-8", null);
	};

	public class MyJavaScript {
		private CommonNews news;

		public MyJavaScript() {
		}

		public void setNews(CommonNews n) {
			news = n;
		}

		public String getMore() {
			return "";
		}

		public String getMoreBody() {
			return "";
		}

		public String getReplyCount() {
			return "";
		}

		@JavascriptInterface
		public String getSource() {
			return news.getSource();
		}

		@JavascriptInterface
		public String getBody() {
			return news.getContents();
		}

		@JavascriptInterface
		public String getTime() {
			return news.getPublishDate();
		}

		@JavascriptInterface
		public String getTitle() {
			return news.getArtName();
		}

		public void play(String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("android.intent.extra.screenOrientation", 0);
			String type = "video/*";
			Uri uri = Uri.parse(url);
			intent.setDataAndType(uri, type);
			startActivity(intent);
		}
	}

}
