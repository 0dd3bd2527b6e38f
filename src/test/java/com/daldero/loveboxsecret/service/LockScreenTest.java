package com.daldero.loveboxsecret.service;

import static com.daldero.loveboxsecret.TestScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldero.loveboxsecret.AppTest;
import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.service.events.CallStateListener;
import com.daldero.loveboxsecret.service.events.SystemEventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.SettingsStore;

/**
 * Starting and stopping the lock screen overlay, its content, and the rules that restart it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call takes one started service off the queue and returns null once none is left.
     */
    private String nextService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    /** The lock screen overlays among the windows (the activities' windows are there too). */
    private List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        // The window manager also holds the activities' windows. Overlays are told apart by having
        // tvTapOpen.
        for (View window : ((ShadowWindowManagerImpl) shadowOf((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window.findViewById(R.id.tvTapOpen) != null) overlays.add(window);
        }
        return overlays;
    }

    @Test
    public void applyStartsTheLockScreenAndOffStopsIt() {
        // Grants the overlay permission before the lock screen is applied.
        ShadowSettings.setCanDrawOverlays(true);
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        // Drains the services started by the home setup, so the next checks see only what Apply
        // starts.
        while (nextService() != null) { }
        home.showLockScreenDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnApply).performClick();
        // Apply starts ActionService first, then LockScreenService.
        assertEquals(ActionService.class.getName(), nextService());
        assertEquals(LockScreenService.class.getName(), nextService());

        home.showLockScreenDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOff).performClick();
        // Off stores 1 as the stop request.
        assertEquals(1, SettingsStore.getInstance().getRequireStopLockScreen(context));
        // This is the app's ServiceController, written in full because Robolectric's class of the
        // same name is imported.
        com.daldero.loveboxsecret.service.ServiceController.getInstance().startServices(context);
        // With the stop request stored, starting the services starts nothing.
        assertNull("off is stored for the day", nextService());
    }

    @Test
    public void overlayShowsBothProfilesTheCounterAndOpensOnTap() {
        Robolectric.buildActivity(Home2Activity.class).setup();
        // Stored before the service starts, so the overlay reads it when it is built.
        SettingsStore.getInstance().setClockIntro(context, "Forever us");
        // Flags 0 and start id 1. The second start below uses start id 2.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        settle();
        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        assertEquals(context.getString(R.string.boy_name), ((TextView) overlay.findViewById(R.id.tvYourName)).getText().toString());
        assertEquals(context.getString(R.string.girl_name), ((TextView) overlay.findViewById(R.id.tvLoverName)).getText().toString());
        assertEquals("Forever us", ((TextView) overlay.findViewById(R.id.tvClockIntro)).getText().toString());
        // The start timestamp is in seconds; the formatter gets milliseconds.
        assertEquals(AppUtils.formatDate(SettingsStore.getInstance().getStartTimeStamp(context) * 1000L),
                ((TextView) overlay.findViewById(R.id.tvLoveDate)).getText().toString());
        assertTrue(((TextView) overlay.findViewById(R.id.tvDays)).getText().length() > 0);

        // a second start replaces the overlay instead of stacking another
        service.startCommand(0, 2);
        assertEquals(1, overlays().size());

        overlays().get(0).findViewById(R.id.tvTapOpen).performClick();
        // A tap removes the overlay window.
        assertEquals(0, overlays().size());
    }

    @Test
    public void restartRules() {
        Robolectric.buildActivity(Home2Activity.class).setup();
        // Drains the home's service starts so only the one from screen-on is seen.
        while (nextService() != null) { }
        // The screen turning on starts the lock screen service again.
        new SystemEventReceiver().onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(LockScreenService.class.getName(), nextService());

        // a fresh listener hears idle at once: the lock screen stays; a ringing call stops it
        LockScreenService running = Robolectric.buildService(LockScreenService.class).create().get();
        // Idle alone, heard at once by a fresh listener, must not stop the running lock screen.
        // Ringing stops it.
        new CallStateListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(!shadowOf(running).isStoppedBySelf());
        new CallStateListener().onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        assertTrue(shadowOf(running).isStoppedBySelf());

        // a removed task restarts the services unless stopping was asked for
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ActionService action = Robolectric.buildService(ActionService.class).create().get();
        SettingsStore.getInstance().setRequireStopLockScreen(context, 1);
        // Only the change in count is checked, because other alarms already exist.
        int before = shadowOf(alarms).getScheduledAlarms().size();
        // With a stop requested, a removed task schedules no restart alarm; with 0 it schedules
        // exactly one.
        action.onTaskRemoved(null);
        assertEquals(before, shadowOf(alarms).getScheduledAlarms().size());
        SettingsStore.getInstance().setRequireStopLockScreen(context, 0);
        action.onTaskRemoved(null);
        assertEquals(before + 1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
