package com.velberia.wordback.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 系统命令 */
public class KCommand {

	/** True when there is an active, connected network; shows no message. */
	public static boolean isNetConnectNoMsg(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
