/*
 * Holds the server base address that HttpHelper builds its endpoint URLs from.
 */
package com.calvivio.dangzheng.contant;

public class BaseContant {

	/** Base URL of the news server, ending in "/"; the port comes from the system property "newsserver.port". */
	public static String appurl = "http://127.0.0.1:" + Integer.getInteger("newsserver.port", 8099) + "/";
}
