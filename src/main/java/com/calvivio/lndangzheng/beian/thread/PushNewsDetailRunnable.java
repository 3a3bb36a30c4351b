/*
 * Requests the details of one article by ID from HttpHelper.URL_PushDetail. It maps the reply's
 * "data" object onto a CommonNews and hands that object to sendMessage with code 0. An empty
 * reply, a non-zero code, a missing data object or a JSON parse error each send -1 with no
 * payload.
 */
package com.calvivio.lndangzheng.beian.thread;

import android.os.Handler;
import android.text.TextUtils;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.http.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络资讯详情
 */
public class PushNewsDetailRunnable extends BaseRunnable {

	private String articleId;
	private Handler handler;
	public PushNewsDetailRunnable(Handler mHandler,String articleId) {
		super(mHandler);
		this.articleId = articleId;
		this.handler = mHandler;
	}

	@Override
	public void run() {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		// The article ID is sent as the single form field ArtID.
		postData.add(new BasicNameValuePair("ArtID", articleId));
		String result = HttpHelper.getResult(HttpHelper.URL_PushDetail,postData);
		if(!TextUtils.isEmpty(result)){//有返回
			try {
				JSONObject json_result = new JSONObject(result);
				// A reply with no "code" field reads as 0 and is treated as success.
				int code = json_result.optInt("code");
				if(code == 0){//请求成功
					JSONObject json_data = json_result.optJSONObject("data");
					if(json_data != null){//返回内容不为空
						CommonNews news = new CommonNews();
						news.setArtCss(json_data.optString("ArtCss"));
						// ArtID is read as an int; optInt gives 0 when it is missing or cannot be
						// read as a number.
						news.setArtID(json_data.optInt("ArtID"));
						news.setArtName(json_data.optString("ArtName"));
						news.setAuthor(json_data.optString("Author"));
						news.setContents(json_data.optString("Contents"));
						news.setPublishDate(json_data.optString("PublishDate"));
						news.setSource(json_data.optString("Source"));
						news.setKeys(json_data.optString("Keys"));
						sendMessage(0, news);
					}else{//内容为空
						sendMessage(-1, null);
					}
				}else{//请求失败
					sendMessage(-1, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sendMessage(-1, null);
			}
		}else{//没有返回，请求异常
			sendMessage(-1, null);
		}
		
		
	}

}
