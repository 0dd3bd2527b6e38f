package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.StartTest.type;
import static com.daldero.loveboxsecret.TestScreens.follow;
import static com.daldero.loveboxsecret.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daldero.loveboxsecret.activity.PassCodeActivity;
import com.daldero.loveboxsecret.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class PassCodeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshSettings() {
        TestScreens.pauseFrames();
        SettingsStore.settings = null;
    }

    @Test
    public void newCodeMustBeConfirmedThenLocksTheStart() throws Exception {
        PassCodeActivity screen = Robolectric.buildActivity(PassCodeActivity.class,
                new Intent(context, PassCodeActivity.class).putExtra("state", 1)).setup().get();
        TextView title = screen.findViewById(R.id.tvPassCode);
        TextView message = screen.findViewById(R.id.tvMessage);
        assertEquals(context.getString(R.string.set_passcode), title.getText().toString());

        type(screen, "2580");
        waitFor(() -> title.getText().toString().equals(context.getString(R.string.confirm_passcode)));
        type(screen, "2581");
        waitFor(() -> message.getText().length() > 0);
        assertEquals(context.getString(R.string.passcode_not_match), message.getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals("", SettingsStore.getInstance().getPassCode(context));

        type(screen, "2580");
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra(PassCodeActivity.COMMAND_SET_NEW, 0));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PassCodeActivity lock = follow(splash, PassCodeActivity.class);
        assertEquals(context.getString(R.string.input_passcode),
                ((TextView) lock.findViewById(R.id.tvPassCode)).getText().toString());
    }
}
