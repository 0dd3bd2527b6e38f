/*
 * Builds a widget that shows both partners' avatars, names, zodiac signs and gender icons, the
 * number of days together, and a heart tinted in the accent colour. For each widget id, onUpdate
 * calls updateWidget. updateWidget readies the profile store, reads colours and both profiles, and
 * renders each text as a bitmap through AppUtils.createTextBitmap in the primary and secondary
 * colours. It empties the matching TextViews, so the text these slots show comes from the bitmaps.
 * A tap opens SplashActivity.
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
public class CoupleHoroWidget extends AppWidgetProvider {

    /**
     * Both profiles must be non-null after the reload below, because their fields are read without
     * checks.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_couple_horo);
        int nameTextSize = (int) AppUtils.dpToPx(22, context);
        int loveDaysSize = (int) AppUtils.dpToPx(18, context);
        int loveTextSize = (int) AppUtils.dpToPx(18, context);

        // Runs before the SettingsStore reads that follow.
        RealmStore.getInstance().ensureProfile(context);
        String primaryColor = SettingsStore.getInstance().getPrimaryColor(context);
        String secondaryColor = SettingsStore.getInstance().getSecondaryColor(context);

        // Color.parseColor throws IllegalArgumentException on a malformed colour string, and the
        // widget is then not updated.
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

        int loveStartedTimeStamp = SettingsStore.getInstance().getStartTimeStamp(context);
        // The day count is rendered on its own, with no day or days label.
        int loveDays = AppUtils.daysSince(loveStartedTimeStamp);

        int avatarSize = (int) AppUtils.dpToPx(68, context);

        // Accent colour string for the heart tint, parsed further down.
        String heatColor = SettingsStore.getInstance().getAccentColor(context);


        Bitmap bmpBoy = AvatarLoader.loadAvatar(context, boyProfile.getImagePath(),  boyProfile.getBorderColor(), boyProfile.getBorderWidth(), boyProfile.getShape());
        Bitmap bmpGirl = AvatarLoader.loadAvatar(context, girlProfile.getImagePath(), girlProfile.getBorderColor(), girlProfile.getBorderWidth(), girlProfile.getShape());

        // A null avatar keeps the layout's default image.
        if (bmpBoy != null)
            views.setImageViewBitmap(R.id.maleAvatar, bmpBoy);
        if (bmpGirl != null)
            views.setImageViewBitmap(R.id.femaleAvatar, bmpGirl);

        // These views are emptied here; their slots get their text from the bitmaps set next.
        views.setTextViewText(R.id.tvMaleName, "");
        views.setTextViewText(R.id.tvFemaleName, "");
        views.setTextViewText(R.id.tvLovedays, "");
        views.setTextViewText(R.id.tvMaleHoro, "");
        views.setTextViewText(R.id.tvFemaleHoro, "");

        views.setImageViewBitmap(R.id.imgMaleName, AppUtils.createTextBitmap(context, boyProfile.getName(), nameTextSize, primaryColorInt, secondaryColorInt));
        views.setImageViewBitmap(R.id.imgFeMaleName, AppUtils.createTextBitmap(context, girlProfile.getName(), nameTextSize, primaryColorInt, secondaryColorInt));

        views.setImageViewBitmap(R.id.imgLovedays, AppUtils.createTextBitmap(context, String.valueOf(loveDays), loveDaysSize, primaryColorInt, secondaryColorInt));

        // getZodiacSign turns each partner's date of birth into a sign string, which is then
        // rendered at the 18 dp size.
        views.setImageViewBitmap(R.id.imgMaleHoro, AppUtils.createTextBitmap(context, AppUtils.getZodiacSign(context, boyProfile.getDob()), loveTextSize, primaryColorInt, secondaryColorInt));

        views.setImageViewBitmap(R.id.imgFemaleHoro, AppUtils.createTextBitmap(context, AppUtils.getZodiacSign(context, girlProfile.getDob()), loveTextSize, primaryColorInt, secondaryColorInt));

        // The gender icons come straight from each profile as bitmaps.
        views.setImageViewBitmap(R.id.maleGender, boyProfile.getGenderIcon());
        views.setImageViewBitmap(R.id.femaleGender, girlProfile.getGenderIcon());


        views.setTextColor(R.id.tvMaleName, primaryColorInt);
        views.setTextColor(R.id.tvFemaleName, primaryColorInt);
        views.setTextColor(R.id.tvLovedays, primaryColorInt);
        views.setTextColor(R.id.tvMaleHoro, primaryColorInt);
        views.setTextColor(R.id.tvFemaleHoro, primaryColorInt);

        // RemoteViews.setInt calls the heart ImageView's setColorFilter(int) with the parsed
        // accent colour.
        views.setInt(R.id.heart, "setColorFilter", Color.parseColor(heatColor));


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
