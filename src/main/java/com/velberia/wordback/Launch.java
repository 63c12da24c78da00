/*
 * Starts Main at once and finishes itself, so pressing back in Main never comes back to this
 * activity.
 */
package com.velberia.wordback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** 启动界面: opens Main and finishes. */
public class Launch extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, Main.class));
		finish();
	}
}
