/*
 * Builds a non-cancelable dialog from a custom layout with a title, a message and two buttons,
 * with the text views sized to 80% of screen width. The views are looked up only in onCreate,
 * which runs when the dialog is first created or shown. Before that, the text setters silently do
 * nothing, and the button setters need the views to exist.
 */
package com.calvivio.lndangzheng.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.fjfuan.R;

public class MyDialog extends Dialog {
	
	private Context context;
	private TextView titleTextView;
	private TextView contentView;
	private Button submitBtn;
	private Button cancleBtn;
	
	/**
	 * Keeps the context because onCreate inflates the layout with it.
	 */
	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v =  LayoutInflater.from(context).inflate(R.layout.my_dialog_layout, null);
		titleTextView = (TextView) v.findViewById(R.id.titleTextView);
		contentView = (TextView) v.findViewById(R.id.contentTextView);
		submitBtn = (Button) v.findViewById(R.id.submitBtn);
		cancleBtn = (Button) v.findViewById(R.id.cancleBtn);
		//设置自定义dialog的大小
		int width = (int) CommonHelper.getScreenSize(context).width();
		// Both text views get 80% of the screen width; for example, 1080 px wide gives
		// (int)(1080*0.8) = 864 px.
		titleTextView.setWidth((int)(width*0.8));
		contentView.setWidth((int)(width*0.8));
		// set the dialog layout
		this.setContentView(v);
		// Neither the back key nor a tap outside can close it, so a button listener has to call
		// dismiss.
		this.setCancelable(false);
	}
	
	public void setText(String msg) {
		if (contentView != null) {
			contentView.setText(msg);
		}
	}
	
	public void setTitleText(String title) {
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
	}
	
	public void setBtnOnClick(View.OnClickListener listenerLeft, View.OnClickListener listenerRight) {
		submitBtn.setOnClickListener(listenerLeft);
		// A null right listener makes the cancel button just dismiss the dialog.
		if (listenerRight == null)
			cancleBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyDialog.this.dismiss();
				}
			});
		else
			cancleBtn.setOnClickListener(listenerRight);
	}
	
	public void setBtnText(String textLeft, String textRight) {
		// A null or empty label hides that button with GONE instead of showing it blank.
		if (textLeft != null && !textLeft.equals(""))
			submitBtn.setText(textLeft);
		else 
			submitBtn.setVisibility(View.GONE);
		if (textRight != null && !textRight.equals(""))
			cancleBtn.setText(textRight);
		else
			cancleBtn.setVisibility(View.GONE);
	}
}
