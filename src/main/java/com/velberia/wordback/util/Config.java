/*
 * Reads and writes app settings as strings through the key-value helpers in Utils, with a default
 * when a key is missing, and parses numbers on read. The reminder hour and minute are stored
 * instead in files whose paths are built from the cache directory path, and AlarmReceiver reads
 * them. Per-day counters use keys made by putting the date string before a fixed suffix, and
 * resetAll removes the four counters for one date. Getters that parse with Integer.valueOf throw
 * NumberFormatException if the stored text is not numeric.
 */
package com.velberia.wordback.util;

import android.content.Context;

public class Config {
	private static final String CONFIG_DEFAULT_WORD_LIB = "defaultWordLib";
	private static final String CONFIG_DEFAULT_WORD_LIB_ID = "defaultWordLibID";
	/**
	 * This string is the storage key for the word library name; getWordLibClassName returns the
	 * separate default "CET-4" when it is missing.
	 */
	private static final String CONFIG_DEFAULT_WORD_LIB_ID_NAME = "CET-4(4537)";
	private static final String CONFIG_SCHEDULE_NUM = "scheduleNum";
	private static final String CONFIG_ALERM_HOUR = "alermHour";
	private static final String CONFIG_ALERM_MINUTE = "alermMonute";
	private static final String CURRENT_DB_VERSION = "CURRENT_DB_VERSION";
	
	public static String HISTORY_ORDER_MODE;
	public static String NEWWORD_ORDER_MODE = Const.ORDER_DATA;
	public static String DEFAULT_NEWWORD_PAGE_ID = "1";
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	
	public static void writeConfig(Context ctx){
		
	}
	
	public static void setCurrentDBVersion(Context ctx,int version){
		Utils.saveString(ctx, CURRENT_DB_VERSION, String.valueOf(version));
	}
	
	public static int getCurrentDBVersion(Context ctx){
		return Integer.valueOf(Utils.getString(ctx, CURRENT_DB_VERSION, "0"));
	}
	
	public static void setScheduleNum(Context ctx, String num){
		Utils.saveString(ctx, CONFIG_SCHEDULE_NUM, num);
	}
	
	public static int getScheduleNum(Context ctx){
		return Integer.valueOf(Utils.getString(ctx, CONFIG_SCHEDULE_NUM, "30"));	
	}
	
	/**
	 * Uses the same key, but the caller gives the default, which must itself parse as an int.
	 */
	public static int getScheduleNum(Context ctx, String num){
		return Integer.valueOf(Utils.getString(ctx, CONFIG_SCHEDULE_NUM, num));	
	}

	public static void setWordLibPosition(Context ctx, int position){
		Utils.saveString(ctx, CONFIG_DEFAULT_WORD_LIB, String.valueOf(position));
	}
	
	public static int getWordLibClass(Context ctx){
		String id = Utils.getString(ctx, CONFIG_DEFAULT_WORD_LIB_ID, "0");
		// An empty stored id counts as 0 instead of failing to parse.
		if(id.equals("")){
			id = "0";
		}
		return Integer.valueOf(id);
	}
	
	public static void setWordLibClass(Context ctx, int position){
		Utils.saveString(ctx, CONFIG_DEFAULT_WORD_LIB_ID, String.valueOf(position));
	}
	
	public static String getWordLibClassName(Context ctx){
		return Utils.getString(ctx, CONFIG_DEFAULT_WORD_LIB_ID_NAME, "CET-4");
	}
	public static void setWordLibClassName(Context ctx,String word){
		Utils.saveString(ctx, CONFIG_DEFAULT_WORD_LIB_ID_NAME, word);
	}
	
	public static int getWordLibPosition(Context ctx){
		return Integer.valueOf(Utils.getString(ctx, CONFIG_DEFAULT_WORD_LIB, "0"));
	}
	
	public static void setAlermHour(Context ctx,String hour){
		// The suffix is added to the directory path with no separator, so the file sits beside the
		// cache directory, not inside it: ".../cache" becomes ".../cacheh".
		String path = ctx.getCacheDir().getAbsolutePath() + "h";
		Utils.writeStringFile(path, hour);
	}
	
	public static String getAlermHour(Context ctx){
		String path = ctx.getCacheDir().getAbsolutePath() + "h";
		return Utils.readStringFile(path,"20");
	}
	
	public static void setAlermMinute(Context ctx,String minute){
		String path = ctx.getCacheDir().getAbsolutePath() + "m";
		Utils.writeStringFile(path, minute);
	}
	
	public static String getAlermMinute(Context ctx){
		String path = ctx.getCacheDir().getAbsolutePath() + "m";
		return Utils.readStringFile(path,"00");
	}
	
	public static int getReviewedNum(Context ctx, String date) {
		// A missing counter defaults to -1 so that the +1 gives 0; a stored 4 returns 5.
		int def = -1;
		int reviewed = Integer.valueOf(Utils.getString(ctx, date + "Task_studied_review", String.valueOf(def)));
		return reviewed + 1;
	}

	public static int getStudedNum(Context ctx, String date) { 
		int def = -1;
		int study = Integer.valueOf(Utils.getString(ctx, date + "Task_studied", String.valueOf(def)));
		return study + 1;
	}
	  
	public static int getLearnMoreNum(Context ctx, String date) { 
		int def = -1;
		int study = Integer.valueOf(Utils.getString(ctx, date + "Task_Morestudied", String.valueOf(def)));
		return study + 1;
	}
	
	public static int getTestedNum(Context ctx, String date) { 
		int def = 0;
		// The count is returned with no offset, so 0 when missing.
		int tested = Integer.valueOf(Utils.getString(ctx,date+ "Task_tested", String.valueOf(def)));
		return tested;
	}

	public static void resetAll(Context ctx, String date) {
		// These are the keys the four getters read, so after this each getter returns 0 for that
		// date.
		Utils.removeString(ctx, date + "Task_studied_review");
		Utils.removeString(ctx, date + "Task_studied");
		Utils.removeString(ctx, date + "Task_Morestudied");
		Utils.removeString(ctx, date + "Task_tested");
	}
}
