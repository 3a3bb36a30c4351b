package com.calvivio.lndangzheng.beian.app;

import android.os.Bundle;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.UINineBaseActivity;

/**
 * Hosts the fragment of typeid "9904" (我的收藏) or "9805" (关于我们, the page at url) under the
 * hv_handyview title bar, which CollectListFragment takes over.
 */
public class MyCellActivity extends UINineBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cell);
		Bundle bundle = getIntent().getExtras();
		handyView = (HandyView) findViewById(R.id.hv_handyview);
		handyView.setMiddleViewText(bundle.getString("columnname"));
		initFragment(FragmentFactory.getInstance().createFragment(mContext,
				bundle.getString("typeid"), bundle));
	}
}
