/*
 * Binds one column row from a cursor to a left-hand menu item. The title is set from columnName in
 * white, and the icon comes from imgUrl through ImageLoader. A default drawable is shown when
 * there is no URL or no cached image yet.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.olive.tools.android.AsyncLoader;
import com.olive.tools.android.SharePreferenceHelper;
import com.olive.tools.android.imageloader.ImageLoader;
import com.calvivio.dangzheng.fjfuan.R;

class ContactViewBinder implements SimpleCursorAdapter.ViewBinder{

    Context mcontext;
    public ContactViewBinder(Context context){
        mcontext=context;
    }
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// The stored "left_position" is compared with the row being bound, but both branches clear
		// the parent's background.
		int oposition=SharePreferenceHelper.getSharepreferenceInt(mcontext, "beian", "left_position");
		int mposition=cursor.getPosition();
		
		View tv=view.findViewById(R.id.item_left_title);
		View tvimg=view.findViewById(R.id.item_left_img);
		
		boolean handled=false;
		// Only views that contain both child ids are bound here; otherwise false is returned and
		// SimpleCursorAdapter falls back to its own binding.
		if (tv != null && tvimg!= null) {
			if (oposition == mposition) {
				((LinearLayout) tv.getParent())
						.setBackgroundDrawable(null);
			} else {
				((LinearLayout) tv.getParent())
						.setBackgroundDrawable(null);
			}
			((TextView) tv).setTextColor(mcontext.getResources().getColor(
					R.color.white));
			((TextView) tv).setText(cursor.getString(cursor.getColumnIndex("columnName")));
			String imageUrl=cursor.getString(cursor.getColumnIndex("imgUrl"));
			
			if (imageUrl != null && !imageUrl.equals("")) {
				// The URL tag lets the callback find the image view only while it still shows this
				// URL, so a view reused for another row is left alone.
				tvimg.setTag(imageUrl);

				Drawable cacheDrawable = ImageLoader.getInstance().loadData(
						imageUrl, new AsyncLoader.LoadDataCallback<Drawable>() {
							public void dataLoaded(String strUrl,Drawable imageDrawable) {

								ImageView imageViewByTag = (ImageView) tvimg
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null && imageDrawable!=null) {
									imageViewByTag.setImageDrawable(imageDrawable);
								}

						
							}
						}, 50, 50);
				// A cached drawable is shown at once; otherwise the placeholder stays until the
				// callback sets the loaded image.
				if (cacheDrawable != null) {
					((ImageView)tvimg).setImageDrawable(cacheDrawable);
				}else{
					((ImageView)tvimg).setImageResource(R.drawable.yx_colum_mo);
				}
			}else{
				((ImageView)tvimg).setImageResource(R.drawable.yx_colum_mo);
			}
			handled=true;
		}
		return handled;
	}

}
