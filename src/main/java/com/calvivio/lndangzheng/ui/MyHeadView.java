/*
 * Title bar with a left image, a centered title and a right image, inflated into this
 * LinearLayout; the setters forward to those child views. By default the left image finishes the
 * hosting Activity with a zoom transition, unless another listener replaces it.
 */
package com.calvivio.lndangzheng.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.dangzheng.fjfuan.R;

public class MyHeadView extends LinearLayout{
	
	private ImageView head_left;
	private TextView head_middle;
	private ImageView head_right;
	private View view;
	private RelativeLayout layout;
	
	/**
	 * Inflates nothing, so the child fields stay null and the setters only work on views built
	 * with the two-argument constructor.
	 */
	public MyHeadView(Context context) {
		super(context);
	}

	public MyHeadView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout as a child and returns this, so lookups on view
		// and on this find the same children.
		view = inflater.inflate(R.layout.layout_head, this);
		layout = (RelativeLayout) view.findViewById(R.id.layout_head);
		head_left = (ImageView) view.findViewById(R.id.iv_head_left);
		// This default back action needs the context to be an Activity; otherwise the cast fails
		// when the image is tapped.
		head_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
		head_middle = (TextView) findViewById(R.id.tv_head_title);
		head_right = (ImageView) findViewById(R.id.iv_head_right);
	}
	
	public void setLefImageResource(int resId){
		head_left.setImageResource(resId);
	}
	
	public void setTitle(String title){
		head_middle.setText(title);
	}
	
	public void setRightImageResource(int resId){
		head_right.setImageResource(resId);
	}
	
	/**
	 * Replaces the default finish-and-animate listener.
	 */
	public void setLeftOnClickListener(OnClickListener listener){
		head_left.setOnClickListener(listener);
	}
	
	public void setRightOnClickListener(OnClickListener listener){
		head_right.setOnClickListener(listener);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Colors the inner RelativeLayout, not this outer LinearLayout.
		layout.setBackgroundColor(color);
	}
	
	public void setLeftVisibility(int visiblilty){
		head_left.setVisibility(visiblilty);
	}
	
	public void setRightVisibility(int visiblity){
		head_right.setVisibility(visiblity);
	}
	
	public void setMiddleTextColor(int color){
		head_middle.setTextColor(color);
	}
	
}
