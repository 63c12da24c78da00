/*
 * Single activity that holds every page as a child of the ViewFlipper R.id.mainflip. It forwards
 * each lifecycle, menu, result and back-key callback to currentPage, but only when that page
 * implements the matching interface. onCreate builds the shared Common and TtsEngine, shows
 * IndexPage through the page manager and registers the daily alarm. The page manager keeps
 * currentPage on the page at the top. Config.screenWidth and screenHeight are refreshed here
 * before any page hears of a configuration change.
 */
package com.velberia.wordback;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velberia.wordback.interfaces.IMenu;
import com.velberia.wordback.interfaces.IOnActivityResult;
import com.velberia.wordback.interfaces.IOnChangeScreen;
import com.velberia.wordback.interfaces.IOnConfigurationChanged;
import com.velberia.wordback.interfaces.IOnDestroy;
import com.velberia.wordback.interfaces.IOnPause;
import com.velberia.wordback.interfaces.IOnRestart;
import com.velberia.wordback.interfaces.IOnRestoreInstanceState;
import com.velberia.wordback.interfaces.IOnResume;
import com.velberia.wordback.interfaces.IOnSaveInstanceState;
import com.velberia.wordback.interfaces.IOnStart;
import com.velberia.wordback.interfaces.IOnStop;
import com.velberia.wordback.page.IndexPage;
import com.velberia.wordback.receiver.AlarmReceiver;
import com.velberia.wordback.struct.AbsPage;
import com.velberia.wordback.syseng.TtsEngine;
import com.velberia.wordback.util.Common;
import com.velberia.wordback.util.Config;
import com.velberia.wordback.util.Const;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Hosts the pages on R.id.mainflip and hands each Activity callback to the current page when it
 * implements the matching interface.
 */
public class Main extends Activity {

	/** Posts to the main thread, e.g. toasts from the download thread. */
	public static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Inflated page views keyed by layout resource id. MainTest shows a cached view is handed out
	 * again only after the page holding it has removed it. The soft reference lets the collector
	 * drop the view under memory pressure.
	 */
	public HashMap<Integer, SoftReference<View>> hashViewCache = new HashMap<Integer, SoftReference<View>>();
	/**
	 * Set by the page manager to the page on top of the flipper. Each callback below tests it with
	 * instanceof, which is also false while it is null.
	 */
	public AbsPage currentPage;
	public TtsEngine ttsEngine;
	public Common common;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any page is built, because pages are added to
		// R.id.mainflip.
		setContentView(R.layout.main);
		readScreenSize();
		common = new Common(this);
		ttsEngine = new TtsEngine(this);
		// common must exist first because the first page is shown through its page manager.
		common.getPageManage().nextPage(new IndexPage(this), Const.INDEX_NOT_SHOW);
		setAlarm();
	}

	/** Repeats daily at the configured hour and minute; AlarmReceiver checks the time again. */
	private void setAlarm() {
		Calendar cal = Calendar.getInstance();
		// The trigger is today at the configured hour and minute. If that time has already passed
		// today, it lies in the past, and AlarmManager fires such an alarm at once before
		// repeating every INTERVAL_DAY.
		cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(Config.getAlermHour(this)));
		cal.set(Calendar.MINUTE, Integer.valueOf(Config.getAlermMinute(this)));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// The same request code and intent give back the same PendingIntent. setRepeating
		// therefore replaces the alarm from an earlier onCreate instead of adding a second one.
		PendingIntent p = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, p);
	}

	private void readScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Config.screenWidth = dm.widthPixels;
		Config.screenHeight = dm.heightPixels;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed while a page is shown. The page may handle it first; otherwise
		// the home page closes the activity and any other page pops back.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentPage != null) {
			if (!currentPage.onBackKey()) {
				if (currentPage instanceof IndexPage) {
					finish();
				} else {
					common.getPageManage().backPage();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (currentPage instanceof IMenu) {
			return ((IMenu) currentPage).onPrepareOptionsMenu(menu);
		}
		// Returning false keeps the options menu hidden for pages without IMenu.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (currentPage instanceof IMenu) {
			return ((IMenu) currentPage).onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (currentPage instanceof IOnActivityResult) {
			((IOnActivityResult) currentPage).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Sizes are read before the page hooks run, so they see the new width and height.
		readScreenSize();
		if (currentPage instanceof IOnConfigurationChanged) {
			((IOnConfigurationChanged) currentPage).onConfigurationChanged(newConfig);
		}
		if (currentPage instanceof IOnChangeScreen) {
			((IOnChangeScreen) currentPage).onChangeScreen();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (currentPage instanceof IOnStart) {
			((IOnStart) currentPage).onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (currentPage instanceof IOnRestart) {
			((IOnRestart) currentPage).onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentPage instanceof IOnResume) {
			((IOnResume) currentPage).onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentPage instanceof IOnPause) {
			((IOnPause) currentPage).onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (currentPage instanceof IOnStop) {
			((IOnStop) currentPage).onStop();
		}
	}

	@Override
	protected void onDestroy() {
		// The page hears onDestroy before ttsEngine is shut down, so speech is still available to
		// it there.
		if (currentPage instanceof IOnDestroy) {
			((IOnDestroy) currentPage).onDestroy();
		}
		ttsEngine.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// super runs first, so the page adds its entries to the Bundle after the framework has
		// written its own state.
		if (currentPage instanceof IOnSaveInstanceState) {
			((IOnSaveInstanceState) currentPage).onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (currentPage instanceof IOnRestoreInstanceState) {
			((IOnRestoreInstanceState) currentPage).onRestoreInstanceState(savedInstanceState);
		}
	}
}
