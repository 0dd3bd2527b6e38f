/*
 * Lazily created singleton that books the night alarm: a start time of 21:00 with id 10002, which
 * AlarmService handles as the night notification.
 */
package com.daldero.loveboxsecret.job;

import android.content.Context;

import app.util.AppUtils;

import java.util.Calendar;

public class AlarmScheduler
{
	protected static AlarmScheduler instance;

	protected AlarmScheduler()
	{
	}

	public static AlarmScheduler getInstance()
	{
		if (instance == null)
			instance = new AlarmScheduler();
		return instance;
	}

	public void scheduleNightAlarm(Context context)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);// start time in the past
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// 21:00 matches the start of the 21 to 23 hour window that AlarmService accepts for id
		// 10002.
		cal.set(Calendar.HOUR_OF_DAY, 21);
		cal.set(Calendar.MINUTE, 0);
		AppUtils.scheduleRepeatingAlarm(context, cal.getTimeInMillis(), 10002);
	}
}
