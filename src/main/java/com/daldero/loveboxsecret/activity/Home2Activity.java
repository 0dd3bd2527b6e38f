package com.daldero.loveboxsecret.activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.fragment.GameHomeFragment;
import com.daldero.loveboxsecret.job.AlarmScheduler;
import com.daldero.loveboxsecret.fragment.NewsHomeFragment;
import com.daldero.loveboxsecret.fragment.QuoteFragment;
import com.daldero.loveboxsecret.fragment.ThemeGuideFragment;
import com.daldero.loveboxsecret.fragment.WidgetGuideFragment;
import com.daldero.loveboxsecret.noti.NotificationTopics;
import com.daldero.loveboxsecret.service.MWallService;
import com.daldero.loveboxsecret.view.GhostFxView;
import com.daldero.loveboxsecret.view.WaterView;

import ads.AdManager;
import app.adapter.AdAdapter;
import app.adapter.MenuAdapter;
import app.adapter.MenuAdapter2;
import app.adapter.MenuGridAdapter;
import app.dialog.BackgroundDialog;
import app.dialog.ColorDialog;
import app.dialog.FlyImageDialog;
import app.dialog.FontDialog;
import app.dialog.LockScreenDialog;
import app.dialog.MessageDialog;
import app.dialog.NotiBackgroundDialog;
import app.dialog.LoveClockDialog;
import app.ads.nativeview.AdMobNativeAds;
import app.ads.nativeview.FanNativeAds;
import app.data.model.Contact;
import app.data.model.DurationInfo;
import app.data.model.FishItem;
import app.data.model.PersonProfile;
import app.network.HoroscopeApi;
import app.dialog.FishDialog;
import app.dialog.MusicBackgroundDialog;
import app.dialog.ScreenshotDialog;
import app.util.AppUtils;
import app.util.MusicPlayer;
import app.util.AvatarLoader;
import app.util.PremiumManager;
import app.util.RealmStore;
import app.util.ScreenRecorder;
import app.util.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The home screen: the love-days counter, both partners and the chosen background.
 */
public class Home2Activity extends AppCompatActivity {

    static final int REQUEST_PROFILE = 3;
    static final int REQUEST_PASS_CODE = 4;
    static final int REQUEST_RECORD_GUIDE = 5;

    ImageView backgroundImage, boyImage, girlImage, musicImage;
    TextView loveDaysText, boyNameText, girlNameText, clockIntroText, countdownText;
    GhostFxView fxView;
    WaterView waterView;
    MenuAdapter menuAdapter;
    BackgroundDialog backgroundDialog;
    boolean musicPausedByPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        // Called before the profiles are read further down in refreshProfiles.
        RealmStore.getInstance().ensureProfile(getApplicationContext());
        AdManager.getInstance().init(getApplicationContext());
        PremiumManager.getInstance().connect(this);
        NotificationTopics.subscribeNewsTopics(getApplicationContext());
        NotificationTopics.fetchInstanceId();
        scheduleDailyAlarms();

        backgroundImage = findViewById(R.id.imgBg);
        loveDaysText = findViewById(R.id.tvLoveDays);
        boyImage = findViewById(R.id.imgBoy);
        boyNameText = findViewById(R.id.tvBoyName);
        girlImage = findViewById(R.id.imgGirl);
        girlNameText = findViewById(R.id.tvGirlName);
        fxView = findViewById(R.id.fxView);
        fxView.initRenderer();
        waterView = findViewById(R.id.waterView);
        waterView.initWave();

        backgroundImage.setImageBitmap(SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext()));
        openProfileOnTap(1, boyImage, boyNameText);
        openProfileOnTap(2, girlImage, girlNameText);
        musicImage = findViewById(R.id.imgMusic);
        musicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pauseMusic returns false when it paused nothing, so the tap then resumes; the
                // button toggles between the two.
                if (!MusicPlayer.getInstance().pauseMusic()) {
                    MusicPlayer.getInstance().resumeMusic();
                }
                updateMusicIcon();
            }
        });
        // The player is shared through getInstance, so whatever it is playing is stopped before
        // the saved track starts.
        MusicPlayer.getInstance().stopMusic();
        MusicPlayer.getInstance().playSaved(getApplicationContext());
        updateMusicIcon();
        countdownText = findViewById(R.id.tvCountdown);
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });
        menuAdapter = new MenuAdapter(this, R.layout.gridview_item_menu2);
        ((GridView) findViewById(R.id.menuGrid)).setAdapter(menuAdapter);
        ((GridView) findViewById(R.id.menuGrid2)).setAdapter(new MenuAdapter2(this, R.layout.gridview_item_menu2));
        ((GridView) findViewById(R.id.menuGrid3)).setAdapter(new MenuGridAdapter(this, R.layout.gridview_item_menu2));
        clockIntroText = findViewById(R.id.tvClockIntro);
        updateClockIntro();
        refreshProfiles();
        // commit() below runs later, so on a first start applyTheme finds none of the home
        // fragments yet.
        applyTheme();
        loadNativeAds();
        // On recreation the fragment manager restores these fragments itself; adding them again
        // would stack duplicates in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.quoteFragment, new QuoteFragment())
                    .add(R.id.newsFragment, new NewsHomeFragment())
                    .add(R.id.gameFragment, new GameHomeFragment())
                    .commit();
        }
        SettingsStore.loadAsync(getApplicationContext(), new SettingsStore.OnFinishListener() {
            @Override
            public void onFinish() {
            }
        });

        // A news notification starts the app with the news page's link.
        String link = getIntent().getStringExtra("link");
        // Only a non-empty link opens the web page; a normal start has none.
        if (link != null && !link.isEmpty()) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("link", link));
        }
    }

    /** Sets a pass code, or with one stored, asks for it before a new one is set. */
    public void openPassCode() {
        // PassCodeActivity gets state 3 when a pass code is stored and state 1 otherwise.
        boolean stored = !SettingsStore.getInstance().getPassCode(getApplicationContext()).isEmpty();
        startActivityForResult(new Intent(this, PassCodeActivity.class).putExtra("state", stored ? 3 : 1), REQUEST_PASS_CODE);
    }

    /** The lock screen's settings (the menu's lock screen item). */
    public void showLockScreenDialog() {
        new LockScreenDialog(this).show();
    }

    /** The love clock: the words above the counter and how it counts (the menu's love clock item). */
    public void showLoveClockDialog() {
        new LoveClockDialog(this).show();
    }

    /** True when the app may draw over other apps; otherwise asks for it. */
    public boolean checkOverlayPermission() {
        // The SDK check comes first so canDrawOverlays, which exists only from API 23, is never
        // called on older versions, where overlays need no runtime grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) return true;
        // The settings page returns no result, so the caller gets false and must check again
        // later.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        return false;
    }

    /** Shows the love clock's words and counts the days the way it is set to. */
    public void updateClockIntro() {
        boolean shown = SettingsStore.getInstance().isClockIntroShown(getApplicationContext());
        clockIntroText.setVisibility(shown ? View.VISIBLE : View.GONE);
        clockIntroText.setText(SettingsStore.getInstance().getClockIntro(getApplicationContext()));
        updateLoveDays();
    }

    /** The background as the phone's wallpaper (the menu's wallpaper item, which then shows a transition ad). */
    public void openWallpaper() {
        startActivity(new Intent(this, WallpaperActivity.class));
    }

    /** The themes, a page each (the menu's theme item). */
    public void openTheme() {
        showGuide(ThemeGuideFragment.newInstance("", R.mipmap.bg, 0),
                ThemeGuideFragment.newInstance("", R.mipmap.event_halloween, 1),
                ThemeGuideFragment.newInstance("", R.mipmap.event_noel, 1));
    }

    /** How to put a widget on the home screen, a page a step (the menu's widget item). */
    public void openWidgetGuide() {
        String[] steps = getResources().getStringArray(R.array.widget_guide);
        Fragment[] pages = new Fragment[steps.length];
        for (int i = 0; i < steps.length; i++) {
            // Step pages are numbered from 1.
            pages[i] = WidgetGuideFragment.newInstance(steps[i], R.mipmap.widget, i + 1);
        }
        showGuide(pages);
    }

    private void showGuide(final Fragment... pages) {
        final View guide = findViewById(R.id.guideLayout);
        ViewPager pager = findViewById(R.id.guidePager);
        // Only the visible page is resumed; the page fragments are built before the adapter and
        // handed out by position.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        guide.setVisibility(View.VISIBLE);
        // Closing only hides the guide; the next showGuide call replaces the adapter and the
        // listener.
        findViewById(R.id.btnCloseGuide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks the system to set the app's live wallpaper (the menu's live wallpaper item, which then shows a transition ad).
     * The wallpaper draws only for premium users, so others get the purchase screen.
     */
    public void openLiveWallpaper() {
        if (!PremiumManager.getInstance().isPremium()) {
            startActivity(new Intent(this, PurchaseActivity.class));
            return;
        }
        startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MWallService.class)));
    }

    /** Today's horoscope of each partner's sign, from the server (the menu's horoscope item). */
    public void openHoroscope() {
        // The server call runs off the main thread, where Android forbids network access; the
        // dialog is shown back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder text = new StringBuilder();
                List<Contact> signs = HoroscopeApi.getHoroDaily();
                for (PersonProfile profile : new PersonProfile[]{SettingsStore.getInstance().getBoyProfile(), SettingsStore.getInstance().getGirlProfile()}) {
                    String sign = profile.getHoroscope(getApplicationContext());
                    for (Contact horoscope : signs) {
                        // A partner's sign is matched against each entry's getImageInfo; every
                        // matching entry is appended.
                        if (horoscope.getImageInfo().equals(sign)) {
                            text.append(profile.getName()).append(", ").append(sign).append(": ").append(horoscope.getTextInfo()).append("\n\n");
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Empty text, with no sign matched or nothing fetched, shows the error
                        // string. trim drops the last blank line.
                        new MessageDialog(Home2Activity.this, text.length() > 0 ? text.toString().trim() : getString(R.string.error_nor_try_again)).show();
                    }
                });
            }
        }).start();
    }

    public void openMemories() {
        startActivity(new Intent(this, MemoriesActivity.class));
    }

    public void openCalendar() {
        startActivity(new Intent(this, CalendarActivity.class));
    }

    /** The daily notifications: morning, noon, night and the horoscope. */
    private void scheduleDailyAlarms() {
        // Each pair is {alarm id, hour of day}; the id goes to scheduleRepeatingAlarm with the
        // first trigger time.
        int[][] times = {{10000, 7}, {10001, 12}, {10003, 9}};
        for (int[] alarm : times) {
            Calendar first = Calendar.getInstance();
            first.set(Calendar.HOUR_OF_DAY, alarm[1]);
            // Minute, second and millisecond are cleared so each alarm falls exactly on the hour.
            first.set(Calendar.MINUTE, 0);
            first.set(Calendar.SECOND, 0);
            first.set(Calendar.MILLISECOND, 0);
            // An hour already past today starts tomorrow instead. For example, at 13:30 the 7:00
            // and 12:00 alarms first fire the next day, and the 9 one does too.
            if (first.before(Calendar.getInstance())) first.add(Calendar.DAY_OF_YEAR, 1);
            AppUtils.scheduleRepeatingAlarm(getApplicationContext(), first.getTimeInMillis(), alarm[0]);
        }
        AlarmScheduler.getInstance().scheduleNightAlarm(getApplicationContext());
    }

    /** A tap on a partner's picture or name opens that profile; "who" 1 is the boy. */
    private void openProfileOnTap(final int who, View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Home2Activity.this, PersonalActivity.class).putExtra("who", who), REQUEST_PROFILE);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROFILE && resultCode == RESULT_OK) {
            refreshProfiles();
        }
        if (requestCode == REQUEST_PASS_CODE && resultCode == RESULT_OK && data != null
                && data.getIntExtra(PassCodeActivity.COMMAND_SET_NEW, 0) == 1) {
            AppUtils.showToast(this, getString(R.string.passcode_set));
        }
        // A finished guide starts the recorder just as a start with the guide already seen would.
        if (requestCode == REQUEST_RECORD_GUIDE && resultCode == RESULT_OK) {
            ScreenRecorder.getInstance().start(null, this);
        }
        // ScreenRecorder.start is given this activity, so results of its requests come back here;
        // every result is passed to it, whatever the code.
        ScreenRecorder.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** The chosen text colour, shadow and font on the home labels and the home fragments. */
    void applyTheme() {
        // parseColor throws IllegalArgumentException on a malformed string, so the stored colours
        // must be in a form it accepts, such as "#RRGGBB".
        int textColor = Color.parseColor(SettingsStore.getInstance().getPrimaryColor(getApplicationContext()));
        int shadowColor = Color.parseColor(SettingsStore.getInstance().getSecondaryColor(getApplicationContext()));
        int shadowWidth = SettingsStore.getInstance().getTextShadowWidth(getApplicationContext());
        Typeface typeface = SettingsStore.getInstance().loadTypeface(getApplicationContext());
        for (TextView label : new TextView[]{loveDaysText, boyNameText, girlNameText}) {
            label.setTextColor(textColor);
            // The width is the shadow radius with no offset, so the shadow spreads evenly round
            // the glyphs; a width of 0 removes it.
            label.setShadowLayer(shadowWidth, 0f, 0f, shadowColor);
            label.setTypeface(typeface);
        }
        menuAdapter.refresh();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only fragments whose view exists are themed; getFragments also lists the guide
            // pages, which match none of the three types.
            if (fragment.getView() == null) continue;
            if (fragment instanceof NewsHomeFragment) ((NewsHomeFragment) fragment).applyTheme();
            if (fragment instanceof GameHomeFragment) ((GameHomeFragment) fragment).applyTheme();
            if (fragment instanceof QuoteFragment) ((QuoteFragment) fragment).applyTheme();
        }
    }

    /** The font just picked, on the home labels. */
    public void applyTypeface() {
        // A new font alone still reapplies colour and shadow too.
        applyTheme();
    }

    // The menu's dialogs

    /** The fonts to pick from (the menu's font item). */
    public void showFontDialog() {
        new FontDialog(this).show();
    }

    /** Backgrounds from the server and the gallery (the menu's background store item). */
    public void showBackgroundDialog() {
        // Kept in a field so that a later permission result can reach the open dialog.
        backgroundDialog = new BackgroundDialog(this);
        backgroundDialog.show();
    }

    /** The gallery tab asked for the storage permission: it lists the pictures once granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The gallery list loads only if the dialog that asked is still showing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && backgroundDialog != null && backgroundDialog.isShowing()) {
            backgroundDialog.loadGalleryBackgrounds();
        }
    }

    /** The flying icons (the menu's flying image item). */
    public void showFlyImageDialog() {
        new FlyImageDialog(this).show();
    }

    /** The couple notification and its background (the menu's notification item). */
    public void showNotificationDialog() {
        new NotiBackgroundDialog(this).show();
    }

    public void showWaterColorDialog() {
        new ColorDialog(this, 5).show();
    }

    public void showHeartColorDialog() {
        new ColorDialog(this, 3).show();
    }

    public void showTextColorDialog() {
        new ColorDialog(this, 2).show();
    }

    public void showShadowColorDialog() {
        new ColorDialog(this, 1).show();
    }

    public void saveTextShadow(String color, int width) {
        SettingsStore.getInstance().setSecondaryColor(getApplicationContext(), color);
        SettingsStore.getInstance().setTextShadowWidth(getApplicationContext(), width);
        applyTheme();
    }

    public void saveTextColor(String color) {
        SettingsStore.getInstance().setPrimaryColor(getApplicationContext(), color);
        applyTheme();
    }

    /** The colour of the hearts and flying icons; restarts them in it. */
    public void applyFlyOverlayColor(String color, boolean save) {
        // With save false nothing is stored, and only the effect is restarted.
        if (save) SettingsStore.getInstance().setAccentColor(getApplicationContext(), color);
        restartFxAnimation();
    }

    public void saveWaterColor(String color) {
        SettingsStore.getInstance().setWaterColor(getApplicationContext(), color);
        waterView.setWaterColor(Color.parseColor(color));
    }

    /** Shows the picked background and keeps it for the next start. */
    public void setBackgroundBitmap(Bitmap bitmap) {
        // Shown at once, then stored for the next start's backgroundImage at onCreate.
        backgroundImage.setImageBitmap(bitmap);
        SettingsStore.getInstance().saveBackgroundBitmap(getApplicationContext(), bitmap);
    }

    /** Native ads under the home screen for non-premium users: AdMob first, then Audience Network. */
    void loadNativeAds() {
        // Premium users get no ad list at all.
        if (PremiumManager.getInstance().isPremium()) return;
        RecyclerView adList = findViewById(R.id.adList);
        adList.setLayoutManager(new LinearLayoutManager(this));
        final AdAdapter adAdapter = new AdAdapter(this);
        adList.setAdapter(adAdapter);
        // The first loader may fall back. The Audience Network loader is built with fallBack
        // false, so a second failure stops there without another retry.
        AdMobNativeAds.Companion.loadAds(this, 1, new NativeAdsShown(adAdapter, true));
    }

    private class NativeAdsShown implements AdMobNativeAds.NativeAdViewListener {
        private final AdAdapter adAdapter;
        private final boolean fallBack;

        NativeAdsShown(AdAdapter adAdapter, boolean fallBack) {
            this.adAdapter = adAdapter;
            this.fallBack = fallBack;
        }

        @Override
        public void onViewsLoaded(ArrayList<View> views) {
            adAdapter.addViews(views);
        }

        @Override
        public void onViewLoaded(View view) {
        }

        @Override
        public void onError() {
            if (fallBack) FanNativeAds.Companion.loadAds(Home2Activity.this, 1, new NativeAdsShown(adAdapter, false));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fxView.resume();
        waterView.resume();
        // Music is resumed only if onPause paused it, so music the user stopped stays off.
        if (musicPausedByPause) {
            MusicPlayer.getInstance().resumeMusic();
        }
    }

    @Override
    protected void onPause() {
        fxView.pause();
        waterView.pause();
        // This records whether this pause stopped any music.
        musicPausedByPause = MusicPlayer.getInstance().pauseMusic();
        super.onPause();
    }

    /** Buy fish for the tank on the home screen, or let some go. */
    public void showFishDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.feed_fish)
                .setItems(new CharSequence[]{getString(R.string.buy_fish), getString(R.string.sell_fish)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is 0 for buy and 1 for sell, so FishDialog gets 1 or 2.
                                new FishDialog(Home2Activity.this, which + 1).show();
                            }
                        }).show();
    }

    public void applyWaterLevel(FishItem fish) {
        waterView.addSource(fish);
    }

    public void clearWaterEffect(FishItem fish) {
        waterView.removeSource(fish);
    }

    /** The love letter: the words kept with the love clock, written in its dialog. */
    public void openLetter() {
        new MessageDialog(this, SettingsStore.getInstance().getClockIntro(getApplicationContext())).show();
    }

    /** Saves the home screen as a picture in LOVEbox_Secret/Screenshot, then offers to share or delete it. */
    public void takeScreenshot() {
        // Nothing is drawn or saved without the storage permission.
        if (!AppUtils.checkStoragePermission(this)) return;
        View home = findViewById(R.id.homeLayout);
        // createBitmap throws on a zero width or height, so the home layout must already be
        // measured.
        Bitmap shot = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        home.draw(new Canvas(shot));
        File folder = new File(Environment.getExternalStorageDirectory(), "LOVEbox_Secret/Screenshot");
        folder.mkdirs();
        // The millisecond time in the name keeps each shot a separate file.
        String path = AppUtils.savePng(shot, new File(folder, "Screenshot_" + System.currentTimeMillis() + ".png"));
        // An empty path is taken as a failed save.
        if (path.isEmpty()) {
            AppUtils.showToast(this, getString(R.string.error_nor_try_again));
            return;
        }
        new ScreenshotDialog(this, path, loveDays()).show();
    }

    /** Records the home screen; the guide comes first until a video has been made. */
    public void startRecording() {
        if (!AppUtils.checkStoragePermission(this)) return;
        // Until the guide is marked as shown, recording waits for the guide's RESULT_OK in
        // onActivityResult.
        if (!SettingsStore.getInstance().isRecordGuideShown(getApplicationContext())) {
            startActivityForResult(new Intent(this, RecordGuideActivity.class), REQUEST_RECORD_GUIDE);
        } else {
            ScreenRecorder.getInstance().start(null, this);
        }
    }

    /** Counts the seconds down on the home screen, then records until the count is tapped. */
    public void showCountdown(final int seconds, final boolean record) {
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(String.valueOf(seconds));
        // The count repeats through postDelayed, one call a second. For example, 3 shows 3, 2 and
        // 1, and after the third second the last step runs. A value of 0 or less shows once and
        // then goes straight to the last step.
        countdownText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seconds > 1) {
                    showCountdown(seconds - 1, record);
                } else if (record) {
                    // The count becomes the stop label; tapping it calls stopRecording through the
                    // listener set in onCreate.
                    countdownText.setText(R.string.stop_recording);
                    ScreenRecorder.getInstance().startRecording();
                } else {
                    // Without recording, the count just disappears at the end.
                    countdownText.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    /** Ends the recording and opens the video to add music, save and share. */
    void stopRecording() {
        // A tap while the recorder isn't running, such as during the countdown, does nothing.
        if (!ScreenRecorder.getInstance().isRecording()) return;
        ScreenRecorder.getInstance().stopRecording(false);
        countdownText.setVisibility(View.GONE);
        startActivity(new Intent(this, VideoActivity.class)
                .putExtra("video", ScreenRecorder.getInstance().getOutputPath())
                .putExtra("total_days", loveDays()));
    }

    int loveDays() {
        return AppUtils.daysSince(SettingsStore.getInstance().getStartTimeStamp(getApplicationContext()));
    }

    /** The background music picker. */
    public void showMusicDialog() {
        new MusicBackgroundDialog(this).show();
    }

    /** The music button is bright while the background music plays. */
    public void updateMusicIcon() {
        // Dimmed to 40% while nothing plays.
        musicImage.setAlpha(MusicPlayer.getInstance().isPlaying() ? 1f : 0.4f);
    }

    /** Restarts the flying icons with the settings just saved. */
    public void restartFxAnimation() {
        // The effect is paused around applyEffect and resumed after it, so it starts again with
        // the saved settings.
        fxView.pause();
        fxView.applyEffect();
        fxView.resume();
    }

    void updateLoveDays() {
        DurationInfo loveTime = AppUtils.getElapsedTime(
                SettingsStore.getInstance().getStartTimeStamp(getApplicationContext()));
        // The love clock's count modes: 0 years and days, 1 and 3 days, 2 years, months, weeks and days
        int countMode = SettingsStore.getInstance().getClockMode(getApplicationContext());
        // Mode 3 is formatted like mode 1. A null elapsed time leaves the counter blank.
        loveDaysText.setText(loveTime == null ? "" : loveTime.formatDuration(getApplicationContext(), countMode == 3 ? 1 : countMode));
    }

    void refreshProfiles() {
        // Profiles are reloaded from storage first, so edits saved in PersonalActivity show up.
        SettingsStore.getInstance().loadBoyProfile(getApplicationContext());
        SettingsStore.getInstance().loadGirlProfile(getApplicationContext());
        showProfile(SettingsStore.getInstance().getBoyProfile(), boyImage, boyNameText);
        showProfile(SettingsStore.getInstance().getGirlProfile(), girlImage, girlNameText);
    }

    private void showProfile(PersonProfile profile, ImageView avatar, TextView name) {
        name.setText(profile.getName());
        avatar.setImageBitmap(AvatarLoader.frameBitmap(getApplicationContext(), profile.getImage(),
                profile.getBorderColor(), profile.getBorderWidth(), profile.getShape()));
    }
}
