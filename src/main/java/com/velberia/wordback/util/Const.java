package com.velberia.wordback.util;

import android.os.Environment;

import java.io.File;

/** 常量 */
public class Const {
	/** PageManage: slide the new page in. */
	public static final int SHOW_ANIM = 1;
	/** PageManage: show the new page without a visible slide. */
	public static final int INDEX_NOT_SHOW = 2;
	/** Word order: by date. */
	public static final String ORDER_DATA = "data";
	/** Dictionaries are downloaded here; ends in a separator. */
	public static final String DICT_DIRECTORY = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "wordback" + File.separator + "dict" + File.separator;
}
