/*
 * Handles an alarm broadcast by building a notification that opens the Launch activity and posting
 * it, with a short toast, only when the current hour and minute equal the reminder time read
 * through Config. The notification and the manager are kept in fields and reused across calls on
 * the same receiver instance. Any exception, such as a stored time that is not numeric, is printed
 * and swallowed.
 */
package com.velberia.wordback.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velberia.wordback.Launch;
import com.velberia.wordback.R;
import com.velberia.wordback.util.Config;
import com.velberia.wordback.util.Log;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver
{
	NotificationManager notiManager;
	Notification noti;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if (noti == null)
			{
				noti = new Notification();
			}

			if (notiManager == null)
			{
				notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			noti.icon = R.drawable.icon;
			noti.when = System.currentTimeMillis();
			noti.tickerText = context.getString(R.string.remember_word_time);
			Intent i = new Intent(context, Launch.class);
			// Request code 0 with FLAG_UPDATE_CURRENT makes each alarm reuse one pending intent
			// instead of creating another.
			PendingIntent p = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			noti.contentIntent = p;
			noti.extras.putCharSequence(Notification.EXTRA_TITLE, context.getString(R.string.app_name));
			noti.extras.putCharSequence(Notification.EXTRA_TEXT, context.getString(R.string.remember_word_time));
			noti.flags |= Notification.FLAG_AUTO_CANCEL;
			noti.defaults = Notification.DEFAULT_SOUND;

			// The time is stored as text; the minute default "00" parses to 0, and a non-numeric
			// value throws and ends in the catch below.
			int alermMinute = Integer.valueOf(Config.getAlermMinute(context.getApplicationContext()));
			int alermHour = Integer.valueOf(Config.getAlermHour(context.getApplicationContext()));

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			Log.e("alarmdbg", "alarm hour is " + alermHour + " now " + cal.get(Calendar.HOUR_OF_DAY));
			Log.e("alarmdbg", "alarm minute is " + alermMinute + " now " + cal.get(Calendar.MINUTE));

			// only notify when the broadcast arrives at the configured time
			if (alermMinute == cal.get(Calendar.MINUTE) && alermHour == cal.get(Calendar.HOUR_OF_DAY))
			{
				// The fixed id 1009 makes a new reminder replace any earlier one still shown.
				notiManager.notify(1009, noti);
				Toast.makeText(context, context.getString(R.string.remember_word_time), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}
}
