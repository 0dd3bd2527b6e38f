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

import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.PassCodeActivity;
import com.daldero.loveboxsecret.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.SettingsStore;

/**
 * Drives PassCodeActivity with the intents Home2Activity and SplashActivity would start, checking
 * the title, the message and what SettingsStore keeps after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class PassCodeTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newCodeMustBeConfirmedThenLocksTheStart() throws Exception {
        // With "state" 1 the screen starts by asking for a new code, so the first title must be
        // set_passcode.
        PassCodeActivity screen = Robolectric.buildActivity(PassCodeActivity.class,
                new Intent(context, PassCodeActivity.class).putExtra("state", 1)).setup().get();
        TextView title = screen.findViewById(R.id.tvPassCode);
        TextView message = screen.findViewById(R.id.tvMessage);
        assertEquals(context.getString(R.string.set_passcode), title.getText().toString());

        type(screen, "2580");
        waitFor(() -> title.getText().toString().equals(context.getString(R.string.confirm_passcode)));
        // A confirmation that differs must leave the screen open and store nothing, so the stored
        // code is still the empty string.
        type(screen, "2581");
        waitFor(() -> message.getText().length() > 0);
        assertEquals(context.getString(R.string.passcode_not_match), message.getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals("", SettingsStore.getInstance().getPassCode(context));

        // Typing the first code again after the mismatch is accepted, so "2580" is still held as
        // the code to confirm.
        type(screen, "2580");
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default of 0 makes a missing COMMAND_SET_NEW extra fail, not pass.
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra(PassCodeActivity.COMMAND_SET_NEW, 0));

        // With a code stored, a fresh splash must lead to the lock screen titled input_passcode
        // instead of home.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PassCodeActivity lock = follow(splash, PassCodeActivity.class);
        assertEquals(context.getString(R.string.input_passcode),
                ((TextView) lock.findViewById(R.id.tvPassCode)).getText().toString());
    }

    @Test
    public void homeSetsAndChangesTheCodeAndRemoveTurnsItOff() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.openPassCode();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(1, open.getIntExtra("state", 0));
        PassCodeActivity screen = Robolectric.buildActivity(PassCodeActivity.class, open).setup().get();
        TextView title = screen.findViewById(R.id.tvPassCode);
        type(screen, "1111");
        waitFor(() -> title.getText().toString().equals(context.getString(R.string.confirm_passcode)));
        type(screen, "1111");
        waitFor(screen::isFinishing);
        // Robolectric does not pass results between separately built activities, so the result is
        // handed to home by hand; only then does the passcode_set toast appear.
        shadowOf(home).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(context.getString(R.string.passcode_set), ShadowToast.getTextOfLatestToast());

        // with a code stored, the old one is asked for first
        home.openPassCode();
        open = shadowOf(home).getNextStartedActivityForResult().intent;
        // Once a code is stored, Home2Activity opens the screen with "state" 3, which asks for the
        // old code before a new one.
        assertEquals(3, open.getIntExtra("state", 0));
        PassCodeActivity change = Robolectric.buildActivity(PassCodeActivity.class, open).setup().get();
        TextView changeTitle = change.findViewById(R.id.tvPassCode);
        type(change, "1111");
        waitFor(() -> changeTitle.getText().toString().equals(context.getString(R.string.set_passcode)));
        type(change, "2222");
        waitFor(() -> changeTitle.getText().toString().equals(context.getString(R.string.confirm_passcode)));
        type(change, "2222");
        waitFor(change::isFinishing);
        assertEquals("2222", SettingsStore.getInstance().getPassCode(context));

        // remove: no code, and the start goes straight home
        home.openPassCode();
        PassCodeActivity remove = Robolectric.buildActivity(PassCodeActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        TextView removeTitle = remove.findViewById(R.id.tvPassCode);
        // Entering the stored code moves on to set_passcode, where btnRemove clears it.
        type(remove, "2222");
        waitFor(() -> removeTitle.getText().toString().equals(context.getString(R.string.set_passcode)));
        remove.findViewById(R.id.btnRemove).performClick();
        assertEquals("", SettingsStore.getInstance().getPassCode(context));
        // With the code empty, the splash must lead straight to Home2Activity.
        follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), Home2Activity.class);
    }
}
