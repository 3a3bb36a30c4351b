/*
 * Adds a comment bar, a collect toggle and a three-level font control to an inherited article web
 * view page. Tapping the write-comment label swaps the bar for an input row and opens the
 * keyboard. Sending calls edit(), which posts the article id and text on a worker thread and gets
 * the outcome back through replyhandler. The collect button inserts or deletes the current row in
 * the collect table, then RefreshCollectState updates its label. All these paths read the row at
 * mCurrentPos from the shared mCursor, so that cursor must hold a row at that position before any
 * of them runs.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.tools.android.SharePreferenceHelper;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.uitls.StringUtils;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.beian.thread.ReplyRunnable;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ArtcleCommitFragment extends NewsDetailWebViewFragment {
	
	/**
	 * Bar that holds the write-comment label. It is hidden while the input row reply_write shows,
	 * and hidden at creation when isInvitation is false.
	 */
	private LinearLayout layout_commit;
	
	
	private TextView tv_collect;    //收藏控件
	private LinearLayout reply_write;    //写评论控件
	
	private TextView edit_content;
	public EditText et_content;//评论内容
	public ImageView iv_ok,iv_no;
	
	
	/**
	 * Stays within 1..3 and is persisted as 3 minus itself, so level 1 is stored as 2 and level 3
	 * is stored as 0.
	 */
	int fontSetClickCount = 1;// 字体点击次数，来判断字体加大还是减小，总共三级
	int fontResType = 0;// 字体图标的样式，0 为加字体，1 为减字体
	int num;//评论
	private ImageView imgFontSet;  //字体更改切换按钮
	/**
	 * Id of the row at mCurrentPos. edit() and the collect click both read it again from mCursor
	 * before using it.
	 */
	private String resId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true, so the comment bar shows unless the caller passes false.
		isInvitation = getArguments().getBoolean("isInvitation", true);
	}
	
	@Override
	public View onCreateViewSafe(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and reused when this method runs again, but the lookups
		// and listener setup below repeat on every call.
		if (null == myview) {
			myview = inflater
					.inflate(R.layout.article_commit, container, false);
		}
		edit_content=(TextView) myview.findViewById(R.id.article_tv_write_comment);//写评论
		et_content=(EditText) myview.findViewById(R.id.et_content);//评论内容
		imgFontSet = (ImageView) myview
				.findViewById(com.calvivio.dz.R.id.article_img_font_set);//字体按钮
		tv_collect=(TextView) myview.findViewById(R.id.article_tv_collect);  //收藏	
		layout_commit=(LinearLayout) myview.findViewById(R.id.ll_comment);  //写评论布局
		reply_write=(LinearLayout) myview.findViewById(R.id.reply_write);   //输入评论布局
		iv_ok=(ImageView) myview.findViewById(R.id.iv_ok);                //发送评论按钮
		iv_no=(ImageView) myview.findViewById(R.id.iv_no);                //取消评论按钮
		
		if (!isInvitation) {
			layout_commit.setVisibility(View.GONE);
		}
		edit_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Swaps the bar for the input row. The field is made focusable before requestFocus
				// so that the soft keyboard has a target.
				layout_commit.setVisibility(View.GONE);  //写评论隐藏			
				et_content.setFocusable(true);
				et_content.setFocusableInTouchMode(true);
				et_content.requestFocus();
				et_content.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Shows dim icons while the box is empty and lit ones once it holds any
						// text. Only the look changes: iv_ok still responds, and edit() rejects
						// blank text.
						if (TextUtils.isEmpty(s)) {
							iv_ok.setImageResource(R.drawable.ok);
							iv_no.setImageResource(R.drawable.no);
						} else {
							iv_ok.setImageResource(R.drawable.ok_light);
							iv_no.setImageResource(R.drawable.no_light);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				InputMethodManager inputManager = (InputMethodManager) et_content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_content, 0);   //弹出软键盘
				
				reply_write.setVisibility(View.VISIBLE);   //显示写评论布局
			}
		});
		
		// 读取上次点击的字体大小
		fontSetClickCount = 3 - SharePreferenceHelper.getSharepreferenceInt(getActivity(), "set",	"FontSizeClickCount", 2);
		// Restoring the stored value: with nothing saved, the default 2 gives level 1. A saved 0
		// gives level 3, where the next tap must shrink the font, so the icon type starts at 1.
		if (fontSetClickCount == 3) {
			fontResType = 1;
		}
		findViews();
		pageInit();
		// Runs after the level and icon type are restored, so the icon matches them.
		fontSetResChange();
		
		// This fragment's onClick tells the four buttons apart by view id.
		imgFontSet.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		iv_ok.setOnClickListener(this);
		iv_no.setOnClickListener(this);
		
		return myview;
	}	

	/**
	 * 提交当前文章的评论内容
	 */
	public boolean edit() {
		
		// 点击编辑评论发送时，获取该文章的resId，并提交resId和评论内容
		mCursor.moveToPosition(mCurrentPos);
		resId = mCursor.getString(mCursor.getColumnIndex("resId"));
		
		// The text is trimmed, so input of only spaces counts as empty and returns false.
		String content = et_content.getText().toString().trim();
		if(StringUtils.isEmpty(content)){
			showToast("评论不能为空");
			return false;
		}

		// Form fields for the request: the article id goes under SoureID and the text under
		// ContentsR. The send runs on a new thread, so true only means the send was started, not
		// that it succeeded.
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("SoureID", resId));
		postdata.add(new BasicNameValuePair("ContentsR", content));

		new Thread(new ReplyRunnable(replyhandler, getActivity(),
				postdata,resId)).start();
		return true;
	}

	/**
	 * Built with the no-argument constructor, so it delivers messages on the looper of the thread
	 * that constructs the fragment. It treats what 0 as success and -1 as failure, and ignores any
	 * other code.
	 */
	private Handler replyhandler = new Handler() {

		@Override
		// handler接收到消息后调用的方法
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {


			case 0:
				// 提交成功后，关闭输入键盘，清空输入内容
				showToast("您提交的评论信息正在排队中，请稍后");
				et_content.setText("");
				reply_write.setVisibility(View.GONE);
				layout_commit.setVisibility(View.VISIBLE);
				
				et_content.clearFocus();
				
				InputMethodManager inputManager = (InputMethodManager) et_content
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);//隐藏输入法键盘
				inputManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
				
				// Swaps in a fresh cursor using the same three-way table choice as initListLoader:
				// menu id "-1" reads the collect table with the newest _id first, "0" reads the
				// search table, and any other id reads the article table filtered by menu id and
				// type. The page script then receives the new cursor, moved to the same position.
				mCursor.close();
				if (mClassId.equals("-1")) {
					mCursor = getActivity().getContentResolver().query(BAContentProvider.RES_Collect_URI, null, null, null, "_id desc");
				} else if (mClassId.equals("0")) {
					mCursor = getActivity().getContentResolver().query(BAContentProvider.RES_Search_URI, null, null, null, null);
				} else {
					mCursor = getActivity().getContentResolver().query(BAContentProvider.RES_URI, null, "menuId = ?  and type =?",
							new String[] { mClassId,type }, null);
				}
				mCursor.moveToPosition(mCurrentPos);
				javaScript1.setCursor(mCursor);
				break;

				
			case -1:
				// 提交失败
				showToast("评论失败");
				
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void bindData(final Cursor cursor) {

		// The script object gets the cursor before the html is loaded. The html is loaded with a
		// null base URL, so relative links in it resolve against no base.
		if (show1) {
			javaScript1.setCursor(cursor);
			mDetail1.loadDataWithBaseURL(null, html, "text/html", "utf-8",
					null);
		}
		
		RefreshCollectState(cursor);  //刷新收藏状态

	}
	/**
	 * Picks the font icon from fontResType: 1 shows the reduce icon, and 0 or any other value
	 * shows the plus icon.
	 */
	private void fontSetResChange() {
		switch (fontResType) {
		case 0:
			imgFontSet.setImageDrawable(getResources().getDrawable(
					com.calvivio.dz.R.drawable.article_fontset_plus));
			break;
		case 1:
			imgFontSet.setImageDrawable(getResources().getDrawable(
					R.drawable.article_fontset_reduce));
			break;
		default:
			imgFontSet.setImageDrawable(getResources().getDrawable(
					com.calvivio.dz.R.drawable.article_fontset_plus));
			break;
		}
	}

	/**
	 * Writes 3 minus the click count under two keys: the browser font size key and the key read
	 * back in onCreateViewSafe. For level 2, both keys get 1. The web view is then reset and bound
	 * to mCursor again.
	 */
	@Override
	protected void FontSet() {
		// 保存字体大小
		SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set",
				Contant.NewsBrowserFontSizePositionPrefKey, 3 - fontSetClickCount);
		SharePreferenceHelper.setSharepreferenceInt(getActivity(), "set",
				"FontSizeClickCount", 3 - fontSetClickCount);

		resetWebView(mDetail1);
		bindData(mCursor);
		
	}
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case com.calvivio.dz.R.id.article_img_font_set:
			// Taps walk the level 1, 2, 3, 2, 1. While fontResType is 0 the count rises and the
			// type flips to 1 at 3; otherwise the count falls and the type flips back to 0 at 1.
			if (fontResType == 0) {
				fontSetClickCount++;
				if (fontSetClickCount == 3) {
					fontResType = 1;
				}
			} else {
				fontSetClickCount--;
				if (fontSetClickCount == 1) {
					fontResType = 0;
				}
			}

			// FontSet saves the new level before the icon is updated.
			FontSet();
			fontSetResChange();
			break;
		 
		case R.id.article_tv_collect:   //收藏
			
			// 点击收藏时存储该item；点击取消收藏时删除该item。
			// 根据resId是否存在于收藏表来判断是否已收藏，避免重复添加。
			
			    mCursor.moveToPosition(mCurrentPos);
				resId = mCursor.getString(mCursor.getColumnIndex("resId"));
				
				// The collect table is checked by resId, so this button never inserts the same
				// article twice. A tap on an article that is already collected deletes it instead.
				if (!checkIfIsCollected(resId)) {
					
					// Copies the current row's columns into a new collect-table row.
					ContentValues myitem = new ContentValues();
					
					myitem.put("resId",mCursor.getString(mCursor
							.getColumnIndex("resId")));
					myitem.put("resName",mCursor.getString(mCursor
							.getColumnIndex("resName")));
					myitem.put("description",mCursor.getString(mCursor
							.getColumnIndex("description")));
					myitem.put("areacode",mCursor.getString(mCursor
							.getColumnIndex("areacode")));
					myitem.put("contents",mCursor.getString(mCursor
							.getColumnIndex("contents")));
					myitem.put("menuId",mCursor.getString(mCursor
							.getColumnIndex("menuId")));
					myitem.put("author",mCursor.getString(mCursor
							.getColumnIndex("author")));
					// Only the first 10 characters of publishDate are kept. A shorter value throws
					// StringIndexOutOfBoundsException.
					myitem.put("publishDate",mCursor.getString(mCursor
							.getColumnIndex("publishDate")).substring(0,10));
					myitem.put("isCheck",mCursor.getString(mCursor
							.getColumnIndex("isCheck")));
					myitem.put("url",mCursor.getString(mCursor
							.getColumnIndex("url")));
					myitem.put("imgUrl",mCursor.getString(mCursor
							.getColumnIndex("imgUrl")));
					myitem.put("type",mCursor.getString(mCursor
							.getColumnIndex("type")));
					
					myitem.put("types",mCursor.getString(mCursor
							.getColumnIndex("types")));
					myitem.put("keys",mCursor.getString(mCursor
							.getColumnIndex("keys")));
					myitem.put("remoteid",mCursor.getString(mCursor
							.getColumnIndex("remoteid")));
					myitem.put("replycount",mCursor.getString(mCursor
							.getColumnIndex("replycount")));
					myitem.put("Source",mCursor.getString(mCursor
							.getColumnIndex("Source")));
					myitem.put("ZType", mCursor.getString(mCursor
							.getColumnIndex("ZType")));

					Uri mybackuri = getActivity()
							.getContentResolver()
							.insert(BAContentProvider.RES_Collect_URI, myitem);
					// The row id is read from the second path segment of the returned Uri. The
					// toast and the analytics event fire only when that segment parses to a value
					// other than -1.
					String rowId = mybackuri.getPathSegments().get(1);
					if (Integer.parseInt(rowId) != -1) {

						showToast("收藏成功！");
						AnalyticsUtils.setEvent(getActivity(), "006",mCursor.getString(mCursor
						.getColumnIndex("remoteid")), "");//收藏
					}
					System.out.println("rowId====>" + rowId);
				} else {
					int backdata = getActivity()
							.getContentResolver()
							.delete(BAContentProvider.RES_Collect_URI,
									"resId = ?",
									new String[] { resId });
					// Success is reported only when the delete removes exactly one row. Zero or
					// several removed rows skip both the toast and the event.
					if (backdata == 1) {
						showToast("取消收藏成功！");
						AnalyticsUtils.setEvent(getActivity(), "007",mCursor.getString(mCursor
						.getColumnIndex("remoteid")), "");  //取消收藏
					}

				}
				// Runs after either branch so the label matches the table.
				RefreshCollectState(mCursor);
			break;
		
		case R.id.iv_no:  //取消评论
			// Cancel returns to the bar and discards the draft text.
			reply_write.setVisibility(View.GONE);   //隐藏写评论布局
			layout_commit.setVisibility(View.VISIBLE);
			et_content.setText("");  //清空输入内容
			break;
		case R.id.iv_ok:
			// A false result means the text was blank, so the input row stays open for more
			// typing.
			if (!edit()) {
				break;
			}
			// These steps run once edit() has sent the comment. The send is asynchronous, so the
			// bar switches back before any result arrives.
			reply_write.setVisibility(View.GONE);  //隐藏写评论布局
			layout_commit.setVisibility(View.VISIBLE);
			
			AnalyticsUtils.setEvent(getActivity(), "009",mCursor.getString(mCursor
			.getColumnIndex("remoteid")), "");  //发表评论统计
			break;

		default:
			break;
		}
	}
	/**
	 * 刷新收藏按钮的文字
	 * @param cursor
	 */
	private void RefreshCollectState(Cursor cursor) {

		// Moves the given cursor to mCurrentPos as a side effect. The label reads 收藏 when the
		// article is absent from the collect table and 取消收藏 when it is present.
		cursor.moveToPosition(mCurrentPos);
		String resId = cursor.getString(cursor.getColumnIndex("resId"));
		
		if(!checkIfIsCollected(resId)){
			tv_collect.setText("收藏");
		}else{
			tv_collect.setText("取消收藏");
		}
	}

	
	/**
	 * 根据资源id，查看是否已经被收藏
	 * @param resId
	 */
	private boolean checkIfIsCollected (String resId){
		// Any matching row counts as collected. The query cursor is closed on both branches before
		// the method returns.
		boolean isCollected = false;
		Cursor mcursor = getActivity().getContentResolver().query(BAContentProvider.RES_Collect_URI,
				null, " resId=?", new String[]{resId}, null);
		if (mcursor.getCount()>0) {
			mcursor.close();
			isCollected = true;// 表示数据库存在该资源，属于已经收藏
		} else {
			mcursor.close();// 表示数据库中没有该资源，则无收藏
		}
		
		return isCollected;
	}
	
}
