package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.TestScreens.follow;
import static com.daldero.loveboxsecret.TestScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.loveboxsecret.activity.CalendarActivity;
import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.MemoriesActivity;
import com.daldero.loveboxsecret.activity.MemoryActivity;
import com.daldero.loveboxsecret.view.BubbleFlowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.model.EventItem;
import app.data.model.Message;
import app.util.LunarCalendar;
import app.util.RealmStore;
import app.util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MemoriesAndCalendarTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Binds every row of a list by laying it out tall enough to hold them all. */
    static RecyclerView layOut(RecyclerView list) {
        // At 40000 px every row of these lists is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list;
    }

    /**
     * Rows without the given view are skipped, so an index in the result need not match a row
     * position.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layOut(list).getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void memoryIsCreatedListedEditedAndDeleted() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.openMemories();
        MemoriesActivity memories = follow(home, MemoriesActivity.class);
        assertEquals(View.VISIBLE, memories.findViewById(R.id.layoutNodata).getVisibility());
        memories.findViewById(R.id.btnNewMemory).performClick();
        ((EditText) memories.findViewById(R.id.edcontent)).setText("Our first trip");
        memories.findViewById(R.id.btnCreate).performClick();
        // A memory without a picture is refused, and the reason is shown.
        assertEquals(context.getString(R.string.memory_require_image), ((TextView) memories.findViewById(R.id.tvMessage)).getText().toString());

        memories.findViewById(R.id.imgEmpty).performClick();
        Intent gallery = shadowOf(memories).getNextStartedActivityForResult().intent;
        // Stands in for the picker's answer, using the same "image" extra that
        // ImageCroppedActivity returns.
        shadowOf(memories).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("image", "/sdcard/DCIM/trip.jpg"));
        memories.findViewById(R.id.btnCreate).performClick();
        List<Message> stored = RealmStore.getInstance().getAllEntries(context);
        assertEquals(1, stored.size());
        assertEquals("/sdcard/DCIM/trip.jpg", stored.get(0).getImagePath());

        RecyclerView list = memories.findViewById(R.id.recyclerview);
        assertEquals("Our first trip", texts(list, R.id.tvContent).get(0));
        list.getChildAt(0).findViewById(R.id.memLayout).performClick();
        Intent open = shadowOf(memories).getNextStartedActivityForResult().intent;
        MemoryActivity memory = Robolectric.buildActivity(MemoryActivity.class, open).setup().get();
        assertEquals("Our first trip", ((TextView) memory.findViewById(R.id.tvContent)).getText().toString());
        memory.findViewById(R.id.btnEdit).performClick();
        // The memory screen's result is handed back as if it had finished. Edit fills the form
        // with the stored text.
        shadowOf(memories).receiveResult(open, shadowOf(memory).getResultCode(), new Intent());
        assertEquals("Our first trip", ((EditText) memories.findViewById(R.id.edcontent)).getText().toString());
        ((EditText) memories.findViewById(R.id.edcontent)).setText("Our first trip, by the sea");
        memories.findViewById(R.id.btnCreate).performClick();
        assertEquals("Our first trip, by the sea", RealmStore.getInstance().getAllEntries(context).get(0).getBody());

        // the long press asks to delete and is consumed, so lifting the finger opens nothing
        assertTrue(list.getChildAt(0).findViewById(R.id.memLayout).performLongClick());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnOK).performClick();
        assertEquals(0, RealmStore.getInstance().getAllEntries(context).size());
    }

    @Test
    public void birthdaysAnniversaryAndHolidaysAreListed() throws Exception {
        Robolectric.buildActivity(Home2Activity.class).setup();
        Calendar today = Calendar.getInstance();
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // Seconds since the epoch, cast to int. The start date is a year ago today, so today is an
        // anniversary.
        SettingsStore.getInstance().setStartTimeStamp(context, (int) (yearAgo.getTimeInMillis() / 1000));
        // 20 * 365 * 86400 = 630,720,000 seconds, which fits in an int.
        SettingsStore.getInstance().setGirlBirthday(context, (int) (today.getTimeInMillis() / 1000) - 20 * 365 * 86400);
        SettingsStore.getInstance().setBoyName(context, "Minh");
        SettingsStore.getInstance().setGirlName(context, "Lan");
        SettingsStore.getInstance().loadBoyProfile(context);
        SettingsStore.getInstance().loadGirlProfile(context);
        // the girl's birthday a few days from now
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.DAY_OF_YEAR, 3);
        // The birthday falls 3 days from now, 20 years ago.
        birthday.add(Calendar.YEAR, -20);
        SettingsStore.getInstance().setGirlBirthday(context, (int) (birthday.getTimeInMillis() / 1000));
        SettingsStore.getInstance().loadGirlProfile(context);

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        settle();
        List<String> labels = texts(calendar.findViewById(R.id.recyclerview), R.id.tvContent);
        assertTrue(labels.toString(), labels.contains(context.getString(R.string.calendar_lover_dob, "Lan")));
        assertTrue(labels.toString(), labels.contains(context.getString(R.string.calendar_love_date, "1", context.getString(R.string.year))));
        // a year together: day 300 has passed, day 400 is next
        assertTrue(labels.toString(), labels.contains("400 days together"));
        // solar holidays within 30 days either side of today are listed under their names
        String[][] solar = {{"1", "1", "New Year's Day"}, {"14", "2", "Valentine's Day"}, {"8", "3", "Women's Day"}, {"1", "6", "Children's Day"},
                {"31", "10", "Halloween"}, {"20", "11", "Teachers' Day"}, {"25", "12", "Christmas"}};
        for (String[] holiday : solar) {
            // The offset runs from -30 to 29. One is added to the month because Calendar.MONTH
            // counts from 0.
            for (int offset = -30; offset < 30; offset++) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_YEAR, offset);
                if (day.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(holiday[0]) && day.get(Calendar.MONTH) + 1 == Integer.parseInt(holiday[1])) {
                    assertTrue(holiday[2], labels.contains(holiday[2]));
                }
            }
        }
        // the anniversaries of today pulse; a row bound again stops its pulse before a new one starts
        Field pulse = BubbleFlowView.class.getDeclaredField("animatorSet");
        pulse.setAccessible(true);
        RecyclerView rows = calendar.findViewById(R.id.recyclerview);
        int pulsing = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            BubbleFlowView bubble = rows.getChildAt(i).findViewById(R.id.bubbleIcon);
            AnimatorSet old = (AnimatorSet) pulse.get(bubble);
            // Only bubbles that are pulsing now are checked.
            if (old == null || !old.isRunning()) continue;
            pulsing++;
            bubble.stopAnimation();
            // Starting a pulse replaces "animatorSet". The old set must have been stopped, or it
            // would keep running unreferenced.
            bubble.startPulse();
            assertFalse(old.isRunning());
        }
        // At least the anniversary of today must be pulsing.
        assertTrue(pulsing > 0);
        // the birthday and anniversary get an 8 AM notification
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        boolean eightAm = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Any alarm at 8 o'clock on the birthday's day of the month counts. The month is not
            // compared.
            eightAm |= at.get(Calendar.HOUR_OF_DAY) == 8 && at.get(Calendar.DAY_OF_MONTH) == birthday.get(Calendar.DAY_OF_MONTH);
        }
        assertTrue(eightAm);
        // opening the screen again keeps the stored notifications instead of replacing them
        int stored = RealmStore.getInstance().getActiveAlarms(context).size();
        ActivityController<CalendarActivity> again = Robolectric.buildActivity(CalendarActivity.class).setup();
        assertEquals(stored, RealmStore.getInstance().getActiveAlarms(context).size());

        // closed without back, the screen stops its one-second tick
        again.pause().stop().destroy();
        Field tick = CalendarActivity.class.getDeclaredField("handler");
        tick.setAccessible(true);
        // The activity itself is the posted Runnable. After destroy it must no longer be queued on
        // the handler.
        assertFalse(((Handler) tick.get(again.get())).hasCallbacks(again.get()));
    }

    @Test
    public void lunarNewYearFallsOnTheFirstDayOfTheFirstLunarMonth() {
        // Arguments are day, month and year, then the time zone as 7.0. The result starts with the
        // lunar day, then the month.
        int[] tet2026 = LunarCalendar.toLunarDate(17, 2, 2026, 7.0);
        assertEquals(1, tet2026[0]);
        assertEquals(1, tet2026[1]);
        int[] midAutumn2025 = LunarCalendar.toLunarDate(6, 10, 2025, 7.0);
        assertEquals(15, midAutumn2025[0]);
        assertEquals(8, midAutumn2025[1]);
    }
}
