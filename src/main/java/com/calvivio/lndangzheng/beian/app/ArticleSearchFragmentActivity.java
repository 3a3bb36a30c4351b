package com.calvivio.lndangzheng.beian.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.UINineBaseActivity;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0125;

/**
 * 搜索: each search shows a new NewsListFragment0125 on menu "0" with the typed keyword.
 */
public class ArticleSearchFragmentActivity extends UINineBaseActivity implements View.OnClickListener {
	private EditText et_keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_search);
		et_keyword = (EditText) findViewById(R.id.et_search_keyword);
		findViewById(R.id.btn_search).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String keyWord = et_keyword.getText().toString().trim();
		if (TextUtils.isEmpty(keyWord)) {
			showToast(getString(R.string.search_keyword_empty));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("menuId", "0");
		bundle.putString("columnname", getString(R.string.search_title));
		bundle.putString("typeid", "0125");
		bundle.putString("KeyWord", keyWord);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.simple_fragment, NewsListFragment0125.newInstance(bundle)).commit();
	}
}
