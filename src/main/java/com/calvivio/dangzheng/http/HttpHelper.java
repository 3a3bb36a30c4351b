/*
 * Sends form-encoded POST requests to the news server and turns the replies into JSON objects or
 * strings. Each public call builds its name/value list and calls getResult, which encodes the list
 * with encode, sends it, reads the body with readBody and maps any failure or non-200 status to
 * null. toJson then maps an empty or unparsable body to null too, so callers only have to test for
 * null.
 */
package com.calvivio.dangzheng.http;

import com.calvivio.dangzheng.contant.BaseContant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the news server at BaseContant.appurl. Every request is a form-encoded POST; a
 * failed request gives null instead of an exception.
 */
public class HttpHelper {

	/**
	 * Built once from BaseContant.appurl when this class loads; a later change to appurl does not
	 * reach these fields.
	 */
	private static String URL_MenuList = BaseContant.appurl + "GetMenuList.aspx";
	private static String URL_ResList = BaseContant.appurl + "GetArtList.aspx";
	private static String URL_CheckVersion = BaseContant.appurl + "CheckVersion.aspx";
	public static String URL_Reply = BaseContant.appurl + "AddReply.aspx";
	public static String URL_ReplyList = BaseContant.appurl + "GetReplyList.aspx";
	public static String URL_FEEDBACK = BaseContant.appurl + "AddFeedback.aspx";
	public static String URL_AddMessage = BaseContant.appurl + "AddMessage.aspx";
	public static String URL_PushDetail = BaseContant.appurl + "GetArtDetail.aspx";
	public static String URL_ShareApp = BaseContant.appurl + "ShareApp.aspx";

	/**
	 * Milliseconds: 10 s to connect and 20 s to wait between reads.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	public static JSONObject getColumnsList(String areaCode, String typeId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("AreaID", areaCode));
		params.add(new BasicNameValuePair("TypeID", typeId));
		return toJson(getResult(URL_MenuList, params));
	}

	public static JSONObject getResList(String imei, String areaId, String menuId, String count,
			String pageIndex, String keyWord) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Imei", imei));
		params.add(new BasicNameValuePair("AreaID", areaId));
		params.add(new BasicNameValuePair("MenuID", menuId));
		params.add(new BasicNameValuePair("Count", count));
		params.add(new BasicNameValuePair("PageIndex", pageIndex));
		params.add(new BasicNameValuePair("KeyWord", keyWord));
		return toJson(getResult(URL_ResList, params));
	}

	/**
	 * Returns the raw body, not JSON, so the caller parses the version reply itself.
	 */
	public static String getCheckVersion(String imei, String versionCode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Imei", imei));
		params.add(new BasicNameValuePair("Version", versionCode));
		return getResult(URL_CheckVersion, params);
	}

	/** Posts the pairs form-encoded in UTF-8 and returns the body, or null when the request fails. */
	public static String getResult(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			// The length comes from the UTF-8 bytes, not the string, because non-ASCII characters
			// take several bytes and setFixedLengthStreamingMode needs the exact count.
			byte[] body = encode(params).getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200, including redirects, is treated as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readBody(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Joins pairs as name=value with &, URL-encoding both in UTF-8; a null value leaves name= with
	 * nothing after it, e.g. AreaID 12 and TypeID null give AreaID=12&TypeID=. Spaces become +.
	 */
	private static String encode(List<NameValuePair> params) throws java.io.UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Collects all bytes first and decodes once at the end, so a multi-byte character split across
	 * two 4096-byte reads still decodes correctly.
	 */
	private static String readBody(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		try {
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
		} finally {
			in.close();
		}
		return buf.toString("UTF-8");
	}

	/**
	 * Null, empty and non-JSON bodies all come back as null, so callers can't tell a network
	 * failure from a bad reply.
	 */
	private static JSONObject toJson(String body) {
		if (body == null || body.length() == 0) {
			return null;
		}
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
