/*
 * Builds a clock-style widget with a circular ring that shows how far the current 365-day cycle
 * has run, plus the elapsed years, days and hours. RemoteViews cannot host a custom view, so
 * updateWidget draws a detached CircleProgressBar into a bitmap. It then sets that bitmap and the
 * text bitmaps on the layout. For each widget id, onUpdate calls updateWidget, and a tap on the
 * widget opens SplashActivity.
 */
package com.daldero.loveboxsecret.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.SplashActivity;
import com.daldero.loveboxsecret.view.CircleProgressBar;

import app.data.model.DurationInfo;
import app.util.AppUtils;
import app.util.RealmStore;
import app.util.SettingsStore;

/**
 * Implementation of App Widget functionality.
 */
public class LoveClockWidget extends AppWidgetProvider {

    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_love_clock);

        int headerTextSize = (int) AppUtils.dpToPx(28, context);
        int footerTextSize = (int) AppUtils.dpToPx(20, context);

        // Runs before the SettingsStore reads that follow.
        RealmStore.getInstance().ensureProfile(context);

        String primaryColor = SettingsStore.getInstance().getPrimaryColor(context);
        String secondaryColor = SettingsStore.getInstance().getSecondaryColor(context);

        int primaryColorInt = Color.parseColor(primaryColor);
        int secondaryColorInt = Color.parseColor(secondaryColor);

       Bitmap bmpClock;
       // A ring size of 300 dp, converted to pixels and used for both the bitmap and the view's
       // bounds.
       int widthClock = 300;
        int widthClockPx = (int) AppUtils.dpToPx(widthClock, context);

        int loveStartedTimeStamp = SettingsStore.getInstance().getStartTimeStamp(context);
        // getElapsedTime may return null; the ring then gets 0.1 and no year, day or hour text is
        // set.
        DurationInfo loveStarted =  AppUtils.getElapsedTime(loveStartedTimeStamp);

        int clockProgressWidth = (int) AppUtils.dpToPx(4, context);

        CircleProgressBar cp = new CircleProgressBar(context);

        // Percentage through the current cycle: total days modulo 365, divided by 365, times 100.
        // For 400 total days, 400 % 365 = 35, and 35 / 365 * 100 is about 9.59.
        float degree = loveStarted != null ? loveStarted.getTotalDays() % 365.0f / 365.0f * 100.0f : 0.1f;
        cp.configure(primaryColorInt, degree, clockProgressWidth);
        // The view is never attached to a window, so it is measured and laid out by hand before
        // draw.
        cp.measure(widthClockPx, widthClockPx);
        cp.layout(0, 0, widthClockPx, widthClockPx);

        // ARGB_8888 keeps an alpha channel, so the area around the ring stays transparent.
        bmpClock = Bitmap.createBitmap(widthClockPx, widthClockPx, Bitmap.Config.ARGB_8888);
        Canvas clockCanvas = new Canvas(bmpClock);
        cp.draw(clockCanvas);

        // Expects primaryColor in the form #RRGGBB: substring(1) drops the '#' and puts 30 in
        // front as alpha, so #FF0000 becomes #30FF0000, a faint tint.
        views.setInt(R.id.imgGlass, "setColorFilter", Color.parseColor("#30"+primaryColor.substring(1)) );

        if (loveStarted != null) {


            // Values below 2 take the singular label, so 0 and 1 read as year; the days and hours
            // below follow the same rule.
            String strGodina = String.valueOf(loveStarted.getYears()) + " " + context.getResources().getString(loveStarted.getYears() < 2 ? R.string.year : R.string.years);
            views.setImageViewBitmap(R.id.imgYears, AppUtils.createTextBitmap(context, strGodina, footerTextSize, primaryColorInt, secondaryColorInt));

            String strDana = String.valueOf(loveStarted.getDays()) + " " + context.getResources().getString(loveStarted.getDays() < 2 ? R.string.day : R.string.days);
            // The days use the 28 dp header size; the years and hours use the 20 dp footer size.
            views.setImageViewBitmap(R.id.imgDays, AppUtils.createTextBitmap(context, strDana, headerTextSize, primaryColorInt, secondaryColorInt));

            String strHours = String.valueOf(loveStarted.getHours()) + " " + context.getResources().getString(loveStarted.getHours() < 2 ? R.string.hour : R.string.hours);
            views.setImageViewBitmap(R.id.imgHours, AppUtils.createTextBitmap(context, strHours, footerTextSize, primaryColorInt, secondaryColorInt));

            views.setTextColor(R.id.tvDays, primaryColorInt);
            views.setTextColor(R.id.tvYears, primaryColorInt);
            views.setTextColor(R.id.tvHours, primaryColorInt);
        }

        // Set in both cases, so the ring shows even when loveStarted is null.
        views.setImageViewBitmap(R.id.clockImg,bmpClock);

        //set Widget click

        Intent clickIntent = new Intent(context, SplashActivity.class);
        // Request code 0 with no flags; a tap opens SplashActivity.
        PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, 0);
        views.setOnClickPendingIntent(R.id.viewWidget, clickPI);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
