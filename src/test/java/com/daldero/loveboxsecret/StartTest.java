package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.TestScreens.follow;
import static com.daldero.loveboxsecret.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.PassCodeActivity;
import com.daldero.loveboxsecret.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.RealmStore;
import app.util.SettingsStore;

/**
 * Launch from the launcher entry through the passcode lock to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // This fails if the manifest's launcher entry is not the splash, so every test starts
        // where a real start would.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /**
     * Every character must be a digit. Anything else indexes outside the ten buttons and throws.
     * For example, '7' - '0' = 7 presses btnSeven.
     */
    static void type(PassCodeActivity screen, String code) {
        for (char c : code.toCharArray()) {
            int id = new int[]{R.id.btnZero, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour,
                    R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnNine}[c - '0'];
            screen.findViewById(id).performClick();
        }
    }

    @Test
    public void plainStartOpensHomeWithCounterAndProfiles() {
        RealmStore.getInstance().ensureProfile(context);
        // The start is stored in seconds: now minus 864000 s (ten days) minus 60 s. The counter
        // shows "11 days", so the starting day counts as day one.
        SettingsStore.getInstance().setStartTimeStamp(context, (int) (System.currentTimeMillis() / 1000) - 10 * 86400 - 60);
        // The static settings are cleared before the launch, so the start does not run on values
        // held from earlier in the test.
        SettingsStore.settings = null;
        SplashActivity splash = launch();
        // The splash hands on and finishes itself; follow() then starts what it asked for.
        assertTrue(splash.isFinishing());
        Home2Activity home = follow(splash, Home2Activity.class);
        assertEquals("11 days", ((TextView) home.findViewById(R.id.tvLoveDays)).getText().toString());
        assertEquals(context.getString(R.string.boy_name), ((TextView) home.findViewById(R.id.tvBoyName)).getText().toString());
        assertEquals(context.getString(R.string.girl_name), ((TextView) home.findViewById(R.id.tvGirlName)).getText().toString());
        // the start subscribes to the news topic of the device language only
        assertTrue(FirebaseMessaging.subscribedTopics.contains("NewsEN"));
        assertFalse(FirebaseMessaging.subscribedTopics.contains("News"));
    }

    @Test
    public void storedCodeAsksForItAndOnlyTheRightOneOpensHome() throws Exception {
        SettingsStore.getInstance().setPassCode(context, "1234");
        PassCodeActivity lock = follow(launch(), PassCodeActivity.class);
        TextView message = lock.findViewById(R.id.tvMessage);

        type(lock, "9999");
        // The mismatch message appears later, not within the click, so the test waits for it.
        waitFor(() -> message.getText().length() > 0);
        assertEquals(context.getString(R.string.passcode_not_match), message.getText().toString());
        assertFalse(lock.isFinishing());
        // A wrong code starts nothing and leaves the lock screen open.
        assertEquals(null, shadowOf(lock).getNextStartedActivity());

        type(lock, "1234");
        // The right code finishes the lock screen, possibly after posted work, before home is
        // started.
        waitFor(lock::isFinishing);
        assertNotNull(follow(lock, Home2Activity.class));
    }
}
