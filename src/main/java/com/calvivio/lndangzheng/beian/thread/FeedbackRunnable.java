/*
 * Posts the given feedback pairs to the feedback URL and reports through the BaseRunnable handler.
 * It sends 0 when the JSON reply has "Types" equal to 1. It sends -1 for an empty reply, any other
 * or missing Types value, or malformed JSON.
 */
package com.calvivio.lndangzheng.beian.thread;

import android.content.Context;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRunnable extends BaseRunnable {
	private List<NameValuePair> list ;
	private String SoureID ;
	private Context context;
	public FeedbackRunnable(Handler mHandler,Context context,List<NameValuePair> list,String SoureID) {
		super(mHandler);
		this.list=list;
		this.SoureID=SoureID;
		this.context=context;
	}

	@Override
	public void run() {
		System.out.println("=====list======" + list);
		String result=HttpHelper.getResult(HttpHelper.URL_FEEDBACK, list);
		System.out.println("=====result======" + result);
		if(!StringUtils.isEmpty(result)){
			JSONObject json;
			try {
				json = new JSONObject(result);
				// The -1 default makes a reply without "Types" count as failure.
				int type=json.optInt("Types", -1);
				if(type==1){
					// Success and failure both carry an empty string, so only the message code
					// tells the handler the outcome.
					sendMessage(0, "");
				}else{
					sendMessage(-1, "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				sendMessage(-1, "");
			}
		}else{
			sendMessage(-1, "");
		}
	}
}
