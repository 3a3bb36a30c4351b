/*
 * Fetches one page of items for a menu through HttpHelper.getResList, copies them into
 * DZContentProvider tables, and reports the outcome through sendMessage. The run method handles
 * the regular list ("datelist") first and then the pinned list ("toplist"). For each list it
 * builds one ContentValues per item and bulk-inserts them, and it replaces each item's "fujian"
 * attachments row by row in the accessory table. MenuID "0" sends rows to the search-result table
 * and any other value to the list URI built for that menu; PageIndex "1" first clears old rows for
 * that target. On success, the Bundle carries how many of the two lists were written and the
 * server's total count.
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

public class Format0232DataRunnbale extends BaseRunnable {
	Context mContext;
	/**
	 * Request parameters handed unchanged to HttpHelper.getResList; MenuID also picks the target
	 * table, and PageIndex "1" triggers the clearing step in run.
	 */
	String Imei;
	String AreaID;
	String MenuID;
	String Count;
	String PageIndex;
	String KeyWord;
	/**
	 * Plain listing without a search keyword: KeyWord is set to the empty string rather than left
	 * null, so the request always gets a value for it.
	 */
	public Format0232DataRunnbale(Handler mHandler,Context context,String mImei,String mAreaID,String mMenuID,
			String mCount,String mPageIndex) {
		super(mHandler);
		mContext = context;
		Imei = mImei;
		AreaID = mAreaID;
		MenuID = mMenuID;
		Count = mCount;
		PageIndex = mPageIndex;
		KeyWord = "";
	}
	public Format0232DataRunnbale(Handler mHandler,Context context,String mImei,String mAreaID,String mMenuID,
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
		// A null reply counts as failure and sends -1 with no data; any other reply is processed
		// below, even if it holds neither list.
		JSONObject jsonObject = HttpHelper.getResList(Imei,AreaID, MenuID, Count, PageIndex,KeyWord);
		if(jsonObject != null){	
			// optInt gives 0 when "AllCount" is missing. dataHas counts the lists that were
			// written: 1 for a non-empty datelist plus 1 for a non-empty toplist, so it ranges
			// from 0 to 2.
			int dataCount = jsonObject.optInt("AllCount");
			JSONArray json = jsonObject.optJSONArray("datelist");
			int dataHas = 0;
			//服务器有资讯列表
			if(json != null){
				// An empty datelist ends the run with -1 before the pinned list is read, so a page
				// with no regular items reports failure even if toplist has entries; for MenuID
				// "0" the stored search results are also cleared.
				if (json.length() == 0){
					sendMessage(-1, null);
					//删除资讯数据库搜索结果内的数据（加的clearSearch）
					if("0".equals(MenuID))
					{
						mContext.getContentResolver().delete(DZContentProvider.RES_Search_URI, null, null);
					}
					return;
				}
				/**读取第一页时先删除数据库中原有资讯*/
				if(PageIndex.equals("1")){
					//删除资讯数据库搜索结果内的数据（加的clearSearch）
					if("0".equals(MenuID))
					{
						mContext.getContentResolver().delete(DZContentProvider.RES_Search_URI, null, null);
					}
					else{
						// Only rows of this menu are removed, so cached pages of other menus stay;
						// for menu "20" the whole accessory table is emptied as well.
						mContext.getContentResolver().delete(DZContentProvider.RES_URI, "menuId =?", new String[] {MenuID});
						if(MenuID.equals("20"))
							mContext.getContentResolver().delete(DZContentProvider.RES_Accessory_URI, null, null);
					}
				}
				// One slot per JSON entry; an entry that is not an object leaves its slot null.
				ContentValues [] values = new ContentValues[json.length()];
				for(int i = 0; i < json.length(); i ++){
					JSONObject data = json.optJSONObject(i);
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
						// ReviewCount is stored as an int; optInt gives 0 when it is missing or
						// cannot be read as a number.
						map.put("replycount", data.optInt("ReviewCount"));
						map.put("Source", data.optString("Source"));
						// Rows from datelist are marked with type 1, while rows from toplist below
						// get type 0.
						map.put("type", 1);
						map.put("ZType", data.optString("ArtCss"));
						values[i] = map;
						try { 
							// getJSONArray throws when "fujian" is absent or not an array, which
							// jumps to the catch before the delete, so that item keeps its earlier
							// attachment rows; when the array is present, even if empty, the old
							// rows for this ArtID are deleted first so a refresh does not
							// duplicate them.
							JSONArray jsonarr= data.getJSONArray("fujian");
							//先删除该资讯原有的附件
							mContext.getContentResolver().delete(DZContentProvider.RES_Accessory_URI, "resId =?", new String[]{data.optString("ArtID")});
							if (jsonarr != null && jsonarr.length() > 0) {
								// One ContentValues serves every attachment: each put overwrites
								// the previous value under the same key, and insert is called once
								// per attachment rather than in bulk.
								ContentValues value = new ContentValues();
								for (int j = 0; j < jsonarr.length(); j++) {
									JSONObject dataf = jsonarr.optJSONObject(j);
									if (dataf != null) {
										String decs = "";
										if (dataf.optString("ReMarks") != null) {
											decs = dataf.optString("ReMarks");
										}
										// The row's resId comes from the attachment's own "Artid",
										// while resName is the parent article's ArtName, and the
										// delete above keyed on the parent's "ArtID".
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
				//写入搜索结果或对应栏目的资讯
				if("0".equals(MenuID))
				{
					mContext.getContentResolver().bulkInsert(DZContentProvider.RES_Search_URI, values);
				}else{
					mContext.getContentResolver().bulkInsert(
							DZContentProvider.createUri(DZContentProvider.RES_LIST_URI, MenuID), values);
				}
				// Reached only for a non-empty datelist, since the empty case has already
				// returned.
				dataHas++;
			}

			
			// Pinned items are read even when datelist was null; in that case no clearing has
			// happened on this run, and the pinned rows are written to the same target as regular
			// items.
			JSONArray topjson = jsonObject.optJSONArray("toplist");//置顶
			if(topjson != null){
				ContentValues [] values = new ContentValues[topjson.length()];
				for(int i = 0; i < topjson.length(); i ++){
					JSONObject data = topjson.optJSONObject(i);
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
						map.put("replycount", data.optInt("ReviewCount"));
						map.put("Source", data.optString("Source"));
						map.put("remoteid", RemoteID);
						// Pinned rows get type 0 here, the reverse of the type 1 used for datelist
						// rows.
						map.put("type", 0);
						map.put("ZType", data.optString("ArtCss"));
						values[i] = map;
						try { 
							JSONArray jsonarr = data.getJSONArray("fujian");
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
				//写入搜索结果或对应栏目的资讯
				if("0".equals(MenuID))
				{
					mContext.getContentResolver().bulkInsert(DZContentProvider.RES_Search_URI, values);
				}else{
					mContext.getContentResolver().bulkInsert(
							DZContentProvider.createUri(DZContentProvider.RES_LIST_URI, MenuID), values);
				}
				// An empty toplist still calls bulkInsert with a zero-length array but adds
				// nothing to dataHas.
				if(values.length > 0){
					dataHas++;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putInt("dataHas", dataHas);
			bundle.putInt("dataCount", dataCount);
			// Success is reported with code 0 even when both lists were null; the receiver tells
			// the cases apart by dataHas.
			sendMessage(0, bundle);
		}else{
			sendMessage(-1, null);
		}
	}

}
