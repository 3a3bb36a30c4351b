/*
 * Sends the user's feedback text and a device identifier to the server, then closes on success.
 * Tapping the header's right button calls send() and logs an analytics event. send() runs
 * FeedbackRunnable on a new thread, which reports back to feedbackhandler on the UI thread with 0
 * for success or -1 for failure.
 */
package com.calvivio.lndangzheng.beian.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.uitls.StringUtils;
import com.calvivio.lndangzheng.BaseActivity;
import com.calvivio.lndangzheng.beian.thread.FeedbackRunnable;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetFeedbackActivity extends BaseActivity{
	
	EditText et_feedback;
	RelativeLayout layout_head;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.setfeedback);
		et_feedback = (EditText)findViewById(R.id.et_feedback);
		handyView=getHandyView();
		handyView.setRightViewOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				send();
				// The event is logged on every tap, even when send() rejected empty input.
				AnalyticsUtils.setEvent(SetFeedbackActivity.this,"021","","");
			}
		});
		
	}
	
	public void send() {
		// Input is trimmed first, so text made only of spaces counts as empty and is not sent.
		String content = et_feedback.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			showToast("反馈不能为空");
		} else {
			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			postdata.add(new BasicNameValuePair("Contents", content));
			// The server receives the identifier from CommonHelper.getMidNotSecret under the Imei
			// key.
			postdata.add(new BasicNameValuePair("Imei", CommonHelper.getMidNotSecret(this)));
			Thread confirmThread = new Thread(new FeedbackRunnable(
					feedbackhandler, SetFeedbackActivity.this, postdata, null));
			confirmThread.start();
		}
	}
	
	private Handler feedbackhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showToast("反馈成功");
				// The text is cleared and the screen closed only on success; on failure the text
				// is kept so the user can tap again.
				et_feedback.setText("");
				finish();
				break;
			case -1:
				showToast("反馈失败");
				break;
			}
			
		}
		
	};
}
