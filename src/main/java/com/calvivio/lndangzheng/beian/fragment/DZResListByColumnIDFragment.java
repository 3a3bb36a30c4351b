/*
 * Opens a tapped resource according to its keys column. "M1" goes to a picture preview and "V"
 * goes to an external video player; "M" and any other value go to the article screen. Both list
 * taps and item sub-view clicks end in showDetails, which reads the current cursor row. The
 * picture and video paths first record the read state in BusinessDataBase and report analytics
 * action "004" with the row's remote id.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.olive.component.analytics.AnalyticsAgent;
import com.calvivio.dangzheng.Fragment.ResListWithColumnIDFragment;
import com.calvivio.lndangzheng.beian.app.NewsRedActivity;
import com.calvivio.dangzheng.dao.BusinessDataBase;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.lndangzheng.beian.app.PreviewImageNewsActivity;

public class DZResListByColumnIDFragment extends ResListWithColumnIDFragment {

    /**
     * Counts passed in by the base class are ignored here.
     */
    @Override
    public void refreshCount(int count) {
        
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift list positions only on lv_standard_list; with one header, a tap at
        // position 3 becomes adapter item 2.
        if(parent.getId() == R.id.lv_standard_list){
            position -= listview.getHeaderViewsCount();
        }
        // For a cursor adapter, getItem moves the shared cursor to that row, and showDetails reads
        // from it.
        Cursor mcurosr = (Cursor) listAdapter.getItem(position);
        showDetails(position,mcurosr);
    }
    
    /**
     * The int type column is passed on as a string, so a type of 1 becomes "1".
     */
    protected void showDetails(int position,Cursor mcurosr){
        String resType = mcurosr.getString(mcurosr
                .getColumnIndex("keys"));
        int resProperty = mcurosr
                .getInt(mcurosr
                        .getColumnIndex("type"));
        String type = String.valueOf(resProperty);
        
        if("M".equals(resType)){
            toArticle(position,type);
        }else if("M1".equals(resType)){
            showPicList( position,mcurosr,type);
        }else if("V".equals(resType)){
            PlayVideo(mcurosr,position,type);
        }else{
            toArticle(position,type);
        }
    }

    /**
     * Opens the row's dataurl in NewsRedActivity with typeid "98". showDetails here never routes
     * to it.
     */
    @Override
    protected void toWebPage(Cursor tcursor, int position,String type) {
        Intent intent = new Intent(getActivity(), NewsRedActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("typeid", "98");
        bundle.putString("type", type);
        bundle.putInt("index", position);
        String dataurl = tcursor.getString(tcursor.getColumnIndex("dataurl"));
        bundle.putString("url", dataurl);
        
        intent.putExtras(bundle);
        getActivity().startActivityFromFragment(this, intent, -1);
       
    }

    @Override
    public void onViewClick(View view, int position, Cursor cursor) {
        // The cursor passed in may sit on another row, so it is moved before showDetails reads it.
        cursor.moveToPosition(position);
        showDetails(position, cursor);
        
    }

    @Override
    protected void showPicList(int pos, Cursor mc,String type) {
        String resid = mc.getString(mc.getColumnIndex("resId"));
        String keys = mc.getString(mc.getColumnIndex("keys"));
        String RemoteID = mc.getString(mc.getColumnIndex("remoteid"));
        BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
        // Marks the resource read under its menu and closes the database before the preview opens.
        db.addNewsReadState(mc.getString(mc.getColumnIndex("resId")), mc.getString(mc.getColumnIndex("menuId")));
        db.close();
        Intent intent = new Intent(getActivity(), PreviewImageNewsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("resid",resid);
        bundle.putString("keys", keys);
        bundle.putString("type", type);
        // The "classid" extra gets the same value as "type".
        bundle.putString("classid", type);
        bundle.putString("RemoteID", RemoteID);
        bundle.putInt("index", pos);
        
        intent.putExtras(bundle);
        
        AnalyticsAgent.onReport(getActivity(),  BehaviorInfoHelper.buildAction("004", RemoteID, ""));

        // Request code -1 asks for no result back.
        getActivity().startActivityFromFragment(mFragment, intent, -1);
    }
    
    @Override
    protected void toArticle(int position,String type) {
        Intent intent = new Intent(getActivity(), NewsRedActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("columnname", classname);
        bundle.putString("columnid", classid);
        bundle.putString("typeid", "9901");
        bundle.putString("type", type);
        bundle.putInt("index", position);

        intent.putExtras(bundle);
        getActivity().startActivityFromFragment(this, intent, -1);
    }
    
    @Override
    protected void PlayVideo(Cursor mcursor,int position,String type) {
    	// Moved again because this method reads several columns and may be reached with the cursor
    	// elsewhere.
    	mcursor.moveToPosition(position);
    	String contents = mcursor.getString(mcursor.getColumnIndex("contents"));
    	System.out.println("播放地址：" + contents);
    	 String RemoteID = mcursor.getString(mcursor.getColumnIndex("remoteid"));
    	 BusinessDataBase db = BusinessDataBase.getInstance(getActivity());
         db.addNewsReadState(mcursor.getString(mcursor.getColumnIndex("resId")), mcursor.getString(mcursor.getColumnIndex("menuId")));
         db.close();
    	AnalyticsAgent.onReport(getActivity(),  BehaviorInfoHelper.buildAction("004", RemoteID, ""));
    	
    	try
    	{
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		String video_type="video/*";
            Uri uri = Uri.parse(contents);
            intent.setDataAndType(uri,video_type);
            startActivity(intent);
    	}
    	catch(Exception e)
    	{
    		showToast("无法播放此视频");
    	}
    	
    }
    
    
    
    
}
