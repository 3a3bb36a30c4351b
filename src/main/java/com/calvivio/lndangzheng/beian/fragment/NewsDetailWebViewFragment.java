/*
 * Shows one news record in a WebView by filling an asset HTML template with fields from a cursor
 * row. onCreate loads the template, onCreateViewSafe finds views and pageInit registers the
 * MyJavaScript bridge as "news" while mCursor is still null. onActivityCreated then queries one of
 * three content URIs chosen by the "menuId" argument, moves to the "index" position and calls
 * bindData, which points the bridge at that row, replaces placeholders and loads the page.
 * bindData needs mDetail1, javaScript1 and html to be set first. The font size comes from the
 * "set" preferences through resetWebView and is changed in FontSet.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.olive.commonframework.util.ActivityManager;
import com.olive.tools.FileUtility;
import com.olive.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.Fragment.BaseFragment;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

public class NewsDetailWebViewFragment extends BaseFragment implements View.OnClickListener,
		GestureDetector.OnGestureListener {

	protected int mCurrentPos = 0;
	protected ViewFlipper mViewFlipper;
	protected LinearLayout mOriginal_loadingbar, mLoadingError, mLoading1;

	protected String html = null;

	protected WebView mDetail1;

	protected MyJavaScript javaScript1;
	protected boolean show1 = true;
	protected Cursor mCursor = null;
	protected ImageView mPageLeft, mPageRight, mCollectBtn;

	protected String type;
	int fontsize;
	protected GestureDetector detector1;
	protected GestureDetector detector2;

	protected String mClassId = null;
	protected View myview;
	protected boolean isInvitation;

	public void getTemplateHtml() {

		// The template asset depends on the area code: "articlepage.html" for "350323",
		// "newspage.html" for every other code.
		if (Settings.getInstance().AREA_CODE.equals("350323")) {
			html = FileUtility.readStringfromFile(FileUtility
					.getAssetsFileStream(ActivityManager.getInstance()
							.getApplicationContext(), "articlepage.html"),
					"utf-8");
		} else {
			html = FileUtility.readStringfromFile(FileUtility
					.getAssetsFileStream(ActivityManager.getInstance()
							.getApplicationContext(), "newspage.html"),
					"utf-8");
		}

	}

	public static NewsDetailWebViewFragment newInstance(Bundle bundle) {
		NewsDetailWebViewFragment f = new NewsDetailWebViewFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTemplateHtml();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mClassId = getArguments().getString("menuId");

		type = "1";

		// type falls back to "1" when the argument is absent or empty.
		if (getArguments().getString("type") != null
				&& !getArguments().getString("type").equals("")) {
			type = getArguments().getString("type");
		} else
			type = "1";

		mCurrentPos = getArguments().getInt("index");
		// Closes any cursor left from an earlier call before replacing it.
		if (mCursor != null) {
			mCursor.close();
		}
		// menuId "-1" reads RES_Collect_URI newest _id first, "0" reads RES_Search_URI, and any
		// other value reads RES_URI filtered by menuId and type.
		if (mClassId.equals("-1")) {
			mCursor = getActivity().getContentResolver().query(
					BAContentProvider.RES_Collect_URI, null, null, null,
					"_id desc");
			mCursor.moveToPosition(mCurrentPos);
			bindData(mCursor);
		} else if (mClassId.equals("0")) {
			mCursor = getActivity().getContentResolver().query(
					BAContentProvider.RES_Search_URI, null, null, null, null);
			mCursor.moveToPosition(mCurrentPos);
			bindData(mCursor);
		} else {
			BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
			mCursor = getActivity().getContentResolver().query(
					BAContentProvider.RES_URI, null,
					"menuId = ?  and type =?",
					new String[] { mClassId, type }, null);
			// When index is past the end of the result, nothing is marked read or bound.
			if (mCursor.moveToPosition(mCurrentPos)) {
				// The read mark is stored through BusinessDataBase, and notifyChange on RES_URI
				// lets observers of that URI requery to show it.
				db.addNewsReadState(
						mCursor.getString(mCursor.getColumnIndex("resId")),
						mClassId);
				getActivity().getContentResolver().notifyChange(
						BAContentProvider.RES_URI, null);
				bindData(mCursor);
			}
			db.close();
		}

	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent e2, float arg2,
			float arg3) {
		// A fling counts only when vertical travel is at most 120 px; horizontal travel over 80 px
		// leftward goes to the next page and over 80 px rightward to the previous one, e.g. x from
		// 300 to 200 gives 100 > 80, so toNextPage.
		if ((int) Math.abs(arg0.getY() - e2.getY()) <= 120) {
			if (arg0.getX() - e2.getX() > 80) {
				toNextPage();
			} else if (arg0.getX() - e2.getX() < -80) {
				toPrevPage();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public class MyJavaScript {
		private Cursor cursor;

		public void setCursor(Cursor c) {
			this.cursor = c;
		}

		public void showBigPic(int index) {
			if (cursor == null) {
			}
		}

		public String getReplyBoard() {
			if (cursor == null) {
				return "";
			} else {
				return "";
			}
		}

		public String getMore() {
			if (cursor == null) {
			}
			return "";
		}

		public String getMoreBody() {
			if (cursor == null) {
			}
			return "";
		}

		@JavascriptInterface
		public String getKeys() {
			if (!(cursor == null || cursor.isClosed() || cursor
					.isNull(cursor.getColumnIndex("description"))))
				return cursor.getString(cursor.getColumnIndex("description"));
			return "";
		}

		public void toLink(int index) {
			if (cursor == null) {
			}
		}

		public int hasNext() {
			if (cursor == null) {
			}
			return 0;
		}

		public void toRelative(int index) {
			if (cursor == null) {
			}
		}

		@JavascriptInterface
		public String getImageUrl() {
			if (!(cursor == null || cursor.isClosed() || cursor.isNull(cursor
					.getColumnIndex("imgUrl"))))
				return cursor.getString(cursor.getColumnIndex("imgUrl"));
			return "";
		}

		public String getReplyCount() {
			if (cursor == null) {
			}
			return "";
		}

		public void triggerFullScreen() {
			if (cursor == null) {
			} else {
			}
		}

		@JavascriptInterface
		public String getSource() {
			if (!(cursor == null || cursor.isClosed() || cursor.isNull(cursor
					.getColumnIndex("Source"))))
				return cursor.getString(cursor.getColumnIndex("Source"));
			return "";
		}

		@JavascriptInterface
		public String getTime() {

			if (!(cursor == null || cursor.isClosed() || cursor.isNull(cursor
					.getColumnIndex("publishDate")))) {
				// publishDate must be at least ten characters long, since only its first ten are
				// kept; area "350323" gets them bare and other areas get them after a label.
				if (Settings.getInstance().AREA_CODE.equals("350323")) {
					return cursor.getString(
							cursor.getColumnIndex("publishDate")).substring(0,
							10);
				} else
					return "时间："
							+ cursor.getString(
									cursor.getColumnIndex("publishDate"))
									.substring(0, 10);
			}
			return "";
		}

		@JavascriptInterface
		public String getTitle() {
			if (!(cursor == null || cursor.isClosed() || cursor.isNull(cursor
					.getColumnIndex("resName"))))
				return cursor.getString(cursor.getColumnIndex("resName"));
			return "";
		}

		@JavascriptInterface
		public String getBody() {
			if (cursor == null || cursor.isClosed()
					|| cursor.isNull(cursor.getColumnIndex("contents"))) {
				return "";
			} else {
				// A closing font tag is appended to the stored contents, and the view event "004"
				// is logged with remoteid read from mCursor rather than from the bridge's cursor.
				String content = cursor.getString(cursor
						.getColumnIndex("contents")) + "</font>";
				String RemoteID = mCursor.getString(mCursor
						.getColumnIndex("remoteid"));

				AnalyticsUtils.setEvent(getActivity(), "004", RemoteID, "");
				String NewsID = cursor.getString(cursor
						.getColumnIndex("resId"));

				return content;

			}
		}

		public void play(String url) {

			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.putExtra("android.intent.extra.screenOrientation", 0);

			String type = "video/*";

			Uri uri = Uri.parse(url);

			intent.setDataAndType(uri, type);

			startActivity(intent);
		}

		@JavascriptInterface
		public void play() {

			if (cursor == null || cursor.isClosed()
					|| cursor.isNull(cursor.getColumnIndex("contents"))) {

				return;
			} else {

				String url = cursor.getString(cursor
						.getColumnIndex("contents"));

				Intent intent = new Intent(Intent.ACTION_VIEW);

				intent.putExtra("android.intent.extra.screenOrientation", 0);

				String type = "video/*";

				Uri uri = Uri.parse(url);

				intent.setDataAndType(uri, type);

				startActivity(intent);

			}

		}

	}

	private String buildTransaction(String type) {
		// With type "a", the result is "a" followed by the current time in milliseconds; a null
		// type gives just the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the cursor opened in onActivityCreated.
		if (mCursor != null) {
			mCursor.close();
		}
		System.gc();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// slide_to_right goes back and slide_to_left goes forward.
		case R.id.slide_to_right:
			toPrevPage();
			break;
		case R.id.slide_to_left:
			toNextPage();
			break;
		}
	}

	private void toNextPage() {

	}

	private void toPrevPage() {

	}

	/**
	 * The cursor must already be on a valid row, because resId and remoteid are read at once; the
	 * bound row is logged as event "004".
	 */
	protected void bindData(Cursor cursor) {

		String NewsID = cursor.getString(cursor.getColumnIndex("resId"));
		String RemoteID = cursor.getString(cursor.getColumnIndex("remoteid"));
		AnalyticsUtils.setEvent(getActivity(), "004", RemoteID, "");

		if (show1) {

			javaScript1.setCursor(cursor);

			String tmpHtml = html;

			// String.replace swaps every occurrence of a placeholder, and each value comes from
			// the same getters page script can call.
			tmpHtml = tmpHtml.replace("{title}", javaScript1.getTitle());

			tmpHtml = tmpHtml.replace("{ptime}", javaScript1.getTime());

			tmpHtml = tmpHtml.replace("{source}", javaScript1.getSource());

			tmpHtml = tmpHtml.replace("{article_body}", javaScript1.getBody());

			tmpHtml = tmpHtml.replace("{0}", javaScript1.getImageUrl());

			// Loaded with no base URL, so the page has no origin for relative links.
			mDetail1.loadDataWithBaseURL(null, tmpHtml, "text/html", "utf-8",
					null);

		}
	}

	@Override
	public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the layout is cached; findViews and pageInit run on every call, so the bridge and
		// listeners are created again.
		if (myview == null) {
			myview = inflater.inflate(R.layout.news_page_content, container,
					false);
		}

		findViews();
		pageInit();
		return myview;
	}

	protected void findViews() {
		mViewFlipper = (ViewFlipper) myview.findViewById(R.id.webview_flipper);
		// Lets onOptionsItemSelected receive the font-size menu item.
		setHasOptionsMenu(true);

		View view = myview.findViewById(R.id.new_frame_1);
		mDetail1 = (WebView) view.findViewById(R.id.detail_page_webview);
		mLoading1 = (LinearLayout) view.findViewById(R.id.content_loadding);
		detector1 = new GestureDetector(this);
		detector2 = new GestureDetector(this);

	}

	protected void pageInit() {
		// JavaScript is enabled before the bridge is registered, so page script can call
		// news.getTitle() and the other methods.
		mDetail1.getSettings().setJavaScriptEnabled(true);
		javaScript1 = new MyJavaScript();
		// mCursor is usually still null here; bindData sets the row later.
		javaScript1.setCursor(mCursor);
		mDetail1.addJavascriptInterface(javaScript1, "news");
		resetWebView(mDetail1);

		mPageLeft = (ImageView) myview.findViewById(R.id.slide_to_left);
		mPageLeft.setOnClickListener(this);
		mPageRight = (ImageView) myview.findViewById(R.id.slide_to_right);
		mPageRight.setOnClickListener(this);

		mOriginal_loadingbar = (LinearLayout) myview
				.findViewById(R.id.original_loadingbar);

		mLoadingError = (LinearLayout) myview
				.findViewById(R.id.original_netease_bg);
		// Tapping the error layout binds the current row again.
		mLoadingError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bindData(mCursor);

			}
		});

		mDetail1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// For a down event the detector returns onDown's false, so the WebView also
				// handles the touch and keeps scrolling.
				return detector1.onTouchEvent(event);
			}
		});

	}

	protected void resetWebView(WebView wb) {

		// Preference positions map 0 to LARGER, 1 to NORMAL, 2 to SMALLER and 3 to SMALLEST; the
		// default 2 gives SMALLER and any other value keeps NORMAL.
		int fontSizePos = SharePreferenceHelper.getSharepreferenceInt(
				getActivity(), "set",
				Contant.NewsBrowserFontSizePositionPrefKey, 2);
		WebSettings.TextSize t = WebSettings.TextSize.NORMAL;
		switch (fontSizePos) {
		case 0:
			t = WebSettings.TextSize.LARGER;
			break;
		case 1:
			t = WebSettings.TextSize.NORMAL;
			break;
		case 2:
			t = WebSettings.TextSize.SMALLER;
			break;
		case 3:
			t = WebSettings.TextSize.SMALLEST;
			break;
		}
		wb.getSettings().setTextSize(t);
		return;

	}

	protected void FontSet() {
		final Dialog dlg = new Dialog(getActivity(), R.style.MyDialog);
		dlg.setContentView(R.layout.dialog_fontsizeset_layout);
		ListView mListViewFontSizeSelect = (ListView) dlg
				.findViewById(com.calvivio.dz.R.id.listView_backgroundselect);
		String[] mStrings = getResources().getStringArray(
				com.calvivio.dz.R.array.fontsize_names);
		mListViewFontSizeSelect.setAdapter(new ArrayAdapter<String>(
				getActivity(),
				com.calvivio.dz.R.layout.simple_list_item_single_choice, mStrings));
		mListViewFontSizeSelect.setItemsCanFocus(false);
		mListViewFontSizeSelect.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Each list tap writes the preference at once; OK reapplies it and rebinds, while Cancel
		// restores this value read on opening, e.g. opened at 2, tapped 0, cancelled gives 2
		// again.
		int fontSizePos = SharePreferenceHelper.getSharepreferenceInt(
				getActivity(), "set",
				Contant.NewsBrowserFontSizePositionPrefKey, 2);
		mListViewFontSizeSelect.setItemChecked(fontSizePos, true);
		mListViewFontSizeSelect
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {

						SharePreferenceHelper.setSharepreferenceInt(
								getActivity(), "set",
								Contant.NewsBrowserFontSizePositionPrefKey,
								pos);

					}
				});

		((TextView) dlg.findViewById(R.id.titleTextView)).setText("设置字体大小");
		Button ok = (Button) dlg.findViewById(R.id.submitBtn);
		ok.setText(R.string.btn_OK);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				showToast(com.calvivio.dz.R.string.fontsizemsg);
				resetWebView(mDetail1);

				bindData(mCursor);

			}
		});
		Button cancel = (Button) dlg.findViewById(R.id.cancleBtn);
		cancel.setText(R.string.btn_NO);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set",
						Contant.NewsBrowserFontSizePositionPrefKey, fontSizePos);
				dlg.cancel();

			}
		});
		dlg.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuid = item.getItemId();
		switch (menuid) {

		// Opens the font-size dialog and then still passes the item to the superclass.
		case R.id.settingssize:
			FontSet();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
