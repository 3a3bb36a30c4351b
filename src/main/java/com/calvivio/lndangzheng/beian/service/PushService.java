/*
 * Fetches one pushed article by id and shows it in a dialog activity. onHandleIntent runs on the
 * IntentService worker thread. It reads the "ArticleID" extra and posts it as "ArtID" to the
 * push-detail URL through HttpHelper.getResult. When the JSON reply has code 0 and a "data"
 * object, the fields are copied into a CommonNews, which goes to SDialogActivity as the
 * serializable "news" extra. An empty reply, any other code, a missing "data" object or malformed
 * JSON starts no activity.
 */
package com.calvivio.lndangzheng.beian.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjbeian.receiver.SDialogActivity;
import com.calvivio.dangzheng.http.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends IntentService{

	/**
	 * Passed to the IntentService constructor by the no-argument constructor, which uses it as the
	 * worker thread's name.
	 */
	public static String name = "PushService";

	private String ArticleID;
		
	public PushService() {
		super(name);
	}
	
	public PushService(String name)
	{
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent receivedIntent)
	{			
		ArticleID = receivedIntent.getStringExtra("ArticleID");
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("ArtID", ArticleID));
		
		String result = HttpHelper.getResult(HttpHelper.URL_PushDetail, postData);
		
		if(!TextUtils.isEmpty(result)){			
			try {
				JSONObject json_result = new JSONObject(result);
				// optInt gives 0 when "code" is absent or not numeric, so a reply without a code
				// is treated as success.
				int code = json_result.optInt("code");				
				if (code == 0){					
					JSONObject json_data = json_result.optJSONObject("data");
					if(json_data!=null){						
						CommonNews news = new CommonNews();	
						news.setArtCss(json_data.optString("ArtCss"));
						news.setArtID(json_data.optInt("ArtID"));
						news.setArtName(json_data.optString("ArtName"));
						news.setAuthor(json_data.optString("Author"));
						news.setContents(json_data.optString("Contents"));
						news.setPublishDate(json_data.optString("PublishDate"));
						news.setSource(json_data.optString("Source"));								
						
						Intent intent = new Intent();
						Bundle bundle = new Bundle();  
						bundle.putSerializable("news", news);
						intent.putExtras(bundle);
						// An activity started from a Service context needs FLAG_ACTIVITY_NEW_TASK,
						// because there is no calling activity task to join.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(this, SDialogActivity.class);
						startActivity(intent);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
