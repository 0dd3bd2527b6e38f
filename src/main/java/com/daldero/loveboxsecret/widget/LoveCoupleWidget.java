/*
 * Builds a widget that shows both partners' avatars, the number of days together with its day or
 * days label, and a heart tinted in the accent colour. For each widget id, onUpdate calls
 * updateWidget. updateWidget readies the profile store, reads colours and profiles from
 * SettingsStore, renders the day count as a bitmap and pushes the RemoteViews. A tap opens
 * SplashActivity.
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
public class LoveCoupleWidget extends AppWidgetProvider {

    /**
     * Both profiles must be non-null after the reload, because their fields are read without
     * checks.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_love_couple);

        int avatarSize = (int) AppUtils.dpToPx(60, context);
        int loveDaysSize = (int) AppUtils.dpToPx(18, context);

        // Runs before the colour and profile reads from SettingsStore.
        RealmStore.getInstance().ensureProfile(context);

        String primaryColor = SettingsStore.getInstance().getPrimaryColor(context);
        String secondaryColor = SettingsStore.getInstance().getSecondaryColor(context);

        // Color.parseColor throws IllegalArgumentException on a malformed colour string, so the
        // widget is not updated.
        int primaryColorInt = Color.parseColor(primaryColor);
        int secondaryColorInt = Color.parseColor(secondaryColor);

        PersonProfile boyProfile = SettingsStore.getInstance().getBoyProfile();
        PersonProfile girlProfile = SettingsStore.getInstance().getGirlProfile();

        // If either cached profile is missing, both are reloaded and read again.
        if (boyProfile == null || girlProfile == null) {
            SettingsStore.getInstance().loadBoyProfile(context);
            SettingsStore.getInstance().loadGirlProfile(context);
            boyProfile = SettingsStore.getInstance().getBoyProfile();
            girlProfile = SettingsStore.getInstance().getGirlProfile();
        }

        Bitmap bmpBoy = AvatarLoader.loadAvatar(context, boyProfile.getImagePath(),  boyProfile.getBorderColor(), boyProfile.getBorderWidth(), boyProfile.getShape());
        Bitmap bmpGirl = AvatarLoader.loadAvatar(context, girlProfile.getImagePath(), girlProfile.getBorderColor(), girlProfile.getBorderWidth(), girlProfile.getShape());

        // A null avatar keeps the layout's default image.
        if (bmpBoy != null)
            views.setImageViewBitmap(R.id.maleAvatar, bmpBoy);
        if (bmpGirl != null)
            views.setImageViewBitmap(R.id.femaleAvatar, bmpGirl);

        int loveStartedTimeStamp = SettingsStore.getInstance().getStartTimeStamp(context);
        int loveDays = AppUtils.daysSince(loveStartedTimeStamp);


        views.setTextColor(R.id.tvLovedays, primaryColorInt);
        // The number and label are joined into one string: 0 and 1 take the singular label, and 5
        // takes the plural.
        String lovedays = String.valueOf(loveDays) + " " + context.getResources().getString(loveDays < 2 ? R.string.day : R.string.days);
        views.setImageViewBitmap(R.id.imgLovedays, AppUtils.createTextBitmap(context, lovedays, loveDaysSize, primaryColorInt, secondaryColorInt));

        // RemoteViews.setInt calls the heart ImageView's setColorFilter(int) with the accent
        // colour, which must parse as a valid colour.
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
            // Each id gets its own fresh RemoteViews built from the same settings.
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
