/*
 * Robolectric tests for the daily reminder alarm. The first test stores 7:35, starts Main and
 * checks that a day-repeating alarm is scheduled for that hour and minute. It then rewrites the
 * stored time to the current minute and fires the alarm's pending intent. After that it checks the
 * posted notification, the activity that notification opens and the toast. The second test calls
 * the receiver directly with a minute that cannot match and expects neither a notification nor a
 * toast.
 */
package com.velberia.wordback.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velberia.wordback.Launch;
import com.velberia.wordback.Main;
import com.velberia.wordback.R;
import com.velberia.wordback.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void startSetsTheDailyAlarmThatNotifiesAtTheConfiguredMinute() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The time is stored before the activity is set up, because the alarm scheduled during
		// setup is asserted to carry these values.
		Config.setAlermHour(app, "7");
		Config.setAlermMinute(app, "35");
		Robolectric.buildActivity(Main.class).setup();

		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(35, at.get(Calendar.MINUTE));

		// the receiver reads the clock itself: keep clear of the turn of the minute
		while (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			// At 12:07:57, for example, this waits until 12:08:00, so the minute captured below is
			// still current when the receiver checks the clock.
			Thread.sleep(100);
		}
		Calendar now = Calendar.getInstance();
		// The stored time is overwritten with the present moment so that the receiver sees a
		// match; at 14:05 this stores "14" and "5".
		Config.setAlermHour(app, String.valueOf(now.get(Calendar.HOUR_OF_DAY)));
		Config.setAlermMinute(app, String.valueOf(now.get(Calendar.MINUTE)));
		alarm.operation.send();
		// Sending the pending intent only queues the broadcast, and draining the main looper runs
		// it before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notificationManager).getNotification(1009);
		assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.remember_word_time), notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		// The saved intent inside the content intent shows which activity a tap on the
		// notification opens.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Launch.class.getName(), opens.getComponent().getClassName());
		assertEquals(app.getString(R.string.remember_word_time), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nothingAtAnotherMinute() {
		Application app = RuntimeEnvironment.getApplication();
		Calendar now = Calendar.getInstance();
		// Adding 30 modulo 60 always gives a different minute within the current hour; at 14:45,
		// for example, this stores "15".
		Config.setAlermMinute(app, String.valueOf((now.get(Calendar.MINUTE) + 30) % 60));
		Config.setAlermHour(app, String.valueOf(now.get(Calendar.HOUR_OF_DAY)));
		// The receiver is invoked synchronously with an empty intent, so no looper draining is
		// needed before checking.
		new AlarmReceiver().onReceive(app, new Intent());
		NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notificationManager).size());
		assertNull(ShadowToast.getLatestToast());
	}
}
