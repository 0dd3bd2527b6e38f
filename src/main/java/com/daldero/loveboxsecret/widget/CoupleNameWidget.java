/*
 * Builds a widget that shows both partners' avatars and names, the number of days together, and a
 * heart tinted in the accent colour. For each widget id, onUpdate calls updateWidget. Here the
 * colours are read before the RemoteViews is created, which changes nothing, since no view is
 * pushed until updateAppWidget at the end. The names and the day count are rendered as bitmaps
 * through AppUtils.createTextBitmap, and their TextViews are emptied. A tap opens SplashActivity.
 */
package com.daldero.loveboxsecret.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.activity.SplashActivity;

import app.data.model.PersonProfile;
import app.util.AppUtils;
import app.util.AvatarLoader;
import app.util.RealmStore;
import app.util.SettingsStore;

/**
 * Implementation of App Widget functionality.
 */
public class CoupleNameWidget extends AppWidgetProvider {

    /**
     * Reads both profiles' fields without null checks after the reload, so both must load.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        int avatarSize = (int) AppUtils.dpToPx(60, context);
        int nameTextSize = (int) AppUtils.dpToPx(20, context);
        int loveDaysSize = (int) AppUtils.dpToPx(18, context);

        // Runs before the colour and profile reads from SettingsStore.
        RealmStore.getInstance().ensureProfile(context);

        String primaryColor = SettingsStore.getInstance().getPrimaryColor(context);
        String secondaryColor = SettingsStore.getInstance().getSecondaryColor(context);
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        int primaryColorInt = Color.parseColor(primaryColor);
        int secondaryColorInt = Color.parseColor(secondaryColor);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_couple_name);

        PersonProfile boyProfile = SettingsStore.getInstance().getBoyProfile();
        PersonProfile girlProfile = SettingsStore.getInstance().getGirlProfile();

        // If either cached profile is missing, both are reloaded and read again.
        if (boyProfile == null || girlProfile == null) {
            SettingsStore.getInstance().loadBoyProfile(context);
            SettingsStore.getInstance().loadGirlProfile(context);
            boyProfile = SettingsStore.getInstance().getBoyProfile();
            girlProfile = SettingsStore.getInstance().getGirlProfile();
        }

        //render to bitmap
        Bitmap bmpBoy = AvatarLoader.loadAvatar(context, boyProfile.getImagePath(),  boyProfile.getBorderColor(), boyProfile.getBorderWidth(), boyProfile.getShape());
        Bitmap bmpGirl = AvatarLoader.loadAvatar(context, girlProfile.getImagePath(), girlProfile.getBorderColor(), girlProfile.getBorderWidth(), girlProfile.getShape());

        // A null avatar keeps the layout's default image.
        if (bmpBoy != null)
            views.setImageViewBitmap(R.id.maleAvatar, bmpBoy);
        if (bmpGirl != null)
            views.setImageViewBitmap(R.id.femaleAvatar, bmpGirl);

        int loveStartedTimeStamp = SettingsStore.getInstance().getStartTimeStamp(context);
        // Shown as a bare number, with no day or days label.
        int loveDays = AppUtils.daysSince(loveStartedTimeStamp);


        // Emptied so that the bitmaps set below are what carry these texts.
        views.setTextViewText(R.id.tvLovedays, "");
        views.setTextViewText(R.id.tvMaleName, "");
        views.setTextViewText(R.id.tvFemaleName, "");
        // Each name becomes a bitmap at 20 dp converted to pixels, drawn with the primary and
        // secondary colours.
        views.setImageViewBitmap(R.id.imgMaleName, AppUtils.createTextBitmap(context, boyProfile.getName(), nameTextSize, primaryColorInt, secondaryColorInt));
        views.setImageViewBitmap(R.id.imgFeMaleName, AppUtils.createTextBitmap(context, girlProfile.getName(), nameTextSize, primaryColorInt, secondaryColorInt));
        views.setImageViewBitmap(R.id.imgLovedays, AppUtils.createTextBitmap(context, String.valueOf(loveDays), loveDaysSize, primaryColorInt, secondaryColorInt));

        views.setTextColor(R.id.tvLovedays, primaryColorInt);
        views.setTextColor(R.id.tvMaleName, primaryColorInt);
        views.setTextColor(R.id.tvFemaleName, primaryColorInt);

        // The accent colour is parsed inline; a malformed value throws before updateAppWidget is
        // reached, so the widget is not updated.
        views.setInt(R.id.heart, "setColorFilter", Color.parseColor(SettingsStore.getInstance().getAccentColor(context)));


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
