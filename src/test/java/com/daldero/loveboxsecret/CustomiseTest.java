package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.PurchaseActivity;
import com.daldero.loveboxsecret.view.WaterView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.aquarium.FishTank;
import app.util.MusicPlayer;
import app.util.RealmStore;
import app.util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class CustomiseTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Laying the grid out at 1080x1920 makes it bind its cells. The position counts from the first
     * cell that was laid out.
     */
    private static View cell(Dialog dialog, int position) {
        GridView grid = dialog.findViewById(R.id.gridView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(position);
    }

    /** Waits for the list the server fills in, then picks its first row. */
    private static void tapFirstServerRow(Dialog dialog) throws Exception {
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        // The server fills the list in the background; without this wait getChildAt(0) would be
        // null.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
    }

    /** The stored settings as a new start reads them. */
    private void restart() {
        SettingsStore.settings = null;
        RealmStore.getInstance().ensureProfile(context);
    }

    @Test
    public void textColourIsShownAndKept() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.showTextColorDialog();
        // Cell 0 is #FFCCCC. The test checks it both on the home screen and after a restart.
        cell(ShadowDialog.getLatestDialog(), 0).performClick();
        assertEquals(Color.parseColor("#FFCCCC"), ((TextView) home.findViewById(R.id.tvBoyName)).getCurrentTextColor());
        restart();
        assertEquals("#FFCCCC", SettingsStore.getInstance().getPrimaryColor(context));
    }

    @Test
    public void fontIsShownAndKept() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.showFontDialog();
        RecyclerView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // The list is laid out 4000 px tall so row 1 is bound. Row 1 is the Tribal font.
        fonts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 1080, 4000);
        fonts.getChildAt(1).performClick();
        restart();
        assertEquals("fonts/Tribal.ttf", SettingsStore.getInstance().getFontAssetPath(context));
    }

    @Test
    public void storeBackgroundIsShownAndKept() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.showBackgroundDialog();
        Dialog backgrounds = ShadowDialog.getLatestDialog();
        waitFor(() -> ((GridView) backgrounds.findViewById(R.id.gridView)).getCount() > 0);
        cell(backgrounds, 0).findViewById(R.id.image).performClick();
        // The picture is downloaded in the background and its path is stored only when that
        // finishes, so restarting before this would read an empty path.
        waitFor(() -> !SettingsStore.settings.getBackgroundPath().isEmpty());
        restart();
        // the server's picture, not the bundled 90 px background
        assertNotEquals(90, SettingsStore.getInstance().loadBackgroundBitmap(context).getWidth());
    }

    @Test
    public void flyingIconsPastTheSecondNeedPremium() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.showFlyImageDialog();
        Dialog icons = ShadowDialog.getLatestDialog();
        // Icon 1 is free, so the "leaf" preference becomes 1.
        cell(icons, 1).findViewById(R.id.viewlayout).performClick();
        assertEquals(1, SettingsStore.getPrefInt(context, "leaf"));
        home.showFlyImageDialog();
        // Icon 3 is premium: the preference stays at 1 and the purchase screen is opened instead.
        cell(ShadowDialog.getLatestDialog(), 3).findViewById(R.id.viewlayout).performClick();
        assertEquals(1, SettingsStore.getPrefInt(context, "leaf"));
        assertEquals(PurchaseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coupleNotificationTurnsOnWithAServerBackgroundAndOff() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        home.showNotificationDialog();
        Dialog backgrounds = ShadowDialog.getLatestDialog();
        tapFirstServerRow(backgrounds);
        // The notification is posted only after the server background arrives.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        restart();
        assertEquals(true, SettingsStore.getInstance().isNotificationEnabled(context));

        home.showNotificationDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSwitchNoti).performClick();
        // Switching the notification off removes it at once, with no wait.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void storeMusicPlaysOnHomeAndAfterARestart() throws Exception {
        // Every track reports 1000 ms, so idling 2 s below plays it to its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.showMusicDialog();
        Dialog music = ShadowDialog.getLatestDialog();
        tapFirstServerRow(music);
        waitFor(() -> music.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
        music.findViewById(R.id.btnApply).performClick();
        assertEquals(true, MusicPlayer.getInstance().isPlaying());
        assertEquals(1f, home.findViewById(R.id.imgMusic).getAlpha(), 0);

        // the track plays to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(false, MusicPlayer.getInstance().isPlaying());

        // Music is stopped before the restart, so playing afterwards can only come from the stored
        // setting.
        MusicPlayer.getInstance().stopMusic();
        restart();
        Home2Activity again = Robolectric.buildActivity(Home2Activity.class).setup().get();
        assertEquals(true, MusicPlayer.getInstance().isPlaying());
        // paused and resumed midway, it goes on from where it was, not from the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first tap pauses and the second resumes.
        again.findViewById(R.id.imgMusic).performClick();
        again.findViewById(R.id.imgMusic).performClick();
        TestScreens.settle();
        // The player is a private field, read by reflection to get its position.
        Field player = MusicPlayer.class.getDeclaredField("musicPlayer");
        player.setAccessible(true);
        assertNotEquals(0, ((MediaPlayer) player.get(MusicPlayer.getInstance())).getCurrentPosition());
    }

    /**
     * Counts the fish on the home screen by reflection. WaterView's "waveRenderer" field holds the
     * FishTank whose "fish" list is read.
     */
    private static int fishOnHome(Home2Activity home) throws Exception {
        Field tank = WaterView.class.getDeclaredField("waveRenderer");
        tank.setAccessible(true);
        Field fish = FishTank.class.getDeclaredField("fish");
        fish.setAccessible(true);
        return ((List<?>) fish.get(tank.get(home.findViewById(R.id.waterView)))).size();
    }

    /**
     * The options list is tapped with the choice as both position and id. In these tests 0 opens
     * buying and 1 opens selling.
     */
    private static Dialog openFish(Home2Activity home, int choice) {
        home.showFishDialog();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, choice, choice);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aStarterFishIsLetGoAndBoughtBack() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        // A new profile starts with 4 fish.
        assertEquals(4, fishOnHome(home));
        Dialog sell = openFish(home, 1);
        cell(sell, 0).findViewById(R.id.viewlayout).performClick();
        sell.findViewById(R.id.killBtn).performClick();
        assertEquals(3, fishOnHome(home));
        // The stored entries follow the tank: 4 minus the 1 let go is 3.
        assertEquals(3, RealmStore.getInstance().getActiveEntries(context, 0).size());

        Dialog buy = openFish(home, 0);
        // a premium kind asks for the purchase
        cell(buy, 1).findViewById(R.id.viewlayout).performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Looks for the first cell that shows "0" and has no premium mark, then buys it.
        int freeCell = 0;
        while (!((TextView) cell(buy, freeCell).findViewById(R.id.tvNum)).getText().toString().equals("0")
                || cell(buy, freeCell).findViewById(R.id.vipImg).getVisibility() == View.VISIBLE) {
            freeCell++;
        }
        cell(buy, freeCell).findViewById(R.id.viewlayout).performClick();
        assertEquals(4, fishOnHome(home));
        assertEquals(4, RealmStore.getInstance().getActiveEntries(context, 0).size());
    }

    @Test
    public void loveClockWordsAndCountModeAreShownAndKept() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.showLoveClockDialog();
        Dialog clock = ShadowDialog.getLatestDialog();
        ((TextView) clock.findViewById(R.id.edClockIntro)).setText("Since the rain");
        // The weeks option is what makes the stored clock mode 2.
        clock.findViewById(R.id.btnWeeksCheck).performClick();
        clock.findViewById(R.id.btnSave).performClick();
        assertEquals("Since the rain", ((TextView) home.findViewById(R.id.tvClockIntro)).getText().toString());
        restart();
        assertEquals("Since the rain", SettingsStore.getInstance().getClockIntro(context));
        assertEquals(2, SettingsStore.getInstance().getClockMode(context));
    }

    @Test
    public void shadowHeartAndWaterColoursEachKeepTheirOwn() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.showShadowColorDialog();
        // Positions 0, 1 and 2 give #FFCCCC, #FFE5CC and #FFFFCC. Each dialog must write its own
        // setting, which the three asserts after the restart tell apart.
        cell(ShadowDialog.getLatestDialog(), 0).performClick();
        home.showHeartColorDialog();
        cell(ShadowDialog.getLatestDialog(), 1).performClick();
        home.showWaterColorDialog();
        cell(ShadowDialog.getLatestDialog(), 2).performClick();
        assertEquals(Color.parseColor("#FFCCCC"), shadowOf(((TextView) home.findViewById(R.id.tvLoveDays)).getPaint()).getShadowColor());
        restart();
        assertEquals("#FFCCCC", SettingsStore.getInstance().getSecondaryColor(context));
        assertEquals("#FFE5CC", SettingsStore.getInstance().getAccentColor(context));
        assertEquals("#FFFFCC", SettingsStore.getInstance().getWaterColor(context));
    }
}
