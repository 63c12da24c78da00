/*
 * Static helpers over the private SharedPreferences file "config", UTF-8 text files and day
 * offsets. Every preference write uses commit(), so the change is stored before the method
 * returns.
 */
package com.velberia.wordback.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 工具: settings in SharedPreferences, small text files and dates. */
public class Utils {
	private static final String PREFERENCES_NAME = "config";

	private static SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context ctx, String key, String value) {
		getPreferences(ctx).edit().putString(key, value).commit();
	}

	public static String getString(Context ctx, String key, String def) {
		return getPreferences(ctx).getString(key, def);
	}

	public static void removeString(Context ctx, String key) {
		getPreferences(ctx).edit().remove(key).commit();
	}

	public static void writeStringFile(String path, String text) {
		// FileOutputStream without append replaces any earlier content. A failed write is only
		// printed and not passed on to the caller.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** def when the file is absent or unreadable. */
	public static String readStringFile(String path, String def) {
		File file = new File(path);
		if (!file.exists()) {
			return def;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			// The buffer is sized from the file length and filled by a single read call.
			byte[] data = new byte[(int) file.length()];
			int read = in.read(data);
			// Math.max turns a -1 end-of-stream result into an empty string instead of an
			// exception.
			return new String(data, 0, Math.max(read, 0), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return def;
		}
	}

	/** Today plus days, as yyyy-MM-dd. */
	public static String getDate(int days) {
		Calendar cal = Calendar.getInstance();
		// A negative count goes back in time. Adding to DAY_OF_MONTH rolls over the ends of months
		// and years.
		cal.add(Calendar.DAY_OF_MONTH, days);
		// The format uses the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}
}
