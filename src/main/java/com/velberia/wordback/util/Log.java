package com.velberia.wordback.util;

/** 日志: hands on to android.util.Log. */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
