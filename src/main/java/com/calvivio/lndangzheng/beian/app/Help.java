package com.calvivio.lndangzheng.beian.app;

import android.os.Bundle;

import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.BaseActivity;

/**
 * 使用指南, opened from the settings page.
 */
public class Help extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
