/*
 * Robolectric tests for the Config settings getters and setters and for the BASE64 helper. The
 * first test reads defaults from an empty store, writes every setting and reads each one back
 * through a different activity context. This shows that values outlive the context that wrote
 * them. The second test seeds per-day counter keys through Utils.saveString and checks both the
 * counter getters and resetAll. The third test checks one BASE64 encoding and a round trip.
 */
package com.velberia.wordback.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void settingsAreKeptWithDefaultsWhenAbsent() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(30, Config.getScheduleNum(ctx));
		// With nothing stored, the string argument acts as the fallback, so "12" comes back as 12.
		assertEquals(12, Config.getScheduleNum(ctx, "12"));
		assertEquals("CET-4", Config.getWordLibClassName(ctx));
		assertEquals("20", Config.getAlermHour(ctx));
		assertEquals("00", Config.getAlermMinute(ctx));
		// The three integer settings are checked together through their sum, which is expected to
		// be 0 on an empty store.
		assertEquals(0, Config.getWordLibPosition(ctx) + Config.getWordLibClass(ctx) + Config.getCurrentDBVersion(ctx));

		Config.setScheduleNum(ctx, "50");
		Config.setWordLibPosition(ctx, 2);
		Config.setWordLibClass(ctx, 3);
		Config.setWordLibClassName(ctx, "TOEFL");
		Config.setCurrentDBVersion(ctx, 4);
		Config.setAlermHour(ctx, "7");
		Config.setAlermMinute(ctx, "35");

		// A newly built activity is a separate context, so reading through it shows that the saved
		// settings persist.
		Context restarted = Robolectric.buildActivity(Activity.class).get();
		assertEquals(50, Config.getScheduleNum(restarted));
		assertEquals(2, Config.getWordLibPosition(restarted));
		assertEquals(3, Config.getWordLibClass(restarted));
		assertEquals("TOEFL", Config.getWordLibClassName(restarted));
		assertEquals(4, Config.getCurrentDBVersion(restarted));
		assertEquals("7", Config.getAlermHour(restarted));
		assertEquals("35", Config.getAlermMinute(restarted));
		// Overwriting the raw key "defaultWordLibID" with an empty string makes getWordLibClass
		// report 0, as the next line asserts.
		Utils.saveString(ctx, "defaultWordLibID", "");
		assertEquals(0, Config.getWordLibClass(restarted));
	}

	@Test
	public void resetAllClearsTheCountersOfADay() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Each counter key is the date string from Utils.getDate(-1) followed by a fixed suffix.
		String day = Utils.getDate(-1);
		for (String key : new String[] { "Task_studied_review", "Task_studied", "Task_Morestudied", "Task_tested" }) {
			Utils.saveString(ctx, day + key, "4");
		}
		// The stored "4" reads back as 5 for the review, study and learn-more counters but as 4
		// for the tested counter, so those three getters add one.
		assertEquals(5, Config.getReviewedNum(ctx, day));
		assertEquals(5, Config.getStudedNum(ctx, day));
		assertEquals(5, Config.getLearnMoreNum(ctx, day));
		assertEquals(4, Config.getTestedNum(ctx, day));
		// After resetAll for that day, every one of the four getters returns 0.
		Config.resetAll(ctx, day);
		assertEquals(0, Config.getReviewedNum(ctx, day) + Config.getStudedNum(ctx, day)
				+ Config.getLearnMoreNum(ctx, day) + Config.getTestedNum(ctx, day));
	}

	@Test
	public void base64DecodesWhatItEncodes() {
		// The encoder's output ends with a newline, so an exact comparison has to include it.
		assertEquals("d29yZA==\n", BASE64.encryptBASE64("word"));
		assertEquals("word back", BASE64.decryptBASE64(BASE64.encryptBASE64("word back")));
	}
}
