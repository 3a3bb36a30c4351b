/*
 * Binds one resource row to the item0225 views. The icon is visible only when keys is "V", and the
 * title, source and date are set from resName, Source and publishDate.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.calvivio.dz.R;

class ContactViewBinder1 implements SimpleCursorAdapter.ViewBinder{

    Context mcontext;
    public ContactViewBinder1(Context context){
        mcontext=context;
    }
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		
	    // Read on every call, even for views that do not use it.
	    String keys = cursor.getString(cursor.getColumnIndex("keys"));
		
		switch(view.getId()){
		case R.id.item0225_img:
			if(!keys.equals("V")){
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			break;
        case R.id.item0225_tv_title:
            String resName=cursor.getString(cursor.getColumnIndex("resName"));
            ((TextView)view).setText(resName);
            break;
        case R.id.item0225_tv_source:
            String Source=cursor.getString(cursor.getColumnIndex("Source"));
            ((TextView)view).setText(Source);
            break;
        case R.id.item0225_tv_date:
            String publishDate =cursor.getString(cursor.getColumnIndex("publishDate"));
            ((TextView)view).setText(publishDate);
            break;
		}
		// Returns true for every view, including ids not listed, so the adapter never applies its
		// default binding.
		return true;
	}

}
