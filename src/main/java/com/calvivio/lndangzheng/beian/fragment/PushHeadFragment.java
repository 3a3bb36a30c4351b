/*
 * Header for a pushed article: onAttach reads the CommonNews passed under "news" into commonNews,
 * and findViews then fills article id, title, description, keys and image URL from it and hides
 * the comment list. It must be created through getInstence so the arguments exist; initListLoader
 * is empty, so no list is loaded.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calvivio.dangzheng.entity.CommonNews;

/**
 * 
 * <p>
 * 推送文章页面头部Fragment
 * </p>
 * 
 */
public class PushHeadFragment extends ArticleHeadFragmen {

	public static PushHeadFragment getInstence(Bundle bundle) {
		PushHeadFragment fragment = new PushHeadFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		commonNews = (CommonNews) this.getArguments().get("news");
	}

	@Override
	protected void findViews() {

		super.findViews();
		article_linear_commitlist.setVisibility(View.GONE);
		articleid = commonNews.getArtID() + "";
		title = commonNews.getArtName();
		desc = commonNews.getArtName();
		keys = commonNews.getKeys();
		imgUrl = commonNews.getImgurl();

	}

	@Override
	public void initListLoader() {

	}

}
