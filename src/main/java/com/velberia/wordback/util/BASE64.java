/*
 * Converts strings to and from Base64 with Android's default flags, using the platform charset for
 * bytes.
 */
package com.velberia.wordback.util;

import android.util.Base64;

public class BASE64 {
	
	public static String decryptBASE64(String key) {
    	return new String(Base64.decode(key, Base64.DEFAULT));
    	
    }
	
	public static String encryptBASE64(String key) {
    	return Base64.encodeToString(key.getBytes(),Base64.DEFAULT);
    	
    	
    }

}
