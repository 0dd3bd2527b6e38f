package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daldero.loveboxsecret.activity.Home2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MenusTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Laid out 4000 px tall so every menu item is bound.
     */
    private static View item(Home2Activity home, int grid, int position) {
        GridView menu = home.findViewById(grid);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);
        return menu.getChildAt(position);
    }

    /** Taps each item of a menu and names what it opened: a screen, an intent's action or a dialog. */
    private static List<String> tapAll(Home2Activity home, int grid) throws Exception {
        List<String> opened = new ArrayList<>();
        int count = ((GridView) home.findViewById(grid)).getCount();
        for (int position = 0; position < count; position++) {
            Dialog before = ShadowDialog.getLatestDialog();
            // The guide is hidden before each tap, so an item that shows it can be told apart by
            // the guide turning visible.
            home.findViewById(R.id.guideLayout).setVisibility(View.GONE);
            item(home, grid, position).performClick();
            // Some items open their screen or dialog only after background work. Each item waits
            // until one of the three outcomes appears.
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != before
                    || home.findViewById(R.id.guideLayout).getVisibility() == View.VISIBLE);
            Intent next = shadowOf(home).getNextStartedActivity();
            // For a chooser the action recorded is that of the intent it wraps, not
            // ACTION_CHOOSER.
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                opened.add(next.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
            } else if (next != null) {
                opened.add(next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction());
            } else if (ShadowDialog.getLatestDialog() != before) {
                opened.add(ShadowDialog.getLatestDialog().getClass().getSimpleName());
                // Closed before the next item is tapped.
                ShadowDialog.getLatestDialog().dismiss();
            } else {
                opened.add("guide");
            }
        }
        return opened;
    }

    @Test
    public void everyMenuItemOpensItsScreenOrDialog() throws Exception {
        // Permissions and the overlay right are granted up front, so the items that check them go
        // on to open their screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        assertEquals(Arrays.asList("MessageDialog", ".activity.MemoriesActivity", ".activity.CalendarActivity", "MessageDialog"),
                tapAll(home, R.id.menuGrid));
        // SDK 35 leaves out the record item, which runs from API 23 to 28 only
        assertEquals(Arrays.asList("LockScreenDialog", "guide", "BackgroundDialog", "LoveClockDialog", "NotiBackgroundDialog",
                        "AlertDialog", ".activity.PurchaseActivity", "FlyImageDialog", "MusicBackgroundDialog",
                        "ScreenshotDialog", "ColorDialog", "ColorDialog", "ColorDialog", "ColorDialog", "FontDialog", "guide",
                        ".activity.WallpaperActivity"),
                tapAll(home, R.id.menuGrid2));
        assertEquals(Arrays.asList(".activity.PassCodeActivity", ".activity.SyncActivity", Intent.ACTION_VIEW, Intent.ACTION_VIEW,
                        Intent.ACTION_SEND, Intent.ACTION_SENDTO),
                tapAll(home, R.id.menuGrid3));
    }

    @Test
    public void theLetterShowsTheWordsKeptWithTheLoveClock() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        // Set after the home screen was built; the letter reads the words when the item is tapped.
        SettingsStore.getInstance().setClockIntro(context, "Always you");
        item(home, R.id.menuGrid, 0).performClick();
        assertEquals("Always you", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void passCodeItemSetsANewCodeOrAsksForTheStoredOne() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        item(home, R.id.menuGrid3, 0).performClick();
        // With no stored code the screen opens in state 1 to set one, and in state 3 once a code
        // is stored.
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("state", 0));
        SettingsStore.getInstance().setPassCode(context, "2580");
        item(home, R.id.menuGrid3, 0).performClick();
        assertEquals(3, shadowOf(home).getNextStartedActivity().getIntExtra("state", 0));
    }
}
