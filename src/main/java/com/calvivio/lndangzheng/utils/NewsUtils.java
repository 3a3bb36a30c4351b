/*
 * Turns cursor rows into CommonNews objects filtered by menu id and type, then groups them per
 * column. getNewsList walks every row and keeps the ones getSingleNews accepts. get0232NewsList
 * calls getNewsList twice per column to split type-1 and type-0 rows into one CommonElement.
 */
package com.calvivio.lndangzheng.utils;

import android.database.Cursor;

import com.calvivio.dangzheng.entity.CommonColumn;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.uitls.CommonNewsUtils;
import com.calvivio.lndangzheng.entity.CommonElement;

import java.util.ArrayList;
import java.util.List;

public class NewsUtils extends CommonNewsUtils {

	/**
	 * Reads the cursor's current row. It returns null when menuId differs from typeid or type
	 * differs from mtype, and an empty CommonNews when the cursor is null.
	 */
	public static CommonNews getSingleNews(Cursor cursor,
			String typeid, int mtype) {
		CommonNews news = new CommonNews();
		String resId,resName,description,contents,menuId,keyid ;
		if (cursor != null) {
			resId = cursor.getString(cursor.getColumnIndex("resId"));
			// A null or non-numeric resId throws NumberFormatException here.
			news.setArtID(Integer.parseInt(resId));
			
			resName = cursor.getString(cursor.getColumnIndex("resName"));
			news.setArtName(resName);
			
			description = cursor.getString(cursor.getColumnIndex("description"));
			news.setKeyWords(description);
			
			cursor.getString(cursor.getColumnIndex("areacode"));
			contents = cursor.getString(cursor.getColumnIndex("contents"));
			news.setContents(contents);
			
			menuId = cursor.getString(cursor.getColumnIndex("menuId"));
			news.setMenuID(Integer.parseInt(menuId));
			// This is a string comparison made after parseInt, so menuId "07" with typeid "7" is
			// rejected, and a non-numeric menuId throws before this filter is reached.
			if(!menuId.equals(typeid)){
				return null;
			}
			
			String author = cursor.getString(cursor.getColumnIndex("author"));
			news.setAuthor(author);
			
			String publishDate = cursor.getString(cursor
					.getColumnIndex("publishDate"));
			news.setPublishDate(publishDate);
			String url = cursor.getString(cursor.getColumnIndex("url"));
			news.setUrl(url);
			String imgUrl = cursor.getString(cursor
					.getColumnIndex("imgUrl"));
			news.setImgurl(imgUrl);
			cursor.getString(cursor.getColumnIndex("types"));
			keyid = cursor.getString(cursor.getColumnIndex("keys"));
			news.setKeys(keyid);
			String remoteid = cursor.getString(cursor.getColumnIndex("remoteid"));
			news.setRemoteID(remoteid);
			int replycount = cursor.getInt(cursor
					.getColumnIndex("replycount"));
			// Stored as text; for example, 5 becomes "5".
			news.setReviewCount("" + replycount);
			String Source = cursor.getString(cursor
					.getColumnIndex("Source"));
			news.setSource(Source);
			int type = cursor.getInt(cursor
					.getColumnIndex("type"));
			news.setType(type);
			if (type != mtype ) {
				return null;
			}
			String ZType=cursor.getString(cursor.getColumnIndex("ZType"));
			news.setArtCss(ZType);
		}
		return news;
	}

	/**
	 * 获取咨询信息列表
	 * @param cursor
	 * @param typeid
	 * @param mtype
	 * @return
	 */
	public static List<CommonNews> getNewsList(Cursor cursor, String typeid,	int mtype) {
		if (cursor != null) {
			cursor.moveToFirst();
		}
		
		List<CommonNews> list = new ArrayList<CommonNews>();
		if (cursor != null) {
		// Moves to each row by absolute position, so the cursor's starting position does not
		// matter.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			// A matching row is mapped twice, and the second object is the one added.
			if (getSingleNews(cursor, typeid, mtype) != null)
				list.add(getSingleNews(cursor, typeid, mtype));
		}
		return list;}
		return list;
	}
	
	/**
	 * 获取专题或者热点栏目下的站点信息
	 * @param cursor
	 * @param list_column
	 * @param list_source
	 * @return
	 */
	public static List<CommonElement> get0232NewsList(Cursor cursor,List<CommonColumn> list_column,List<CommonColumn> list_source){
		List<CommonElement> list = new ArrayList<CommonElement>();
		// list_source is indexed alongside list_column, so it needs at least as many entries, or
		// get throws IndexOutOfBoundsException.
		for (int i = 0; i < list_column.size(); i++) {
			String columnId = list_column.get(i).getColumnId();
			CommonElement commonElement = new CommonElement();
			// The same cursor is scanned once per type, so 3 columns cost 6 full passes.
			commonElement.setCommonNewsList(getNewsList(cursor,
					columnId,1));
            commonElement.setHotNews(getNewsList(cursor, columnId, 0));
			commonElement.setAliasColumn(list_source.get(i));
			commonElement.setCommonColumn(list_column.get(i));
			list.add(commonElement);
		}
		return list;
	}
}
