/*
 * Stores int values in the private SharedPreferences file "savedata", kept apart from the "config"
 * file Utils uses.
 */
package com.velberia.wordback.util;

import android.content.Context;

/** 保存数据: ints in SharedPreferences. */
public class SaveData {
	private static final String PREFERENCES_NAME = "savedata";

	public static int readPreferencesInt(Context context, String key, int def) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(key, def);
	}

	public static void writePreferencesInt(Context context, String key, int value) {
		// commit() writes synchronously and returns only after the value is stored.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
