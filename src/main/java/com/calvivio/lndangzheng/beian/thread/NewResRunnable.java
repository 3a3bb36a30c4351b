/*
 * Fetches one page of items for a menu through HttpHelper.getResList, writes the regular and
 * pinned lists together to the list URI for that menu, and then signals completion through
 * sendMessage. Both lists are merged into one ContentValues array with regular items first. Each
 * item's "fujian" attachments are replaced in the accessory table as the item is converted. No
 * rows are deleted from the list table before inserting, and the Bundle sent on success is empty.
 */
package com.calvivio.lndangzheng.beian.thread;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.olive.tools.android.BaseRunnable;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.http.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewResRunnable extends BaseRunnable {
	Context mContext;
	String Imei;
	String AreaID;
	/**
	 * MenuID is used only to build the insert URI; search results get no separate route here.
	 */
	String MenuID;
	String Count;
	String PageIndex;
	String KeyWord;
	public NewResRunnable(Handler mHandler,Context context,String mImei,String mAreaID,String mMenuID,
			String mCount,String mPageIndex) {
		super(mHandler);
		mContext = context;
		Imei = mImei;
		AreaID = mAreaID;
		MenuID = mMenuID;
		Count = mCount;
		PageIndex = mPageIndex;
		// The keyword-less constructor passes an empty string, not null, to getResList.
		KeyWord = "";
	}
	public NewResRunnable(Handler mHandler,Context context,String mImei,String mAreaID,String mMenuID,
			String mCount,String mPageIndex,String KeyWord) {
		super(mHandler);
		mContext = context;
		Imei = mImei;
		AreaID = mAreaID;
		MenuID = mMenuID;
		Count = mCount;
		PageIndex = mPageIndex;
		this.KeyWord = KeyWord;
	}

	@Override
	public void run() {
		JSONObject jsonObject = HttpHelper.getResList(Imei,AreaID, MenuID, Count, PageIndex,KeyWord);

		if(jsonObject != null){
			JSONArray json = jsonObject.optJSONArray("datelist");
			JSONArray topjson = jsonObject.optJSONArray("toplist");
			// A missing pinned list becomes an empty array, so the combined length and the index
			// arithmetic below need no null checks.
			if (topjson == null) {
				topjson = new JSONArray();
			}
			//服务器有资讯列表
			if(json != null){
				// A missing "toplist" counts as empty. With 10 list items and 2 pinned, the size
				// is 12, and slots 10 and 11 hold pinned items.
				ContentValues [] values = new ContentValues[json.length() + topjson.length()];
				for(int i = 0; i < json.length() + topjson.length(); i ++){
					JSONObject data;
					int type;
					//先取资讯列表，再取置顶列表
					if(i < json.length()){
						data = json.optJSONObject(i);
						// Regular items get type 0 and pinned ones type 1.
						type = 0;
					}else{
						data = topjson.optJSONObject(i-json.length());
						type = 1;
					}
					if(data != null){
						String KeyWords = "";
						if(data.optString("KeyWords") != null){
							KeyWords = data.optString("KeyWords");
						}
						String RemoteID = "";
						if(data.optString("RemoteID") != null){
							RemoteID = data.optString("RemoteID");
						}
						ContentValues map = new ContentValues();
						map.put("resId", data.optString("ArtID"));
						map.put("resName", data.optString("ArtName"));
						map.put("description", KeyWords);
						map.put("areacode", data.optString("AreaID"));
						map.put("contents", data.optString("Contents"));
						map.put("menuId", data.optString("MenuID"));
						map.put("author", data.optString("Author"));
						map.put("publishDate", data.optString("PublishDate"));
						map.put("isCheck", data.optString("isCheck"));
						map.put("url", data.optString("Url"));
						map.put("imgUrl",data.optString("Imgurl"));
						map.put("types", data.optString("Types"));
						map.put("keys", data.optString("Keys"));
						map.put("remoteid", RemoteID);
						map.put("replycount", data.optInt("ReviewCount"));
						map.put("Source", data.optString("Source"));
						map.put("type", type);
						map.put("ZType", data.optString("ArtCss"));
						values[i] = map;
						try { 
							// A missing or non-array "fujian" throws before the delete, so that
							// item's old attachment rows stay; an array that is present, even an
							// empty one, clears them first.
							JSONArray jsonarr= data.getJSONArray("fujian");
							//先删除该资讯原有的附件
							mContext.getContentResolver().delete(DZContentProvider.RES_Accessory_URI, "resId =?", new String[]{data.optString("ArtID")});
							if (jsonarr != null && jsonarr.length() > 0) {
								ContentValues value = new ContentValues();
								for (int j = 0; j < jsonarr.length(); j++) {
									JSONObject dataf = jsonarr.optJSONObject(j);
									if (dataf != null) {
										String decs = "";
										if (dataf.optString("ReMarks") != null) {
											decs = dataf.optString("ReMarks");
										}
										value.put("resId", dataf.optString("Artid"));
										value.put("resName",data.optString("ArtName"));
										value.put("description", decs);
										value.put("accessoryId", dataf.optString("ID"));
										value.put("attachment",dataf.optString("Attachment"));
										value.put("filePath", dataf.optString("FilePath"));
										value.put("fileType", dataf.optString("FileType"));
										value.put("fileSize", dataf.optString("FileSize"));
										value.put("fileTime", dataf.optString("FileTime"));
										value.put("insertDate", dataf.optString("InsertDate"));
										value.put("UpdateDate", dataf.optString("UpdateDate"));
										mContext.getContentResolver().insert(DZContentProvider.RES_Accessory_URI, value);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}			
				// All rows go in one bulkInsert after the loop; when datelist is null this is
				// skipped entirely, pinned items included, yet success is still reported below.
				mContext.getContentResolver().bulkInsert(DZContentProvider.createUri(DZContentProvider.RES_LIST_URI, MenuID), values);
			}

			Bundle bundle = new Bundle();
			// The Bundle carries no counts, so receivers learn only success or failure.
			sendMessage(0, bundle);
		}else{
			sendMessage(-1, null);
		}
	}

}
