/*
 * Shows a pushed article's title in a dialog-style activity. The article arrives as the "news"
 * extra; the view button forwards the same object to PushMessageActivity, and either button then
 * finishes the dialog.
 */
package com.calvivio.dangzheng.fjbeian.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.app.PushMessageActivity;

/**
 * Dialog for a pushed article: its title, "查看" opens it in PushMessageActivity, "关闭" closes.
 */
public class SDialogActivity extends Activity implements View.OnClickListener {
	private CommonNews news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.push_dialog_title);
		setContentView(R.layout.activity_sdialog);
		// The caller must supply a CommonNews under "news"; the title is read from it right away,
		// with no null check.
		news = (CommonNews) getIntent().getSerializableExtra("news");
		((TextView) findViewById(R.id.tv_sdialog_title)).setText(news.getArtName());
		findViewById(R.id.btn_sdialog_view).setOnClickListener(this);
		findViewById(R.id.btn_sdialog_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_sdialog_view) {
			Intent intent = new Intent(this, PushMessageActivity.class);
			intent.putExtra("news", news);
			startActivity(intent);
		}
		// Reached for both buttons, so viewing also removes the dialog from the back stack.
		finish();
	}
}
