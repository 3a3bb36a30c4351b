/*
 * Loads remote images into ImageViews through the shared ImageLoader, applying a result both from
 * the loader's return value and from its later callback. The view's tag holds the requested URL,
 * and each result is applied only while the tag still matches, so a view reused for another URL
 * ignores stale loads. Also reads the status bar height by reflection.
 */
package com.calvivio.lndangzheng.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.olive.tools.ImageUtility;
import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjfuan.R;

import java.lang.reflect.Field;

public class Utils {
	
	/**
	 * 加载显示远程图片
	 * @param image
	 * @param imageUrl
	 * @param imgResId
	 * @param mHideImage
	 */
	public static void loadImage(final ImageView image, String imageUrl, final int imgResId, final boolean mHideImage) {
		
		final String remoteUrl = imageUrl;
		if (!TextUtils.isEmpty(remoteUrl)) {
			// The tag marks which URL this view currently wants; both result paths below compare
			// against it.
			image.setTag(remoteUrl);
			Drawable drawable = ImageLoader.getInstance().loadData(remoteUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
				
				@Override
				public void dataLoaded(String url, Drawable data) {
					
					Object object = image.getTag();
					if (object != null && object.toString().equals(url)) {
						if (data != null) {
							image.setVisibility(View.VISIBLE);
							image.setImageDrawable(data);
						} else {
							// On a failed load, the view is hidden if mHideImage is set; otherwise
							// it shows imgResId, unless that is -1, which keeps the current image.
							if(mHideImage){
								image.setVisibility(View.GONE);
							} else {
								if(imgResId != -1)
									image.setImageResource(imgResId);
							}
						}
					}
				}
			});
			
			if (image.getTag() != null && image.getTag().toString().equals(remoteUrl)) {
				if (drawable != null) {
					image.setVisibility(View.VISIBLE);
					image.setImageDrawable(drawable);
				} else {
					if(mHideImage){
						image.setVisibility(View.GONE);
					} else{
						if(imgResId != -1)
							image.setImageResource(imgResId);
					}
				}
			}
		} else {
			// With no URL, -1 falls back to yx_colum_mo here, unlike the failed-load paths, which
			// leave the image as it is.
			if(mHideImage){
				image.setVisibility(View.GONE);
			} else {
				if(imgResId != -1)
					image.setImageResource(imgResId);
				else
					image.setImageResource(R.drawable.yx_colum_mo);
			}
		}
		
	}
	
	public static void loadImage(final ImageView image, String imageUrl, final int imgResId, final boolean mHideImage,
			int imgwidth, int imgheight) {
		// A non-positive size returns without touching the view, not even to set the placeholder.
		if(imgwidth <= 0 || imgheight <= 0) {
			return;
		}
		Rect rect = ImageUtility.defineTargetSizeForView(image, imgwidth, imgheight);
		final int width = rect.width();
		final int height = rect.height();
		setViewImage(image, imageUrl, imgResId, mHideImage, width, height);
	}
	
	private static void setViewImage(final ImageView v, String url, final int imgResId,
			final boolean mHideImage, final int width, final int height) {
        v.setTag(url);
        // Unlike the first overload, this shows the placeholder before loading starts, and it does
        // not handle an empty URL separately.
        if(!mHideImage && imgResId != -1)
        	v.setImageResource(imgResId);
        
        // The computed width and height are passed to the loader along with the URL.
        Drawable mediaBackground = ImageLoader.getInstance().loadData(url, new AsyncLoader.LoadDataCallback<Drawable>(){
            @Override
            public void dataLoaded(String url, Drawable drawable) {
                Object tag = v.getTag();
                if(tag != null && tag.toString().equals(url)){
                	if (drawable != null) {
						v.setVisibility(View.VISIBLE);
						v.setImageDrawable(drawable);
					} else {
						if (mHideImage) {
							v.setVisibility(View.GONE);
						} else {
							if(imgResId != -1)
								v.setImageResource(imgResId);
						}
					}
                }
            }}, width, height);   
        
        if(v.getTag() != null && v.getTag().toString().equals(url)){
        	if (mediaBackground != null) {
				v.setVisibility(View.VISIBLE);
        		v.setImageDrawable(mediaBackground);
        	} else {
        		if(mHideImage)
        			v.setVisibility(View.GONE);
        		else{
        			if(imgResId != -1)
        				v.setImageResource(imgResId);
        		}
        	}
        }
    }
		
		/**
		 * 获取状态栏高度
		 * @param context
		 * @return
		 */
		public static int getBarHeight(Context context){
			// 读取失败时使用默认高度
			int x = 0, statusBarHeight = 38;
	        
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				// The field holds a resource id, which the next line resolves to pixels for this
				// context.
				x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// The 38 default is returned as it is, without density scaling, while a successful
			// read is already in pixels.
			return statusBarHeight;
		}
}
