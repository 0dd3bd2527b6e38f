/*
 * Runs alarm work off the main thread, dispatching each queued intent by its alarm_id extra. Ids
 * 10000 to 10003 are the morning, noon, night and horoscope reminders, each shown only inside an
 * hour window and deduplicated through the moment value in SettingsStore. Any other id is looked
 * up as a stored event or timer record.
 */
package com.daldero.loveboxsecret.job;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.daldero.loveboxsecret.R;

import app.data.model.EventItem;
import app.data.model.TimerRecord;
import app.util.AppUtils;
import app.util.RealmStore;
import app.util.SettingsStore;

import java.util.Calendar;

public class AlarmService extends JobIntentService
{
	public static void startAlarm(Context context, Intent work)
	{
		// All enqueues for this service class must share one job id, here 50.
		JobIntentService.enqueueWork(context, AlarmService.class, 50, work);
	}

	private void handleAlarm(Intent intent)
	{
		if (intent == null)
			return;
		// A missing extra yields 0, which falls to the default branch and is looked up as a record
		// id.
		int id = intent.getIntExtra("alarm_id", 0);
		Context context = getApplicationContext();
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int momentType = SettingsStore.getInstance().getMomentType(context);
		int newMomentType;
		switch (id) {
			case 10000:
				// Morning accepts hours 6 through 8 inclusive, so an alarm delivered at 9:05 is
				// dropped.
				if (currentHour < 6 || currentHour > 8)
					return;
				if (momentType != 1) {
					Log.d("alarm", "morning");
					AppUtils.showNotification(context, context.getString(R.string.good_morning),
							context.getString(R.string.watch_video_get_heart),
							2);
					newMomentType = 1;
				} else {
					return;
				}
				break;
			case 10001:
				if (currentHour != 12)
					return;
				if (momentType != 2) {
					Log.d("alarm", "noon");
					AppUtils.showNotification(context, context.getString(R.string.good_noon),
							context.getString(R.string.watch_video_get_heart),
							2);
					newMomentType = 2;
				} else {
					return;
				}
				break;
			case 10002:
				if (currentHour < 21 || currentHour > 23)
					return;
				// Here the shared moment slot holds a seconds timestamp rather than a value from 1
				// to 4. After a night shown at time T, the next morning still sees a value other
				// than 1, and the next night at T+86400 passes the check.
				int currentTime = (int) (System.currentTimeMillis() / 1000);
				// at most one night notification every 18 hours
				if ((currentTime - momentType) >= 64800) {
					Log.d("alarm", "night");
					AppUtils.showNotification(context, context.getString(R.string.GOOD_NIGHT_ALARM),
							context.getString(R.string.NIGHT_CONTENT),
							2);
					newMomentType = currentTime;
				} else {
					return;
				}
				break;
			case 10003:
				if (currentHour < 9 || currentHour > 20)
					return;
				if (momentType != 4) {
					Log.d("alarm", "horo");
					AppUtils.showNotification(context, context.getString(R.string.view_horo),
							context.getString(R.string.watch_video_get_heart),
							3);
					newMomentType = 4;
				} else {
					return;
				}
				break;

			// Event and timer notifications return early, leaving the stored moment value
			// untouched. An event record takes precedence over a timer with the same id, and an
			// empty title shows nothing.
			default: {
				//event alarm
				Log.d("alarm", "event");
				RealmStore.getInstance().initRealm(context);
				EventItem eventItem = RealmStore.getInstance().getRecordById(context, id);
				if (eventItem != null) {
					String title = eventItem.buildLabel(context);
					if (!title.isEmpty()) {
						AppUtils.showNotification(context, title,
								context.getString(R.string.event_coming_soon),
								0);
					}
				} else {
					TimerRecord alarmItem = RealmStore.getInstance().getAlarmById(context, id);
					if (alarmItem != null) {
						String title = alarmItem.getTitle();
						if (!title.isEmpty()) {
							AppUtils.showNotification(context, context.getString(R.string.happy_day),
									title,
									0);
						}
					}
				}
				return;
			}
		}
		SettingsStore.getInstance().setMomentType(context, newMomentType);
	}

	@Override
	protected void onHandleWork(Intent intent)
	{
		handleAlarm(intent);
	}
}
