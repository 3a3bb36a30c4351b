/*
 * Posts a reply's form fields to HttpHelper.URL_Reply and sends 0 when the JSON answer has code 0,
 * otherwise -1. Every outcome, including an empty response or a parse error, passes an empty
 * string as payload.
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

public class ReplyRunnable extends BaseRunnable {
	private List<NameValuePair> list;
	private String SoureID;
	private Context context;
	public ReplyRunnable(Handler mHandler,Context context,List<NameValuePair> list,String SoureID) {
		super(mHandler);
		this.list = list;
		this.SoureID = SoureID;
		this.context = context;
	}

	@Override
	public void run() {
		// The request fields and the raw reply are printed to standard output before parsing.
		System.out.println("===="+"list"+"===="+list);//评论
		String result = HttpHelper.getResult(HttpHelper.URL_Reply, list);
		System.out.println("===="+"result"+"===="+result);//评论
		if(!StringUtils.isEmpty(result)){
			try {
					JSONObject json = new JSONObject(result);
					// The default of -1 means a reply lacking "code" counts as failure.
					int RetCode = json.optInt("code",-1);
					if(RetCode == 0){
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
