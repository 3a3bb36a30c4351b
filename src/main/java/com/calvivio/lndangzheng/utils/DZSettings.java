package com.calvivio.lndangzheng.utils;

import com.calvivio.dangzheng.uitls.Settings;

/**
 * The beian screens' settings: the same area code as Settings.
 */
public class DZSettings extends Settings {
	private static DZSettings instance;

	public static synchronized DZSettings getInstance() {
		if (instance == null) {
			instance = new DZSettings();
			instance.loadSettings();
		}
		return instance;
	}
}
