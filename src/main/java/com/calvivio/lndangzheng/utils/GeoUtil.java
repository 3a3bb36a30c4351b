package com.calvivio.lndangzheng.utils;

import java.util.regex.Pattern;

public class GeoUtil {
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]{1,40}$");

	/**
	 * A push tag or alias is 1 to 40 letters, digits, Chinese characters, '_' or any of @!#$&*+=.|
	 */
	public static boolean isValidTagAndAlias(String s) {
		return s != null && TAG_ALIAS.matcher(s).matches();
	}
}
