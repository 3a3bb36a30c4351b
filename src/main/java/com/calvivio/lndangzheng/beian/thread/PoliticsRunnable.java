/*
 * Submits a multipart form of text fields and files to HttpHelper.URL_AddMessage on the running
 * thread. It reports 0 when the JSON reply has code 0, and -1 when the code differs or the request
 * or parsing fails.
 */
package com.calvivio.lndangzheng.beian.thread;

import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**需要上传文件的请求*/
public class PoliticsRunnable extends BaseRunnable {
	
	/**
	 * Both maps are passed as given to HttpUtils.postForm, with text fields in postdata and file
	 * parts in files.
	 */
	private Map<String,String> postdata;//post参数
	private Map<String,File> files;//post文件
	
	public PoliticsRunnable(Handler handler,Map<String,String> postdata,Map<String,File> files){
		super(handler);
		this.postdata = postdata;
		this.files = files;
	}
	@Override
	public void run() {
		try {
			String reuslt = HttpUtils.postForm(HttpHelper.URL_AddMessage, postdata, files);
			System.out.println("-------result---->>>>"+reuslt);
			JSONObject json_result = new JSONObject(reuslt);
			if(json_result != null){
				// optInt returns 0 when "code" is absent, so a reply without it counts as success.
				int code = json_result.optInt("code");
				if(code == 0){//请求成功
					sendMessage(0, null);
				}else{//请求失败
					sendMessage(-1, null);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Network failures and unparsable replies both end with -1, so the receiver hears back
			// in these cases too.
			sendMessage(-1, null);
		} catch (JSONException e) {
			e.printStackTrace();
			sendMessage(-1, null);
		}
	}

}
