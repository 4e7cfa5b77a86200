/*
 * Schedules the service cls with AlarmManager. The RTC_WAKEUP alarm wakes the device at firstTime,
 * in wall-clock ms, and then repeats every interval ms.
 */
package me.gall.tinybee.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * A repeating alarm that starts the given service: first at firstTime, then every interval ms.
 */
public class AlarmHelper {
	private Class<?> cls;
	private Context context;
	private long interval;
	private long firstTime;

	public AlarmHelper(Class<?> cls, Context context, long interval, long firstTime) {
		this.cls = cls;
		this.context = context;
		this.interval = interval;
		this.firstTime = firstTime;
	}

	public void startPendingIntent() {
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, cls),
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// An alarm set with an equal PendingIntent replaces the earlier one, so calling this again
		// reschedules the same service instead of adding a second alarm.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, interval, pendingIntent);
	}
}
