/*
 * Forwards each alarm broadcast to AlarmService as queued background work, reusing the received
 * intent so its extras, such as the alarm id, travel along.
 */
package com.daldero.loveboxsecret.job;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class AlarmReceiver extends WakefulBroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent service = intent.setComponent(new ComponentName(context.getPackageName(), AlarmService.class.getName()));
		AlarmService.startAlarm(context, service);
	}
}
