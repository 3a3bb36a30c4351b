/*
 * Seeds and refreshes the stored column (menu) table, then prefetches a few articles for each
 * column. run waits three seconds and loads the bundled menulist.json when the column table is
 * empty. With a network it then replaces the columns with the server list, falls back to the
 * assets if that fails, and sends MSG_DATA_LOAD_SUCCESS; without one it sends MSG_NoNetwork. Each
 * column load clears and bulk-inserts the column rows, then calls getResLst. getResLst walks the
 * children of the "0232" column and fills the article and attachment tables through
 * loadResListWithJson. The fields columnId and list02 carry state from parsing into that walk.
 */
package com.calvivio.lndangzheng.beian.thread;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.olive.tools.FileUtility;
import com.olive.tools.HttpUtility;
import com.olive.tools.StringUtility;
import com.olive.tools.android.BaseRunnable;
import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.dao.DZContentProvider;
import com.calvivio.dangzheng.entity.CommonColumn;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.dangzheng.uitls.CommonColumnUtils;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.Contant;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DZAppRunOnceInit extends BaseRunnable {
	private Context mContext;

	public DZAppRunOnceInit(Context context, Handler mHandler) {
		super(mHandler);
		mContext = context;
	}

	@Override
	public void run() {

		try {
			// Fixed 3000 ms wait before the provider is touched; an interruption is only logged
			// and the load goes on.
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Cursor cursor = mContext.getContentResolver().query(
				BAContentProvider.COLUMN_URI, null, null, null, null);
		// A non-empty column table skips asset seeding; a null cursor is treated the same as an
		// empty table.
		if (cursor != null && cursor.getCount() != 0) {
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			loadColumnListWithAssetsFile(mContext);
		}
		// 从网络获取栏目数据
		if (HttpUtility.isNetwork(mContext)) {
			// If the network column load fails, the asset list is reloaded and overwrites the
			// stored columns.
			if (!loadColumnListWithNetwork(mContext,
					Settings.getInstance().AREA_CODE, "0")) {
				loadColumnListWithAssetsFile(mContext);
			}
			sendMessage(Contant.MSG_DATA_LOAD_SUCCESS, null);
		} else {
			sendMessage(Contant.MSG_NoNetwork, null);
		}
	}

	static String AreaCode = null;
	static String TypeId = null;
	/**
	 * Parent column whose children get articles. It stays "0" unless parsing or getResLst finds a
	 * column with typeid "0232".
	 */
	String columnId = "0";
	/**
	 * Reused across calls and cleared before each fill in getResLst.
	 */
	List<CommonColumn> list02 = new ArrayList<CommonColumn>();

	private boolean loadColumnListWithJson(Context context, JSONObject json) {
		boolean bReturn = false;
		// 解析JSON数据
		if (json != null) {
			// Without a "MenuList" array the stored columns are left as they are and false is
			// returned, which makes run fall back to the assets.
			JSONArray menuList = json.optJSONArray("MenuList");
			if (menuList != null) {
				// 清空栏目表数据
				context.getContentResolver().delete(
						BAContentProvider.COLUMN_URI, null, null);
				// 解析数据添加到数据库的栏目表的数据表中
				ContentValues[] values = new ContentValues[menuList.length()];
				// The array is sized to the whole list, so an entry that is not an object leaves
				// its slot null.
				for (int i = 0; i < menuList.length(); i++) {
					JSONObject data = menuList.optJSONObject(i);
					if (data != null) {
						ContentValues map = new ContentValues();
						map.put("areacode", data.optString("AreaID"));
						map.put("columnId", data.optInt("MenuID"));
						map.put("columnName", data.optString("OtherName"));
						map.put("description", data.optString("Description"));
						map.put("parentId", data.optInt("ParentID"));
						map.put("imgUrl", data.optString("Imgurl"));
						map.put("isShow", data.optInt("IsShow"));
						// 添加更新时间戳
						map.put("timeStamp", System.currentTimeMillis());
						map.put("typeid", data.optString("Type_css"));
						map.put("remoteid", data.optString("RemoteID"));
						map.put("atype", data.optInt("AType"));
						map.put("isreview", data.optInt("IsReview"));
						map.put("isshare", data.optInt("IsShare"));
						map.put("iscollect", data.optInt("IsCollect"));
						map.put("dataurl", data.optString("DataUrl"));
						map.put("isLun", data.optInt("IsLun"));
						values[i] = map;
						// When several rows have Type_css "0232", the last one's MenuID wins.
						if (data.optString("Type_css").equals("0232")) {
							columnId = data.optString("MenuID");
						}
					}
				}
				// 循环添加到栏目数据表中
				context.getContentResolver().bulkInsert(
						BAContentProvider.COLUMN_URI, values);
				// Runs only after bulkInsert, because getResLst queries the rows just written.
				getResLst();
				bReturn = true;

			}
		}
		return bReturn;
	}

	private boolean getResLst() {
		Cursor nCursor = mContext.getContentResolver().query(
				BAContentProvider.COLUMN_URI, null, "typeid=?",
				new String[] { "0232" }, null);
		// A stored "0232" column overrides the id taken while parsing; with none found, the parsed
		// value or "0" stays.
		if (CommonColumnUtils.getColumnList(nCursor) != null
				&& CommonColumnUtils.getColumnList(nCursor).size() > 0) {
			columnId = CommonColumnUtils.getColumnList(nCursor).get(0).getColumnId();
		}
		Cursor cursor = mContext.getContentResolver().query(
				BAContentProvider.COLUMN_URI, null, "parentId=?",
				new String[] { columnId }, null);

		list02.clear();
		list02.addAll(CommonColumnUtils.getColumnList(cursor));
		for (int i = 0; i < list02.size(); i++) {
			// A child whose typeid starts with "02" acts as a group: only its first child with a
			// typeid starting "01" is fetched. Example: children typed "0301", "0102" and "0105"
			// load only "0102". Any other child is fetched directly.
			if (list02.get(i).getTypeid().startsWith("02")) {
				Cursor mCursor = mContext.getContentResolver().query(
						BAContentProvider.COLUMN_URI, null, "parentId=?",
						new String[] { list02.get(i).getColumnId() }, null);
				List<CommonColumn> list_show = CommonColumnUtils
						.getColumnList(mCursor);
				for (int j = 0; j < list_show.size(); j++) {
					if (list_show.get(j).getTypeid().startsWith("01")) {
						loadResListWithJson(mContext, list_show.get(j)
								.getColumnId());
						break;
					}
				}
				if (mCursor != null) {
					mCursor.close();
				}
			} else {
				loadResListWithJson(mContext, list02.get(i).getColumnId());
			}
		}

		// Returns true in every case, and the caller ignores the result.
		return true;
	}

	private boolean loadResListWithJson(Context context, String MenuID) {
		// Fixed to the first page of 3 items, so only a preview per column is stored.
		String PageIndex = "1";
		String Count = "3";
		String AreaID = Settings.getInstance().AREA_CODE;
		String imei = CommonHelper.getMidNotSecret(context);
		JSONObject jsonObject = HttpHelper.getResList(imei, AreaID, MenuID,
				Count, PageIndex, "");

		if (jsonObject != null) {
			int AllCount = jsonObject.optInt("AllCount");

			JSONArray json = jsonObject.optJSONArray("datelist");
			int dataHas = 0;
			if (json != null) {
				ContentValues values_fj = null;

				if (json.length() == 0) {
					// An empty list sends MSG_ERROR once per column and returns false. Old rows are
					// kept, except search rows for MenuID "0".
					sendMessage(Contant.MSG_ERROR, null);

					if ("0".equals(MenuID)) {
						// 删除与ABMenuID相关的所有文章列表数据
						mContext.getContentResolver().delete(
								DZContentProvider.RES_Search_URI, null,
								null);
					}
					return false;
				}
				// PageIndex is always "1" here, so old rows are cleared before each insert. MenuID
				// "0" clears the search table, other ids clear their own article rows, and "20"
				// also wipes every attachment.
				if (PageIndex.equals("1")) {
					if ("0".equals(MenuID)) {
						// 删除与ABMenuID相关的所有文章列表数据
						mContext.getContentResolver().delete(
								DZContentProvider.RES_Search_URI, null,
								null);
					} else {
						// 删除与ABMenuID相关的所有文章列表数据
						mContext.getContentResolver().delete(
								DZContentProvider.RES_URI, "menuId =?",
								new String[] { MenuID });
						if (MenuID.equals("20")) {
							mContext.getContentResolver()
									.delete(DZContentProvider.RES_Accessory_URI,
											null, null);
						}
					}
				}
				ContentValues[] values = new ContentValues[json.length()];

				for (int i = 0; i < json.length(); i++) {
					JSONObject data = json.optJSONObject(i);
					if (data != null) {

						String KeyWords = "";
						// optString returns an empty string for a missing key, so KeyWords and
						// RemoteID end up empty when the reply lacks them.
						if (data.optString("KeyWords") != null) {
							KeyWords = data.optString("KeyWords");
						}

						String RemoteID = "";
						if (data.optString("RemoteID") != null) {
							RemoteID = data.optString("RemoteID");
						}

						String Leavel = data.optString("Leavel");
						// Missing or empty Leavel is stored as "0".
						if (Leavel == null || Leavel.equals("")) {
							Leavel = "0";
						}

						ContentValues map = new ContentValues();

						map.put("resId", data.optString("ArtID"));
						map.put("resName", data.optString("ArtName"));
						map.put("description", KeyWords);
						map.put("areacode", data.optString("AreaID"));
						map.put("contents", data.optString("Contents"));
						map.put("menuId", data.optString("MenuID"));
						map.put("author", data.optString("Author"));
						map.put("publishDate",
								data.optString("PublishDate"));
						map.put("isCheck", data.optString("isCheck"));
						map.put("url", data.optString("Url"));
						map.put("imgUrl", data.optString("Imgurl"));
						map.put("types", data.optString("Types"));
						map.put("keys", data.optString("Keys"));
						map.put("remoteid", RemoteID);
						map.put("replycount", data.optInt("ReviewCount"));
						map.put("Source", data.optString("Source"));
						map.put("type", 1);
						map.put("ZType", data.optString("ArtCss"));
						map.put("Leavel", Leavel);

						values[i] = map;

						try {
							// getJSONArray throws when "fujian" is missing or not an array. The
							// catch then skips this article's attachment delete and insert, but
							// values[i] is already set, so the article row is still inserted.
							JSONArray jsonarr = data.getJSONArray("fujian");

							// Old attachments of this article are removed first, so a repeated run
							// does not add duplicates.
							mContext.getContentResolver()
									.delete(DZContentProvider.RES_Accessory_URI,
											"resId =?",
											new String[] { data.optString("ArtID") });
							if (jsonarr != null && jsonarr.length() > 0) {
								for (int j = 0; j < jsonarr.length(); j++) {
									JSONObject dataf = jsonarr
											.optJSONObject(j);
									if (dataf != null) {
										String decs = "";
										if (dataf.optString("ReMarks") != null) {
											decs = dataf
													.optString("ReMarks");
										}
										// One ContentValues is reused: it is cleared before each
										// attachment and inserted at once, one insert per
										// attachment.
										if (values_fj == null) {
											values_fj = new ContentValues();
										} else {
											values_fj.clear();
										}
										// resId comes from the attachment's own "Artid" field, not
										// from the article's ArtID used for the delete above.
										values_fj.put("resId",
												dataf.optString("Artid"));
										values_fj.put("resName",
												data.optString("ArtName"));
										values_fj.put("description", decs);
										values_fj.put("accessoryId",
												dataf.optString("ID"));
										values_fj.put("attachment",
												dataf.optString("Attachment"));
										values_fj.put("filePath",
												dataf.optString("FilePath"));
										values_fj.put("fileType",
												dataf.optString("FileType"));
										values_fj.put("fileSize",
												dataf.optString("FileSize"));
										values_fj.put("fileTime",
												dataf.optString("FileTime"));
										values_fj.put("insertDate",
												dataf.optString("InsertDate"));
										values_fj.put("UpdateDate",
												dataf.optString("UpdateDate"));

										mContext.getContentResolver().insert(
												DZContentProvider.RES_Accessory_URI,
												values_fj);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// MenuID "0" rows go to the search table; other ids go to a list URI built from
				// RES_LIST_URI and the MenuID.
				if ("0".equals(MenuID)) {
					mContext.getContentResolver()
							.bulkInsert(
									DZContentProvider.RES_Search_URI,
									values);

				} else {
					mContext.getContentResolver().bulkInsert(DZContentProvider.createUri(
							DZContentProvider.RES_LIST_URI, MenuID), values);
				}
				dataHas++;

			}
		}
		// Also true when the request returns null, in which case nothing is changed.
		return true;
	}

	private void loadResList() {
	}

	/**
	 * Reads assets/menulist.json as UTF-8. An encoding or JSON error is logged and yields false.
	 */
	private boolean loadColumnListWithAssetsFile(Context context) {
		boolean bReturn = false;
		try {
			InputStream stream = FileUtility.getAssetsFileStream(context,
					"menulist.json");
			String jsonStr = StringUtility.getString(stream, "utf-8");
			JSONObject columnJson = new JSONObject(jsonStr); // 资源系统数据
			bReturn = loadColumnListWithJson(context, columnJson);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bReturn;
	}

	private boolean loadColumnListWithNetwork(Context context, String areaCode,
			String typeId) {
		boolean bReturn = false;
		// run passes type id "0"; a null reply yields false, which leads run to reload the assets.
		JSONObject json = HttpHelper.getColumnsList(areaCode, typeId);
		if (json != null) {
			bReturn = loadColumnListWithJson(context, json);
		}
		return bReturn;
	}
}
