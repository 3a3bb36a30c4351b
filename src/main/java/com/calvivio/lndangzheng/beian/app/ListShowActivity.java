package com.calvivio.lndangzheng.beian.app;

import android.os.Bundle;

import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.UINineBaseActivity;

/**
 * Opens one column: its name as the title and the fragment of its typeid, given the extras.
 */
public class ListShowActivity extends UINineBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position_aityall);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// NewsListFragment0219 passes the carousel flag as "islun", the other callers as "isLun".
		if (!bundle.containsKey("isLun")) {
			bundle.putInt("isLun", bundle.getInt("islun"));
		}
		initHead(bundle.getString("columnname"));
		initFragment(FragmentFactory.getInstance().createFragment(mContext,
				bundle.getString("typeid"), bundle));
	}
}
