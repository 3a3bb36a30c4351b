/*
 * Maps a column's typeid string to a new fragment through one switch and hands that fragment the
 * given argument bundle. Callers reach it through a lazily made single instance. Each call builds
 * a fresh fragment, so the results share nothing.
 */
package com.calvivio.dangzheng.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calvivio.lndangzheng.beian.fragment.ArtcleCommitFragment;
import com.calvivio.lndangzheng.beian.fragment.ArticleHeadFragmen;
import com.calvivio.lndangzheng.beian.fragment.BeianSetFragment0226;
import com.calvivio.lndangzheng.beian.fragment.CollectListFragment;
import com.calvivio.lndangzheng.beian.fragment.ColumnListFragment0232;
import com.calvivio.lndangzheng.beian.fragment.DZResListByColumnIDFragment;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0000;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0116;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0119;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0127;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0130;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0132;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0199;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0217;
import com.calvivio.lndangzheng.beian.fragment.NewsListFragment0219;
import com.calvivio.lndangzheng.beian.fragment.PoliticsFragment0124;
import com.calvivio.lndangzheng.beian.fragment.VideoArtcleFragment;
import com.calvivio.lndangzheng.beian.fragment.ViewPagerStyleFragment;
import com.calvivio.lndangzheng.beian.fragment.WebViewLoadUrlZoomFragment;

/**
 * Builds the fragment that shows a column of the given typeid, with args as its arguments. An
 * unknown typeid gets the plain article list.
 */
public class FragmentFactory {

	private static FragmentFactory instance;

	/**
	 * Synchronized so that two threads asking at first use both get the same instance.
	 */
	public static synchronized FragmentFactory getInstance() {
		if (instance == null) {
			instance = new FragmentFactory();
		}
		return instance;
	}

	public Fragment createFragment(Context context, String typeid, Bundle args) {
		Fragment fragment;
		// A switch on a null String throws NullPointerException, so null is turned into "", which
		// matches no case and ends in the default list fragment.
		String key = typeid == null ? "" : typeid;
		// Keys must match exactly: "98" and "9805" lead to different web fragments, and "0115"
		// does not match "115".
		switch (key) {
		case "0232":
			fragment = new ColumnListFragment0232();
			break;
		case "0201":
			fragment = new ViewPagerStyleFragment();
			break;
		case "9901":
			fragment = new ArtcleCommitFragment();
			break;
		case "9902":
			fragment = new ArticleHeadFragmen();
			break;
		case "9903":
			fragment = new VideoArtcleFragment();
			break;
		case "9904":
			fragment = new CollectListFragment();
			break;
		case "98":
			fragment = new WebViewLoadUrlFragment();
			break;
		case "9805":
			fragment = new WebViewLoadUrlZoomFragment();
			break;
		case "0101":
			fragment = new DZResListByColumnIDFragment();
			break;
		case "0000":
			fragment = new NewsListFragment0000();
			break;
		case "0115":
			fragment = new NewsListFragment0115();
			break;
		case "0116":
			fragment = new NewsListFragment0116();
			break;
		case "0119":
			fragment = new NewsListFragment0119();
			break;
		case "0124":
			fragment = new PoliticsFragment0124();
			break;
		case "0127":
			fragment = new NewsListFragment0127();
			break;
		case "0130":
			fragment = new NewsListFragment0130();
			break;
		case "0132":
			fragment = new NewsListFragment0132();
			break;
		case "0199":
			fragment = new NewsListFragment0199();
			break;
		case "0217":
			fragment = new NewsListFragment0217();
			break;
		case "0219":
			fragment = new NewsListFragment0219();
			break;
		case "0226":
			fragment = new BeianSetFragment0226();
			break;
		default:
			// Any typeid not listed above, "" included, gets the plain pull-to-refresh article
			// list.
			fragment = new PullRefreshListFragmentImpl();
			break;
		}
		// Args may be null; the fragment then runs with no arguments, and for example
		// PullRefreshListFragmentImpl.loadArguments leaves its column fields unset.
		fragment.setArguments(args);
		return fragment;
	}
}
