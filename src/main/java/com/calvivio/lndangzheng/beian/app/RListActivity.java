/*
 * Loads one article's comments page by page and shows them in the list inherited from
 * ReplyListActivity. loadData builds the request from the intent's articleId and the inherited
 * paging fields, then runs ReplyListRunnable on a new thread. The handler merges each JSON page
 * into the shared list, writes the server's total comment count back to the local resource table,
 * and shows or removes the "more" footer based on how many pages remain.
 */
package com.calvivio.lndangzheng.beian.app;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SimpleAdapter;

import com.calvivio.dangzheng.activity.ReplyListActivity;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.thread.ReplyListRunnable;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评论列表
 */
public class RListActivity extends ReplyListActivity {
	/**
	 * Rows gathered across all pages loaded so far; it is cleared only when page 1 arrives.
	 */
	public List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	public SimpleAdapter adapter;
	public ReplyListRunnable replylistRunnable;

	@Override
	protected void loadData(boolean isShowDlg) {

		// 判断网络
		if (!checkNetwork()) {
			showToast("网络不通，请检查网络！");
			return;
		}
		// 如果显示dialog
		if (isShowDlg)
			listloadin();
		
		// 获取servise 请求参数
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		// The intent's articleId is sent as SoureID and is also passed to the runnable.
		String SoureID = getIntent().getStringExtra("articleId");
		postdata.add(new BasicNameValuePair("SoureID", SoureID));
		postdata.add(new BasicNameValuePair("Count", String.valueOf(pagesize)));
		postdata.add(new BasicNameValuePair("PageIndex", String.valueOf(page_index)));
		// 取到评论
		if (replylistRunnable != null) {
			// A previous request is told to stop before a new one starts, so two loads do not run
			// side by side.
			replylistRunnable.stop();
		}
		replylistRunnable = new ReplyListRunnable(replylisthandler,RListActivity.this, postdata,SoureID);
		new Thread(replylistRunnable).start();
	}

	private Handler replylisthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 隐藏进度条
			hideProgress();

			// 解析json
			switch (msg.what) {
			// 正确获得json数据
			case 0:
				// Page 1 means a fresh load or a refresh, so old rows, the header and the footer
				// are reset before new rows are added.
				if (page_index == 1) {
					list.clear();
					if (listview != null && headView != null)
						listview.removeHeaderView(headView);
					if (headView != null) {
						headView.setVisibility(View.GONE);
					}
					if (footView != null) {
						footView.setVisibility(View.GONE);
					}
				}
				JSONObject json_result = (JSONObject) msg.obj;
				List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
				JSONArray json = json_result.optJSONArray("data");
				if (json!=null&&json.length()>0) {
					for (int i = 0; i < json.length(); i++) {
						JSONObject jobj = json.optJSONObject(i);
						// Comments with a missing or empty UserName are shown under the anonymous
						// label.
						String username="匿名";
						if (jobj.optString("UserName")!=null&&!jobj.optString("UserName").equals("")) {
							username=jobj.optString("UserName");
						}
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("SoureID", jobj.optString("SoureID"));
						map.put("UserName", username);
						map.put("PubTime", jobj.optString("PubTime"));
						map.put("ContentsR", jobj.optString("ContentsR"));
						mlist.add(map);
					}

					// 更新评论数
					String count = json_result.opt("AllCount").toString();
					ContentValues map = new ContentValues();
					map.put("replycount", count);
					getContentResolver().update(
							BAContentProvider.RES_URI, map,
							"resId = ?",
							new String[] { mlist.get(0).get("SoureID").toString()});
					
					list.addAll(mlist);
					// 更新footview
					int num = Integer.parseInt(count);
					// This is a ceiling division: AllCount 25 with pagesize 10 gives 2 + 1 = 3
					// pages, so pages 1 and 2 keep the footer and page 3 removes it.
					int totalcount = num/pagesize + (num%pagesize>0?1:0);
					if (totalcount == page_index) {
						if (listview.getFooterViewsCount() > 0) {
							if (footView != null) {
								footView.setVisibility(View.GONE);
							}
							listview.removeFooterView(footView);
						}
					} else if (page_index < totalcount) {
						footView.setVisibility(View.VISIBLE);
						if (listview.getFooterViewsCount() == 0) {
							listview.addFooterView(footView);
						}
					} 
					// 刷新完成
					if (page_index == 1) {
						listview.onRefreshComplete();
					}
					changeFootViewState(footView, false);
					
					listok();
					// A new adapter is built over the whole accumulated list on every page, so
					// earlier pages stay visible.
					adapter = new SimpleAdapter(RListActivity.this, list,
							R.layout.item_reply, new String[] { "UserName",
									"PubTime", "ContentsR" }, new int[] {
									R.id.tv_name, R.id.tv_time, R.id.tv_content });
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					// An empty or missing data array is shown as an empty list, even on later
					// pages.
					listempty();
				}
				
				break;

			// 请求url失败
			case -1:
				// On a failed request the header is removed and any footer is taken off, so no
				// further paging is offered.
				listerror();
				if (listview != null && headView != null)
					listview.removeHeaderView(headView);
				if (headView != null) {
					headView.setVisibility(View.GONE);
				}
				if (listview.getFooterViewsCount() > 0) {
					listview.removeFooterView(footView);
				}
				break;
			// 其他情况按无数据处理
			default:
				listempty();
				break;
			}

		}

	};

	
}
