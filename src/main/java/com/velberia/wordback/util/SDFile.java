package com.velberia.wordback.util;

import android.os.Environment;

/** SD卡文件 */
public class SDFile {

	/** The last path segment of url. */
	public static String URL2FileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** True when external storage is mounted. */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
