/*
 * Robolectric tests that drive Launch and Main through the page manager and the activity
 * lifecycle. HookPage records every callback Main forwards, so each test compares its calls list
 * with the expected order. The tests also check the flipper's children, the view cache in Main,
 * the home page menu and the speech sent to the shadowed TextToSpeech.
 */
package com.velberia.wordback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ViewFlipper;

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
import com.velberia.wordback.page.TtsTestPage;
import com.velberia.wordback.struct.AbsPage;
import com.velberia.wordback.syseng.PageManage;
import com.velberia.wordback.util.Config;
import com.velberia.wordback.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/** A page that records the callbacks Main hands to it. */
	static class HookPage extends AbsPage implements IOnActivityResult, IOnConfigurationChanged, IOnChangeScreen,
			IOnStart, IOnRestart, IOnResume, IOnPause, IOnStop, IOnDestroy, IOnSaveInstanceState,
			IOnRestoreInstanceState {
		/**
		 * Callback names in arrival order. The result and config entries carry the request code
		 * and the Config.screenWidth seen at call time.
		 */
		List<String> calls = new ArrayList<String>();
		/**
		 * Value returned from onBackKey, so a test chooses whether the page swallows back.
		 */
		boolean backKey;

		HookPage(Main main) { super(main); }
		public void onLoad() { calls.add("load"); }
		public void onExit() { calls.add("exit"); }
		public void onReload() { calls.add("reload"); }
		public boolean onBackKey() { calls.add("backKey"); return backKey; }
		public void onActivityResult(int requestCode, int resultCode, Intent intent) { calls.add("result" + requestCode); }
		public void onConfigurationChanged(Configuration newConfig) { calls.add("config" + Config.screenWidth); }
		public void onChangeScreen() { calls.add("screen"); }
		public void onStart() { calls.add("start"); }
		public void onRestart() { calls.add("restart"); }
		public void onResume() { calls.add("resume"); }
		public void onPause() { calls.add("pause"); }
		public void onStop() { calls.add("stop"); }
		public void onDestroy() { calls.add("destroy"); }
		public void onSaveInstanceState(Bundle state) { calls.add("save"); }
		public void onRestoreInstanceState(Bundle state) { calls.add("restore"); }
	}

	private static boolean pressBack(Main main) {
		// Calls onKeyDown directly and returns whether Main consumed the key.
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void launchOpensMainWithTheHomePage() {
		Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
		// The shadow catches the intent Launch started, and the test replays it to build Main as
		// the system would.
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(launch.isFinishing());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.mainflip);
		assertTrue(flipper.getCurrentView() instanceof IndexPage);
		// The page is itself the flipper's child view, and Main.currentPage points at that same
		// object.
		assertSame(flipper.getCurrentView(), main.currentPage);
		// getPageManage hands back one shared instance, not a new one per call.
		assertSame(main.common.getPageManage(), main.common.getPageManage());
		assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertTrue(Config.screenWidth > 0 && Config.screenHeight > 0);
	}

	@Test
	public void pagesStackGoBackAndCloseOnTheHomePage() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		PageManage pages = main.common.getPageManage();
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.mainflip);
		HookPage a = new HookPage(main);
		HookPage b = new HookPage(main);
		pages.nextPage(a, Const.SHOW_ANIM);
		pages.nextPage(b, Const.INDEX_NOT_SHOW);
		pages.nextPage(b, Const.SHOW_ANIM);
		// Index, a and b make three children, so pushing b while it is already on top adds no
		// second child.
		assertEquals(3, flipper.getChildCount());
		assertSame(b, flipper.getCurrentView());
		// a was loaded and got one exit when b first covered it.
		assertEquals(Arrays.asList("load", "exit"), a.calls);

		b.backKey = true;
		// A page that returns true from onBackKey keeps the key, and Main still reports it
		// consumed.
		assertTrue(pressBack(main));
		assertSame(b, main.currentPage);
		b.backKey = false;
		// With false, Main pops b, removing its child and reloading a.
		pressBack(main);
		assertSame(a, main.currentPage);
		assertSame(a, flipper.getCurrentView());
		assertEquals(2, flipper.getChildCount());
		assertEquals(Arrays.asList("load", "exit", "reload"), a.calls);

		pages.nextPage(b, Const.SHOW_ANIM);
		// removeCurrentPage also returns to the page beneath.
		pages.removeCurrentPage();
		assertSame(a, main.currentPage);

		pages.nextPage(new HookPage(main), Const.SHOW_ANIM);
		// backIndexPage returns straight to the home page, past a and the new page.
		pages.backIndexPage();
		assertTrue(main.currentPage instanceof IndexPage);
		assertSame(main.currentPage, flipper.getCurrentView());
		assertFalse(main.isFinishing());
		pressBack(main);
		// Back on the home page finishes the activity instead of popping.
		assertTrue(main.isFinishing());
	}

	@Test
	public void pageViewsAreCachedInMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		TtsTestPage first = new TtsTestPage(main);
		// Detaching first's view frees the cached view for the next page with the same layout.
		first.removeAllViews();
		TtsTestPage second = new TtsTestPage(main);
		assertSame(first.mView, second.mView);
		assertSame(second.mView, main.hashViewCache.get(R.layout.tts_test).get());
		TtsTestPage third = new TtsTestPage(main);
		// second still holds the cached view, so third inflates a fresh one.
		assertTrue(third.mView != second.mView);
	}

	@Test
	public void activityCallbacksReachTheCurrentPage() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		HookPage page = new HookPage(main);
		main.common.getPageManage().nextPage(page, Const.SHOW_ANIM);
		page.calls.clear();
		// Zeroing the width proves readScreenSize runs again before the page's
		// onConfigurationChanged, whose entry records the width it saw.
		Config.screenWidth = 0;
		main.onActivityResult(5, Main.RESULT_OK, null);
		// The same page hears config and screen, so Main handled the change itself instead of
		// being rebuilt.
		controller.configurationChange();
		controller.saveInstanceState(new Bundle()).pause().stop().restart()
				.restoreInstanceState(new Bundle()).resume().pause().stop().destroy();
		// setup ran before the page was pushed, so the list starts at the result. restart is
		// followed by start, as the lifecycle requires.
		assertEquals(Arrays.asList("result5", "config" + Config.screenWidth, "screen", "save", "pause", "stop",
				"restart", "start", "restore", "resume", "pause", "stop", "destroy"), page.calls);
		assertTrue(Config.screenWidth > 0);
		// onDestroy shut the speech engine down after the page's destroy hook.
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
	}

	@Test
	public void ttsPageFromTheMenuSpeaksInOrder() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.invalidateOptionsMenu();
		// Idling the looper lets the menu invalidation run, so onPrepareOptionsMenu inflates
		// R.menu.index.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Menu menu = shadowOf(main).getOptionsMenu();
		MenuItem item = menu.findItem(R.id.menu_tts_test);
		assertTrue(main.onOptionsItemSelected(item));
		assertTrue(main.currentPage instanceof TtsTestPage);

		((EditText) main.findViewById(R.id.editText1)).setText("hello");
		((EditText) main.findViewById(R.id.editText2)).setText("cat");
		main.findViewById(R.id.button1).performClick();
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The word in editText2 is spoken first, then each of its letters, then the text of
		// editText1. All are queued with QUEUE_ADD, so none cuts off another.
		assertEquals(Arrays.asList("cat", "c", "a", "t", "hello"), tts.getSpokenTextList());
		assertEquals(android.speech.tts.TextToSpeech.QUEUE_ADD, tts.getQueueMode());

		pressBack(main);
		// TtsTestPage leaves back to Main, which pops to the home page.
		assertTrue(main.currentPage instanceof IndexPage);
	}
}
