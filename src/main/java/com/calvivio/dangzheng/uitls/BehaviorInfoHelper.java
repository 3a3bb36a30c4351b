package com.calvivio.dangzheng.uitls;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class BehaviorInfoHelper {

	/**
	 * Builds the action record sent to the analytics agent: the action id, the remote id of the
	 * item acted on, and any extra text, as a JSON object string.
	 */
	public static String buildAction(String actionId, String remoteId, String extra) {
		Map<String, String> action = new LinkedHashMap<String, String>();
		action.put("ActionID", actionId);
		action.put("RemoteID", remoteId);
		action.put("Extra", extra);
		return new JSONObject(action).toString();
	}
}
