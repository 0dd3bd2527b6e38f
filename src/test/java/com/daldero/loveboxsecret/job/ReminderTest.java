package com.daldero.loveboxsecret.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.AppTest;
import com.daldero.loveboxsecret.TestScreens;
import com.daldero.loveboxsecret.activity.CalendarActivity;
import com.daldero.loveboxsecret.activity.Home2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import app.data.model.EventItem;
import app.util.RealmStore;
import app.util.SettingsStore;

/**
 * Custom event reminders, their notification, deletion by long press, and the daily alarms set at
 * start.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void customEventRemindsHalfAnHourBeforeWithANotificationAndIsDeletedByALongPress() {
        Robolectric.buildActivity(Home2Activity.class).setup();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        calendar.findViewById(R.id.btnNewDate).performClick();
        ((EditText) calendar.findViewById(R.id.edName)).setText("Dinner at eight");
        Calendar at = Calendar.getInstance();
        // Tomorrow at 20:00, so the event and its reminder both lie in the future.
        at.add(Calendar.DAY_OF_YEAR, 1);
        calendar.findViewById(R.id.btnLNEventDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time picker through posted work, so the looper runs before
        // the latest dialog is read.
        TestScreens.settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestScreens.settle();
        calendar.findViewById(R.id.btnCreate).performClick();

        // The new event is the only record, so index 0.
        EventItem event = RealmStore.getInstance().getAllRecords(context).get(0);
        assertEquals("Dinner at eight", event.buildLabel(context));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Reminders are matched by an "alarm_id" extra equal to the event's tag; the daily
            // alarms do not match. If several match, the last one is kept.
            if (intent.getIntExtra("alarm_id", 0) == event.getTag()) reminder = alarm;
        }
        assertNotNull(reminder);
        Calendar remindAt = Calendar.getInstance();
        remindAt.setTimeInMillis(reminder.getTriggerAtMs());
        // 20:00 minus 30 minutes gives a trigger at 19:30.
        assertEquals(19, remindAt.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, remindAt.get(Calendar.MINUTE));

        // the alarm goes off: the receiver hands it to the service, which notifies
        Intent fired = shadowOf(reminder.operation).getSavedIntent();
        // The receiver and the service are called directly with the same intent, as delivery would
        // do in order.
        new AlarmReceiver().onReceive(context, fired);
        AlarmService service = Robolectric.setupService(AlarmService.class);
        service.onHandleWork(fired);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.title" is the key under which a notification's title is stored in its extras.
        assertEquals("Dinner at eight", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));

        // a long press asks to delete the event and is consumed, so no edit panel opens
        RecyclerView list = calendar.findViewById(R.id.recyclerview);
        // RecyclerView binds rows only after measure and layout. 40000 px of height lets every
        // event row be bound, not only the first screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Dinner at eight".equals(((TextView) row.findViewById(R.id.tvContent)).getText().toString())) {
                // performLongClick() returns true only when the long press was consumed.
                assertTrue(row.findViewById(R.id.viewlayout).performLongClick());
            }
        }
        // The long press opens a confirmation dialog; OK deletes the event.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        assertEquals(0, RealmStore.getInstance().getAllRecords(context).size());
    }

    @Test
    public void dailyNotificationsAreScheduledAtTheStart() {
        // Cleared so the home start reads the settings afresh.
        SettingsStore.settings = null;
        Robolectric.buildActivity(Home2Activity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Set<Integer> ids = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("alarm_id", 0));
        }
        // The other alarms may be scheduled too, so only containment of ids 10000 to 10003 is
        // checked. The failure message lists the ids that were found.
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList(10000, 10001, 10002, 10003)));
    }
}
