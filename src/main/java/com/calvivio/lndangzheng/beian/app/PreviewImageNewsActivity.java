/*
 * Shows every picture attached to one image-news item as swipeable, zoomable pages, with a title,
 * description and page counter that follow the current page. onCreate reads the item id from the
 * intent, queries its attachment rows into a single cursor and hands that cursor to the inner
 * pager adapter. The adapter builds one image view per row, and the page listener reads the
 * caption for the selected row. Both move the same cursor before reading it. Tapping a picture
 * toggles the header and caption areas, and the cursor stays open until onDestroy.
 */
package com.calvivio.lndangzheng.beian.app;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.olive.widget.touchgallery.CusorPagerAdapter;
import com.olive.widget.touchgallery.GalleryViewPager;
import com.olive.widget.touchview.UrlTouchImageView;
import com.olive.widget.viewpagerindicator.TabPageIndicator;
import com.calvivio.lndangzheng.UINineBaseActivity;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

/**
 * 图片新闻浏览页面
 */
public class PreviewImageNewsActivity extends UINineBaseActivity  {
	/**
	 * Fields below with no use in this class are kept as declared; the views are bound in init(),
	 * which must run after setContentView.
	 */
	TabPageIndicator mIndicator;
	GalleryViewPager mPager;
	TabsFragmentPagerAdapter mAdapter;
	LinearLayout simple_fragment;
	private TextView tv_top_title;
	String typeid;
	String descall;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_count;
	private TextView tv_desc;
	private FrameLayout fl_container;
	private RelativeLayout rl_mainTop;
	private LinearLayout ll_bottom;
	/**
	 * One result set shared by the adapter and the page listener; each reader repositions it
	 * first, so no code relies on where the previous reader left it.
	 */
	Cursor mCursor = null;
	Bundle[] bundles = null;
	/**
	 * Tracks whether the header and bottom caption are shown, so a tap on a picture can flip them.
	 */
	private boolean isUpDown = false;
	private boolean isVisible = true;
	
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_preview_image_news);
        simple_fragment = (LinearLayout) findViewById(R.id.simple_fragment);
        // init() has to run before the listeners below, because they write to tv_title, tv_desc
        // and tv_count.
        init();
        Bundle bundle = getIntent().getExtras();
		// Attachment rows are matched on resId, so this extra chooses which item's pictures
		// appear.
		String resid = bundle.getString("resid");
		typeid = bundle.getString("keys");
		String RemoteID = bundle.getString("RemoteID");
		
		// Logs an analytics event carrying the RemoteID extra.
		AnalyticsUtils.setEvent(this,"004",RemoteID,"");
		// 获得此图片新闻所有图片数据集
		mCursor = getContentResolver().query(BAContentProvider.RES_Accessory_URI, null,
				"resId = ? ", new String[] { resid }, null);
		
		// The adapter's page count and image URLs both come from this cursor, one page per
		// attachment row.
		mAdapter = new TabsFragmentPagerAdapter(this, mCursor);
		// ViewPager-------------------------------------------------------------------------
		mPager = (GalleryViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The adapter may have moved the cursor while building neighbouring pages, so it
				// is moved to the selected row before reading.
				mCursor.moveToPosition(position);
				String name = mCursor.getString(mCursor.getColumnIndex("resName"));
				String desc = mCursor.getString(mCursor.getColumnIndex("description"));
				// An empty name or description leaves the previous page's text in place rather
				// than blanking it.
				if (!TextUtils.isEmpty(name)) {
					tv_title.setText(name);
				}
				if (!TextUtils.isEmpty(desc)) {
					tv_desc.setText(desc);
				}
				// Position is zero-based, so the third of five pictures shows "3/5".
				tv_count.setText((position + 1) + "/" + mCursor.getCount());
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1,
					int arg2) {
			}
			
		});
		
		mPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
			
			@Override
			public void onItemClicked(View view, int position) {
				// A tap on any page hides the header and caption if they are visible, and shows
				// them if they are hidden.
				if (isVisible) {
					invisible();
				}else {
					visible();
				}
			}
		});
		
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 初始化其他数据
		mPager.setCurrentItem(0);
		// onPageSelected does not fire for the first page when the pager is set up, so row 0's
		// caption is filled in by hand; moveToPosition returns false when there are no rows.
		if (mCursor.moveToPosition(0)) {
			String name = mCursor.getString(mCursor.getColumnIndex("resName"));
			String desc = mCursor.getString(mCursor.getColumnIndex("description"));
			if (!TextUtils.isEmpty(name)) {
				tv_title.setText(name);
			}
			if (!TextUtils.isEmpty(desc)) {
				tv_desc.setText(desc);
			}
		}
		tv_count.setText("1/"+mCursor.getCount());
		
    }
    
    /**
     * Supplies the pager with one UrlTouchImageView per cursor row.
     */
    private class TabsFragmentPagerAdapter extends CusorPagerAdapter {

        public TabsFragmentPagerAdapter(Context context, Cursor c) {
		super(context, c);
	   }

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
	        super.setPrimaryItem(container, position, object);
	        // With no pictures there is no current page, and object is null.
	        if (object != null)
	        	((GalleryViewPager) container).mCurrentView = ((UrlTouchImageView) object).getImageView();
	    }

		@Override
	    public Object instantiateItem(ViewGroup collection, int position) {
	        UrlTouchImageView iv = new UrlTouchImageView(mContext);
			// The row is chosen by page position, and its "attachment" column gives the image URL
			// to load.
			mCursor.moveToPosition(position);
			String imgUrl = mCursor.getString(mCursor.getColumnIndex("attachment"));
	        iv.setUrl(imgUrl);
	        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        // The view must be added to the container before it is returned as the page's key
	        // object.
	        collection.addView(iv, 0);
	        return iv;
	    }

		
    }
    
    
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	// The adapter and page listener read this cursor, so it is closed only when the activity
    	// is destroyed.
    	mCursor.close();
    	System.gc();
    }
    
    /**
     * 点击隐藏
     */
    void invisible(){
    	isVisible = false;
    	// Both the bottom caption bar and the header container are hidden, giving the picture the
    	// full screen.
    	ll_bottom.setVisibility(View.GONE);
    	fl_container.setVisibility(View.GONE);
    }
    
    /**
     * 点击显示
     */
    void visible(){
    	isVisible = true;
    	ll_bottom.setVisibility(View.VISIBLE);
    	fl_container.setVisibility(View.VISIBLE);
    }
    
    void init(){
    	fl_container =(FrameLayout) findViewById(R.id.fl_container);
    	iv_back= (ImageView) findViewById(R.id.iv_back);
    	// The layout's tv_title is the header text, while the field tv_title is bound to the
    	// gallery caption tv_gallery_title.
    	tv_top_title = (TextView) findViewById(R.id.tv_title);
    	ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
    	tv_title = (TextView) findViewById(R.id.tv_gallery_title);
    	tv_count = (TextView) findViewById(R.id.tv_gallery_count);
    	tv_desc = (TextView) findViewById(R.id.tv_gallery_desc);
    	tv_top_title.setText("图片浏览");
    }

}
