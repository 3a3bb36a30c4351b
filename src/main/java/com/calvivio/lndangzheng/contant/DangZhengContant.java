package com.calvivio.lndangzheng.contant;

import android.view.Display;

public class DangZhengContant {
	public static Display display;
}
