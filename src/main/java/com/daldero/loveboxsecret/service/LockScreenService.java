/*
 * Shows a full-screen overlay window above the lock screen that counts the time elapsed since a
 * stored start timestamp and shows two stored profiles, a quote and animated effect views.
 * onStartCommand inflates the layout and calls initViews, which binds the views, reads the
 * settings, fills the views and posts this service to a Handler. Then it adds the window. run then
 * advances the shared DurationInfo by one second and posts itself again every 1000 ms while
 * stopped is false. updateCountdown turns that DurationInfo into text according to the clock mode
 * setting. Tapping the tap-open text, or destroying the service, calls hide, which sets stopped,
 * pauses the effect views, removes the window and stops the service.
 */
package com.daldero.loveboxsecret.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.view.BubbleImageView;
import com.daldero.loveboxsecret.view.CircleProgressBar;
import com.daldero.loveboxsecret.view.GhostFxView;
import com.daldero.loveboxsecret.view.WaterView;

import ads.AdManager;
import app.data.model.DurationInfo;
import app.data.model.PersonProfile;
import app.util.AppUtils;
import app.util.AvatarLoader;
import app.util.RealmStore;
import app.util.SettingsStore;

/**
 * Implements Runnable so that the same instance can be posted to the Handler again and again as
 * the one-second tick in run.
 */
public class LockScreenService extends Service implements Runnable {

    /**
     * Root of the inflated overlay, or null while no overlay is attached; hide returns early on
     * null, and every view field below belongs to the current root.
     */
    RelativeLayout rootLayout = null;

    /**
     * Built by initViews from the stored start timestamp, then changed in place by run each second
     * rather than computed again.
     */
    DurationInfo loveTime = null;

    GhostFxView fxView;
    /**
     * Only one of the two water views stays visible, chosen in initViews from vipEnabled.
     */
    WaterView waterView, fullWaterView;

    TextView tapOpenText, daysText, hoursText, minutesText, secondsText, yearsText,
            yourNameText, yourHoroscopeText, loverNameText, loverHoroscopeText, loveDateText, quoteText, clockIntroText;

    ImageView yourAvatarImage, loverAvatarImage, yourGenderImage, loverGenderImage, glassImage;
    CircleProgressBar progressBar;
    BubbleImageView loveInfoButton;

    /**
     * Set to true by hide; run and the pulse animation listener both check it to end their loops.
     */
    boolean stopped = false;
    /**
     * Overwritten in initViews: true only when the "vip" preference is 1 and the full water mode
     * setting is 1.
     */
    boolean vipEnabled = true;

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs the
     * service, which for a Service is the main thread; run's view updates happen there.
     */
    private final Handler handler = new Handler();

    /**
     * Fills the counter text views from loveTime in one of four layouts, picked by the clock mode
     * setting, and moves the ring progress to how far the current 365-day year has gone.
     */
    private void updateCountdown(DurationInfo loveTime) {

        if (loveTime == null) return;

        int dayCount = loveTime.getTotalDays();
        // The float remainder gives the share of the current 365-day year, e.g. 400 total days
        // gives 35 / 365 * 100, about 9.59.
        float yearProgress = loveTime.getTotalDays() % 365f / 365f * 100f;
        setProgress(yearProgress);

        String daysStr; String yearsStr = "";

        int style = SettingsStore.getInstance().getClockMode(getApplicationContext());

        switch (style) {
            // Mode 3 puts only the total day count into secondsText and blanks the other fields.
            // It returns early so the shared hour, minute and second lines at the end do not
            // overwrite secondsText.
            case 3: {
                // One day gives "1 day", more give the plural; zero falls to the else branch and
                // gives "0 day".
                if (dayCount > 0)
                    daysStr = String.valueOf(dayCount) + " " + getResources().getString(dayCount < 2 ? R.string.day : R.string.days);
                else daysStr = "0 " + getString(R.string.day);
                secondsText.setText(daysStr);
                daysText.setText(""); yearsText.setText("");

                hoursText.setText(""); minutesText.setText("");
                return;
            }
            case 1: {
                // Mode 1 shows the total day count minus one, e.g. a total of 1 becomes "0 day",
                // and leaves the years field blank.
                dayCount -= 1;
                if (dayCount > 0)
                    daysStr = String.valueOf(dayCount) + " " + getResources().getString(dayCount < 2 ? R.string.day : R.string.days);
                else daysStr = "0 " + getString(R.string.day);
                yearsStr = "";
                break;
            }
            // Mode 2 shows weeks plus the day within the week, e.g. "3 weeks 2 days", and years
            // plus months, e.g. "1 year 0 month".
            case 2: {
                String weeksStr = "0 " + getString(R.string.week);

                int weeks = loveTime.getWeeks();
                if (weeks > 0) {
                    weeksStr = String.valueOf(loveTime.getWeeks()) + " " + getResources().getString(loveTime.getWeeks() >= 2 ? R.string.weeks : R.string.week);
                }
                daysStr = weeksStr;

                // From here dayCount holds the day within the current week (0 to 6), not the
                // total.
                dayCount = loveTime.getDayOfWeek();
                // weeksStr is never empty here, so a single space always separates the week part
                // from the day part.
                if (dayCount > 0) {
                    daysStr += (weeksStr.isEmpty() ? "" : " ") + String.valueOf(loveTime.getDayOfWeek()) + " " + getResources().getString(dayCount < 2 ? R.string.day : R.string.days);
                } else daysStr += " 0 " + getString(R.string.day);

                // In this mode yearsStr starts with the year part, and the month part is appended
                // after it.
                int years = loveTime.getYears();
                if(years > 0) {
                    yearsStr = String.valueOf(years) + " " + getResources().getString(years< 2 ? R.string.year : R.string.years);
                } else yearsStr = "0 " + getString(R.string.year);

                int months = loveTime.getMonths();
                if (months > 0) {
                    yearsStr += (yearsStr.isEmpty() ? "" : " ") + String.valueOf(loveTime.getMonths()) + " " + getResources().getString(months >= 2 ? R.string.months : R.string.month);
                } else yearsStr += " 0 " + getString(R.string.month);
                break;
            }
            // The default mode shows the days within the current year and the whole years, e.g.
            // "12 days" and "2 years".
            default: {
                int days = loveTime.getDays();
                if (days > 0)
                    daysStr = String.valueOf(days) + " " + getResources().getString(days < 2 ? R.string.day : R.string.days);
                else daysStr = "0 " + getString(R.string.day);

                int years = loveTime.getYears();
                if (years > 0)
                    yearsStr = String.valueOf(years) + " " + getResources().getString(years < 2 ? R.string.year : R.string.years);
                else yearsStr = "0 " + getString(R.string.year);
            }
        }

        // Reached by every mode except 3, which returned earlier.
        daysText.setText(daysStr);
        yearsText.setText(yearsStr);

        // The hour and minute words are singular below 2, so 0 and 1 both read as singular;
        // seconds only get an "s" suffix.
        hoursText.setText(String.valueOf(loveTime.getHours()) + " " + getResources().getString(loveTime.getHours() < 2 ? R.string.hour : R.string.hours));
        secondsText.setText(String.valueOf(loveTime.getSeconds()) + "s");
        minutesText.setText(String.valueOf(loveTime.getMinutes()) + " " + getResources().getString(loveTime.getMinutes() < 2 ? R.string.minute : R.string.minutes));
    }

    /**
     * Clamps to 0.1 so that day 0, or any exact multiple of 365 days, still shows a sliver on the
     * ring instead of an empty one.
     */
    private void setProgress(float yearProgress) {
        if (yearProgress < 0.1f) yearProgress = 0.1f;
        progressBar.setProgressWithAnimation(yearProgress);
    }

    /**
     * Fills both profile blocks, the start date and the quote. A profile that is not yet in memory
     * is loaded from the store first, and the code after that expects the load to produce a
     * non-null profile.
     */
    private void refreshInfo() {
        PersonProfile p1 = SettingsStore.getInstance().getBoyProfile();
        if (p1 == null) {
            SettingsStore.getInstance().loadBoyProfile(getApplicationContext());
            p1 = SettingsStore.getInstance().getBoyProfile();
        }
        yourNameText.setText(p1.getName());

        yourHoroscopeText.setText(p1.getHoroscope(getApplicationContext()));
        yourAvatarImage.setImageBitmap(AvatarLoader.loadAvatar(getApplicationContext(), p1.getImagePath(), p1.getBorderColor(), p1.getBorderWidth(),
                p1.getShape()));
        yourGenderImage.setImageBitmap(p1.getGenderIcon());

        PersonProfile p2 = SettingsStore.getInstance().getGirlProfile();
        if (p2 == null) {
            SettingsStore.getInstance().loadGirlProfile(getApplicationContext());
            p2 = SettingsStore.getInstance().getGirlProfile();
        }
        loverNameText.setText(p2.getName());

        loverHoroscopeText.setText(p2.getHoroscope(getApplicationContext()));
        loverAvatarImage.setImageBitmap(AvatarLoader.loadAvatar(getApplicationContext(), p2.getImagePath(), p2.getBorderColor(), p2.getBorderWidth(),
                p2.getShape()));
        loverGenderImage.setImageBitmap(p2.getGenderIcon());

        // stored in seconds, formatted from milliseconds
        long loveDateMillis = SettingsStore.getInstance().getStartTimeStamp(getApplicationContext()) * 1000L;
        loveDateText.setText(AppUtils.formatDate(loveDateMillis));

        // The quote uses the same flag as the clock intro in updateClockIntro, so both are shown
        // or hidden together.
        if (SettingsStore.getInstance().isClockIntroShown(getApplicationContext())) {
            quoteText.setVisibility(View.VISIBLE);
            quoteText.setText(SettingsStore.getInstance().getQuote(getApplicationContext()));

        } else quoteText.setVisibility(View.GONE);
    }

    /**
     * Must run after rootLayout is inflated and before it is added to the window, since every bind
     * and style step reads from rootLayout.
     */
    public void initViews() {
        // initViews reads SettingsStore.settings further down, for the full water mode, so this
        // makes sure it is filled first.
        if (SettingsStore.settings == null) {
            RealmStore.getInstance().ensureProfile(getApplicationContext());
        }

        ImageView bgImage = rootLayout.findViewById(R.id.imgBg);

        fxView = rootLayout.findViewById(R.id.fxView);

        waterView = rootLayout.findViewById(R.id.waterView);
        fullWaterView = rootLayout.findViewById(R.id.waterViewFull);

        tapOpenText = rootLayout.findViewById(R.id.tvTapOpen);
        // The tap both closes the overlay and, for non-vip users, may trigger an ad first.
        tapOpenText.setOnClickListener(v -> {
            boolean proMode = SettingsStore.getPrefInt(getApplicationContext(), "vip") == 1;
            if (!proMode) {
                // show an ad at most once every 10 hours
                int lastPopup = SettingsStore.getPrefInt(getApplicationContext(), "lockscreen_ads");
                // Times are kept as whole seconds in an int preference; 600 * 60 = 36000 s, so an
                // ad last shown at t=1000 allows the next one from t=37000.
                int nowTime = (int) (System.currentTimeMillis() / 1000);
                if (nowTime - lastPopup >= 600 * 60) {
                    AdManager.getInstance().showOnLoad();
                    SettingsStore.putInt(getApplicationContext(), "lockscreen_ads", nowTime);
                }
            }
            // Runs whether or not an ad was shown.
            hide();
        });

        daysText = rootLayout.findViewById(R.id.tvDays);
        hoursText = rootLayout.findViewById(R.id.tvHours);
        minutesText = rootLayout.findViewById(R.id.tvMinutes);
        secondsText = rootLayout.findViewById(R.id.tvSecond);
        yearsText = rootLayout.findViewById(R.id.tvYears);

        yourNameText = rootLayout.findViewById(R.id.tvYourName);
        yourHoroscopeText = rootLayout.findViewById(R.id.tvYourHoroScope);

        loverNameText = rootLayout.findViewById(R.id.tvLoverName);
        loverHoroscopeText = rootLayout.findViewById(R.id.tvLoverHoroScope);

        loveDateText = rootLayout.findViewById(R.id.tvLoveDate);
        quoteText = rootLayout.findViewById(R.id.tvQuote);

        clockIntroText = rootLayout.findViewById(R.id.tvClockIntro);

        yourAvatarImage = rootLayout.findViewById(R.id.imgYourAvatar);
        loverAvatarImage = rootLayout.findViewById(R.id.imgLoverAvatar);

        yourGenderImage = rootLayout.findViewById(R.id.imgYourGender);
        loverGenderImage = rootLayout.findViewById(R.id.imgLoverGender);
        glassImage = rootLayout.findViewById(R.id.imgGlass);

        progressBar = rootLayout.findViewById(R.id.love_progressBar);

        loveInfoButton = rootLayout.findViewById(R.id.btnLoveInfo);

        fxView.initRenderer();

        waterView.initWave();
        fullWaterView.initWave();

        // Elapsed time from the stored start timestamp up to now; run advances it from here.
        loveTime = AppUtils.getElapsedTime(SettingsStore.getInstance().getStartTimeStamp(getApplicationContext()));
        String secondaryColor = SettingsStore.getInstance().getSecondaryColor(getApplicationContext());
        String primaryColor = SettingsStore.getInstance().getPrimaryColor(getApplicationContext());
        String accentColor = SettingsStore.getInstance().getAccentColor(getApplicationContext());
        int textShadowWidth = SettingsStore.getInstance().getTextShadowWidth(getApplicationContext());
        Bitmap bgImageBitmap = SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext());

        // The text has to be set before the styling calls, and all of them need the views bound
        // above.
        bgImage.setImageBitmap(bgImageBitmap);
        updateCountdown(loveTime);
        applyTypeface();
        refreshInfo();
        applyShadow(secondaryColor, textShadowWidth);
        applyTextColor(primaryColor);
        applyHeartColor(accentColor);
        updateClockIntro();

        startPulseAnimation();

        // Read again here rather than reused from the click listener, which reads it only when
        // tapped.
        boolean proMode = SettingsStore.getPrefInt(getApplicationContext(), "vip") == 1;
        vipEnabled = proMode
                && SettingsStore.settings.getFullWaterMode() == 1;

        // The hidden water view is also paused so that it does not keep animating while out of
        // sight.
        if (vipEnabled) {
            waterView.setVisibility(View.GONE);
            waterView.pause();
        } else {
            fullWaterView.setVisibility(View.GONE);
            fullWaterView.pause();
        }

        waterView.initWave();
        fullWaterView.initWave();

        int playFor = 30;
        fullWaterView.setWidthMode(true, playFor);

        // The first tick runs as soon as the main thread is free, so the counter gains one second
        // right away and then one more every 1000 ms.
        handler.post(this);
    }

    /**
     * Can be called more than once: clearing rootLayout makes any later call, such as the one from
     * onDestroy after stopSelf, return at the first check.
     */
    public void hide() {
        if (rootLayout == null) return;

        // Stops both the run loop and the pulse animation loop on their next check.
        stopped = true;
        fxView.stopRendering();

        waterView.pause();
        fullWaterView.pause();

        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(rootLayout);
        // Must be cleared after removeView so that a later hide or restart does not remove the
        // same view twice.
        rootLayout = null;
        stopSelf();
    }

    /**
     * Expects a "#RRGGBB" string: Color.parseColor throws IllegalArgumentException on a malformed
     * value, and that exception escapes initViews and onStartCommand.
     */
    public void applyTextColor(String color) {
        int colorInt = Color.parseColor(color);

        quoteText.setTextColor(colorInt);
        loveDateText.setTextColor(colorInt);
        secondsText.setTextColor(colorInt);
        minutesText.setTextColor(colorInt);
        daysText.setTextColor(colorInt);
        yearsText.setTextColor(colorInt);
        hoursText.setTextColor(colorInt);

        yourNameText.setTextColor(colorInt);
        yourHoroscopeText.setTextColor(colorInt);

        loverNameText.setTextColor(colorInt);
        loverHoroscopeText.setTextColor(colorInt);

        clockIntroText.setTextColor(colorInt);

        tapOpenText.setTextColor(colorInt);

        // Keeps the RGB part and sets alpha to 0x30, e.g. "#FF0000" becomes "#30FF0000"; an input
        // that already has an alpha part would make ten hex digits, which parseColor rejects.
        glassImage.setColorFilter(Color.parseColor("#30" + color.substring(1)));

        progressBar.setColor(colorInt);

    }

    /**
     * Tints the heart button and then calls releaseRenderer on the effect view.
     */
    public void applyHeartColor(String color) {
        int colorInt = Color.parseColor(color);
        loveInfoButton.setColorFilter(colorInt);
        fxView.releaseRenderer();
    }

    /**
     * Shows the stored clock intro text, or the default string resource when the stored text is
     * empty, and hides the field when the intro flag is off.
     */
    public void updateClockIntro() {
        if (SettingsStore.getInstance().isClockIntroShown(getApplicationContext())) {
            String moment = SettingsStore.getInstance().getClockIntro(getApplicationContext());
            if (moment.isEmpty()) {
                moment = getString(R.string.clock_intro);
            }
            clockIntroText.setVisibility(View.VISIBLE);
            clockIntroText.setText(moment);
        } else {
            clockIntroText.setVisibility(View.GONE);
        }
    }

    /**
     * Draws a centred glow of the given radius behind every text view; the tap-open text gets
     * twice the radius, e.g. 4 becomes 8.
     */
    public void applyShadow(String color, int radius) {
        int colorInt = Color.parseColor(color);

        quoteText.setShadowLayer(radius, 0, 0, colorInt);
        loveDateText.setShadowLayer(radius, 0, 0, colorInt);
        secondsText.setShadowLayer(radius, 0, 0, colorInt);
        minutesText.setShadowLayer(radius, 0, 0, colorInt);

        daysText.setShadowLayer(radius, 0, 0, colorInt);
        yearsText.setShadowLayer(radius, 0, 0, colorInt);
        hoursText.setShadowLayer(radius, 0, 0, colorInt);

        yourNameText.setShadowLayer(radius, 0, 0, colorInt);
        yourHoroscopeText.setShadowLayer(radius, 0, 0, colorInt);

        loverNameText.setShadowLayer(radius, 0, 0, colorInt);
        loverHoroscopeText.setShadowLayer(radius, 0, 0, colorInt);

        clockIntroText.setShadowLayer(radius, 0, 0, colorInt);
        tapOpenText.setShadowLayer(radius * 2, 0, 0, colorInt);
    }

    /**
     * Applies the one typeface loaded from settings to every text view, so they always match.
     */
    public void applyTypeface() {
        Typeface typeFace = SettingsStore.getInstance().loadTypeface(getApplicationContext());
        daysText.setTypeface(typeFace);
        hoursText.setTypeface(typeFace);
        secondsText.setTypeface(typeFace);
        yearsText.setTypeface(typeFace);
        minutesText.setTypeface(typeFace);

        yourNameText.setTypeface(typeFace);
        yourHoroscopeText.setTypeface(typeFace);

        loverNameText.setTypeface(typeFace);
        loverHoroscopeText.setTypeface(typeFace);

        loveDateText.setTypeface(typeFace);
        quoteText.setTypeface(typeFace);

        clockIntroText.setTypeface(typeFace);

        tapOpenText.setTypeface(typeFace);
    }

    /**
     * Pulse cycle: 400 ms up to 1.3x scale and full alpha, then a down phase from 1.2x scale and
     * alpha 1 to 1.0x and 0.6 over 600 ms.
     */
    void startPulseAnimation() {
        final ObjectAnimator pulseUpX = ObjectAnimator.ofFloat(tapOpenText, "scaleX", 1.0f, 1.3f);
        pulseUpX.setDuration(400);
        final ObjectAnimator pulseUpY = ObjectAnimator.ofFloat(tapOpenText, "scaleY", 1.0f, 1.3f);
        pulseUpY.setDuration(400);

        final ObjectAnimator pulseDownX = ObjectAnimator.ofFloat(tapOpenText, "scaleX", 1.2f, 1.0f);
        pulseDownX.setDuration(600);
        final ObjectAnimator pulseDownY = ObjectAnimator.ofFloat(tapOpenText, "scaleY", 1.2f, 1.0f);
        pulseDownY.setDuration(600);

        final ObjectAnimator pulseUpA = ObjectAnimator.ofFloat(tapOpenText, "alpha", 0.6f, 1f);
        pulseUpA.setDuration(400);

        final ObjectAnimator pulseDownA = ObjectAnimator.ofFloat(tapOpenText, "alpha", 1f, 0.6f);
        pulseDownA.setDuration(600);

        AnimatorSet animSetLoop = new AnimatorSet();
        animSetLoop.play(pulseUpX).with(pulseUpY).with(pulseUpA);
        // The down phase waits for pulseUpX to end and for 1000 ms from the start of the set, so
        // it runs from about 1000 ms to 1600 ms.
        animSetLoop.play(pulseDownX).with(pulseDownY).with(pulseDownA).after(pulseUpX).after(1000);

        // Starting the set again when it ends makes the pulse loop until hide sets stopped.
        animSetLoop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!stopped) animation.start();
            }
        });

        // The bounce interpolator applies to every child animator in the set.
        animSetLoop.setInterpolator(new BounceInterpolator());
        animSetLoop.start();

    }

    /**
     * Only started, never bound, so no binder is returned.
     */
    @Override public IBinder onBind(Intent i) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this instance with ServiceController until onDestroy clears it.
        ServiceController.getInstance().setLockScreenService(this);
    }

    @Override
    public void onDestroy() {
        // Removes the overlay if it is still attached before unregistering; if hide has already
        // run, this call returns at once.
        hide();
        ServiceController.getInstance().setLockScreenService(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Window type for versions before O; from O on, apps may only use TYPE_APPLICATION_OVERLAY
        // for such windows, which the check below picks.
        int layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        AdManager.getInstance().showOnStart(LockScreenService.this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Full-screen translucent window that shows over the keyguard and turns the screen on; it
        // is not focusable and not touch modal, so key input is not routed to it and touches
        // outside it pass through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,
                0, 0, layoutFlag,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // A new start replaces the overlay that is up.
        if (rootLayout != null) manager.removeView(rootLayout);
        // Each start inflates a fresh layout, so every view field is bound again by initViews.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.lockscreen_layout, null);
        initViews();

        manager.addView(rootLayout, params);
        // Resumed only after the window is attached.
        fxView.resume();

        // The width is known only after the first layout pass; the listener then removes itself so
        // it runs once. Before JELLY_BEAN the remove method does not exist, so there it stays and
        // runs on every layout.
        waterView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            waterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        waterView.setWidthRegion(waterView.getWidth());
                    }
                });
        // Same as above, but the full water view needs both width and height for its wave bounds.
        fullWaterView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            fullWaterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        fullWaterView.setWaveBounds(fullWaterView.getWidth(), fullWaterView.getHeight());
                    }
                });

        Log.e("LOCKSCREEN", "ON");
        // START_STICKY lets the system recreate the service after it is killed; it may then call
        // onStartCommand with a null intent, which this method does not read.
        return START_STICKY;
    }

    // advances the elapsed time by one second and redraws, once per second
    @Override
    public void run() {
        // A tick that is still queued after hide ends here without changing anything.
        if (stopped) return;
        int years = loveTime.getYears();
        int days = loveTime.getDays();
        int totalDays = loveTime.getTotalDays();
        int dayOfWeek = loveTime.getDayOfWeek();
        int weeks = loveTime.getWeeks();
        int hours = loveTime.getHours();
        int minutes = loveTime.getMinutes();
        // Carries one second up through minutes, hours and days, e.g. 23:59:59 becomes 0:00:00 and
        // adds one to totalDays.
        int seconds = loveTime.getSeconds() + 1;

        if (seconds >= 60) {
            seconds = 0;
            minutes++;

            if (minutes >= 60) {
                minutes = 0;
                hours++;

                if (hours >= 24) {
                    hours = 0;
                    totalDays += 1;

                    // The day within the week wraps from 6 to 0 and adds a week.
                    if (dayOfWeek + 1 >= 7) {
                        dayOfWeek = 0;
                        weeks += 1;
                    } else {
                        dayOfWeek += 1;
                    }

                    // The day within the year wraps from 364 to 0 and adds a year, so each year
                    // here counts as 365 days.
                    if (days + 1 >= 365) {
                        days = 0;
                        years += 1;
                    } else {
                        days += 1;
                    }
                }
            }
        }

        // Written back into the same DurationInfo that updateCountdown and the next tick read.
        loveTime.setSeconds(seconds);
        loveTime.setMinutes(minutes);
        loveTime.setHours(hours);
        loveTime.setDays(days);

        loveTime.setYears(years);

        loveTime.setTotalDays(totalDays);
        loveTime.setDayOfWeek(dayOfWeek);
        loveTime.setWeeks(weeks);

        if (!stopped) {
            updateCountdown(loveTime);
        }
        // Clears any queued copy so that only one tick stays pending, even if this runnable was
        // posted twice, e.g. by initViews on a restart.
        handler.removeCallbacks(this);

        if (!stopped) {
            // Next tick in 1000 ms; the loop ends when stopped is set.
            handler.postDelayed(this, 1000);
        }
    }
}
