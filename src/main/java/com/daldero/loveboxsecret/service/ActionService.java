/*
 * Long-running service that listens for call state changes and for screen, boot and outgoing-call
 * broadcasts while it lives. onCreate registers both listeners and publishes the instance to
 * ServiceController, and onDestroy undoes each step. On Android O and later it runs in the
 * foreground. It asks the system to recreate it after being killed. When its task is removed, it
 * schedules its own restart unless the stop setting is nonzero.
 */
package com.daldero.loveboxsecret.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.daldero.loveboxsecret.R;

import com.daldero.loveboxsecret.service.events.CallStateListener;
import com.daldero.loveboxsecret.service.events.SystemEventReceiver;

import app.util.AppUtils;
import app.util.RealmStore;
import app.util.SettingsStore;

public class ActionService extends Service
		implements Thread.UncaughtExceptionHandler
{
	/**
	 * Kept so that onDestroy can unregister the same listener instance with LISTEN_NONE.
	 */
	private CallStateListener callStateListener;

	/**
	 * Kept so that onDestroy can pass the same receiver to unregisterReceiver.
	 */
	private BroadcastReceiver screenReceiver;


	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind, so the service is only ever started.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		RealmStore.getInstance().initRealm(this.getApplicationContext());
		TelephonyManager telephonyManager = (TelephonyManager)
				getSystemService(Context.TELEPHONY_SERVICE);

		callStateListener = new CallStateListener();
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);

		screenReceiver = new SystemEventReceiver();
		registerReceiver(screenReceiver, intentFilter);

		// onCreate runs on the main thread, so an uncaught exception there ends the whole process
		// through uncaughtException.
		Thread.currentThread().setUncaughtExceptionHandler(this);

		Log.e("Service", "onCreate ActionService");
		ServiceController.getInstance().setActionService(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A restart through getForegroundService must show its notification in time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForeground(1, new NotificationCompat.Builder(this, AppUtils.notificationChannel(this))
					.setSmallIcon(R.mipmap.icon_noti).setContentTitle(getString(R.string.lock_screen)).build());
		}
		// START_STICKY asks the system to recreate the service after it kills the process.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		TelephonyManager telephonyManager = (TelephonyManager)
				getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(screenReceiver);
		ServiceController.getInstance().setActionService(null);
		Log.d("Service", "onDestroy ActionService");
		super.onDestroy();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		// Kills the process at once instead of letting the default crash handling run.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		System.exit(10);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		// Only a stored value of 0 schedules a restart; any other value schedules nothing.
		if (SettingsStore.getInstance().
				getRequireStopLockScreen(getApplicationContext()) == 0) {
			Log.e("Service", "onTaskRemoved");
			Intent restartService = new Intent(getApplicationContext(),
					ActionService.class);
			restartService.setPackage(getPackageName());
			PendingIntent restartServicePI;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				restartServicePI = PendingIntent.getForegroundService(
						getApplicationContext(), 1, restartService,
						PendingIntent.FLAG_ONE_SHOT);
			} else {
				restartServicePI = PendingIntent.getService(
						getApplicationContext(), 1, restartService,
						PendingIntent.FLAG_ONE_SHOT);
			}
			//Restart the service once it has been killed
			AlarmManager alarmService = (AlarmManager) getApplicationContext().
					getSystemService(Context.ALARM_SERVICE);
			// ELAPSED_REALTIME does not wake the device, so the one-shot restart fires one second
			// later or at the next wake.
			alarmService.set(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + 1000, restartServicePI);
		}
	}
}
