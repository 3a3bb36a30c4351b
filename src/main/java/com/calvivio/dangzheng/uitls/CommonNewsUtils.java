package com.calvivio.dangzheng.uitls;

import android.database.Cursor;

import com.calvivio.dangzheng.entity.CommonNews;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsUtils {

	/**
	 * Maps the cursor's current article row to a CommonNews.
	 */
	public static CommonNews getSingleNews(Cursor cursor) {
		CommonNews news = new CommonNews();
		news.setArtID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("resId"))));
		news.setArtName(cursor.getString(cursor.getColumnIndex("resName")));
		news.setKeyWords(cursor.getString(cursor.getColumnIndex("description")));
		news.setContents(cursor.getString(cursor.getColumnIndex("contents")));
		news.setMenuID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("menuId"))));
		news.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
		news.setPublishDate(cursor.getString(cursor.getColumnIndex("publishDate")));
		news.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		news.setImgurl(cursor.getString(cursor.getColumnIndex("imgUrl")));
		news.setKeys(cursor.getString(cursor.getColumnIndex("keys")));
		news.setRemoteID(cursor.getString(cursor.getColumnIndex("remoteid")));
		news.setReviewCount("" + cursor.getInt(cursor.getColumnIndex("replycount")));
		news.setSource(cursor.getString(cursor.getColumnIndex("Source")));
		news.setType(cursor.getInt(cursor.getColumnIndex("type")));
		news.setArtCss(cursor.getString(cursor.getColumnIndex("ZType")));
		return news;
	}

	/**
	 * Maps every row of an article cursor, starting from the first row.
	 */
	public static List<CommonNews> getNewsList(Cursor cursor) {
		List<CommonNews> list = new ArrayList<CommonNews>();
		if (cursor != null) {
			for (int i = 0; cursor.moveToPosition(i); i++) {
				list.add(getSingleNews(cursor));
			}
		}
		return list;
	}
}
