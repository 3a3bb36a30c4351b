// Plain stand-in for the WeChat Open SDK (com.tencent.mm.sdk.openapi): the API handle type; nothing
// here implements it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	/**
	 * The WeChat SDK's IWXAPI also declares registerApp and sendReq, which this stub leaves out.
	 */
	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
