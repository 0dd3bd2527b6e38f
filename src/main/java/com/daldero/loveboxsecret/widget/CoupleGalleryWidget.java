/*
 * Builds a home-screen widget that shows both partners' avatars, the day count and start date, and
 * a random picture from a gallery folder as its background. For each widget id, onUpdate calls
 * updateWidget. updateWidget first readies the profile store, then reads colours and profiles from
 * SettingsStore. It renders each text as a two-colour bitmap through AppUtils.createTextBitmap,
 * picks the background with collectImages, and pushes one RemoteViews to AppWidgetManager. A tap
 * on the widget opens SplashActivity.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implementation of App Widget functionality.
 */
public class CoupleGalleryWidget extends AppWidgetProvider {

    /**
     * Builds a fresh RemoteViews on each call, and updateAppWidget replaces the widget's previous
     * views with it.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_couple_gallery);

        int avatarSize = (int) AppUtils.dpToPx(60, context);
        int loveDaysSize = (int) AppUtils.dpToPx(22, context);
        int loveTextSize = (int) AppUtils.dpToPx(14, context);

        // Runs before the SettingsStore reads below, which depend on the stored profile.
        RealmStore.getInstance().ensureProfile(context);

        String primaryColor = SettingsStore.getInstance().getPrimaryColor(context);
        String secondaryColor = SettingsStore.getInstance().getSecondaryColor(context);

        // Color.parseColor throws IllegalArgumentException on a malformed setting, which ends this
        // update before updateAppWidget is reached.
        int primaryColorInt = Color.parseColor(primaryColor);
        int secondaryColorInt = Color.parseColor(secondaryColor);

        PersonProfile boyProfile = SettingsStore.getInstance().getBoyProfile();
        PersonProfile girlProfile = SettingsStore.getInstance().getGirlProfile();

        // If either cached profile is missing, both are reloaded and read again; the lines below
        // read their fields without null checks.
        if (boyProfile == null || girlProfile == null) {
            SettingsStore.getInstance().loadBoyProfile(context);
            SettingsStore.getInstance().loadGirlProfile(context);
            boyProfile = SettingsStore.getInstance().getBoyProfile();
            girlProfile = SettingsStore.getInstance().getGirlProfile();
        }

        Bitmap bmpBoy = AvatarLoader.loadAvatar(context, boyProfile.getImagePath(),  boyProfile.getBorderColor(), boyProfile.getBorderWidth(), boyProfile.getShape());
        Bitmap bmpGirl = AvatarLoader.loadAvatar(context, girlProfile.getImagePath(), girlProfile.getBorderColor(), girlProfile.getBorderWidth(), girlProfile.getShape());

        // A null avatar leaves the layout's default image in that slot.
        if (bmpBoy != null)
            views.setImageViewBitmap(R.id.maleAvatar, bmpBoy);
        if (bmpGirl != null)
            views.setImageViewBitmap(R.id.femaleAvatar, bmpGirl);

        int loveStartedTimeStamp = SettingsStore.getInstance().getStartTimeStamp(context);

        int loveDays = AppUtils.daysSince(loveStartedTimeStamp);
        // The start time is in seconds: daysSince takes it as it is, while formatDate gets it
        // multiplied by 1000L. That multiplication is done in long, because a start time such as
        // 1,700,000,000 seconds times 1000 would overflow an int.
        String loveStartedDate = AppUtils.formatDate(loveStartedTimeStamp * 1000L);

        String loveDaysStr = String.valueOf(loveDays);
        // The number and the date are drawn as bitmaps in the primary and secondary colours
        // instead of being set as text.
        views.setImageViewBitmap(R.id.imgLovedays, AppUtils.createTextBitmap(context, loveDaysStr, loveDaysSize, primaryColorInt, secondaryColorInt));
        views.setImageViewBitmap(R.id.imgLovedate, AppUtils.createTextBitmap(context, loveStartedDate, loveDaysSize, primaryColorInt, secondaryColorInt));

        views.setImageViewBitmap(R.id.imgInLove, AppUtils.createTextBitmap(context, context.getResources().getString(R.string.inlove).toUpperCase(), loveTextSize, primaryColorInt, secondaryColorInt));
        views.setImageViewBitmap(R.id.imgLoveStarted, AppUtils.createTextBitmap(context, context.getResources().getString(R.string.lovestarted).toUpperCase(), loveTextSize, primaryColorInt, secondaryColorInt));
        // Both 0 and 1 take the singular label; 2 and above take the plural.
        views.setImageViewBitmap(R.id.imgDay, AppUtils.createTextBitmap(context,
                context.getResources().getString(loveDays < 2 ? R.string.day : R.string.days),
                loveTextSize, primaryColorInt, secondaryColorInt));

        // These TextViews are only recoloured, and their text is left as the layout defines it.
        views.setTextColor(R.id.tvLovedays, primaryColorInt);
        views.setTextColor(R.id.tvLovedate, primaryColorInt);
        views.setTextColor(R.id.tvInlove, primaryColorInt);
        views.setTextColor(R.id.tvLoveStarted, primaryColorInt);
        views.setTextColor(R.id.tvDay, primaryColorInt);

        // random image from the gallery folder as background
        String pathGallery = SettingsStore.getInstance().getGalleryWidgetPath(context);
        File galleryDir = new File(pathGallery);
        Bitmap bitmap = null;

        // An empty path or a missing folder falls back to the bundled background, and so does a
        // folder with no matching images or a chosen file that no longer exists.
        if (!pathGallery.isEmpty() && galleryDir.exists()) {
            List<String> listPath = collectImages(galleryDir);
            if (listPath.size() != 0) {
                // nextInt(size) picks an index from 0 to size - 1; the size check above keeps the
                // code from calling nextInt(0), which throws.
                int item = new Random().nextInt(listPath.size());
                String path = listPath.get(item);
                File img = new File(path);
                if (img.exists()) {
                    bitmap = AppUtils.loadScaledBitmap(context,img.getAbsolutePath(), 400, 400);
                    views.setImageViewBitmap(R.id.imgBg, bitmap);
                } else {
                    views.setImageViewResource(R.id.imgBg, R.mipmap.bg_head);
                }
            } else {
                views.setImageViewResource(R.id.imgBg, R.mipmap.bg_head);
            }
        } else {
            views.setImageViewResource(R.id.imgBg, R.mipmap.bg_head);
        }

        //set Widget click
        Intent clickIntent = new Intent(context, SplashActivity.class);
        // Request code 0 with no flags; a tap on any instance opens SplashActivity.
        PendingIntent clickPI = PendingIntent.getActivity(context, 0, clickIntent, 0);
        views.setOnClickPendingIntent(R.id.viewWidget, clickPI);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Walks dir recursively and collects the absolute paths of files that end in .png, .jpg or
     * .jpeg. The match is case-sensitive, so a file ending in .PNG is left out. Returns null for a
     * missing dir and an empty list when listFiles gives null; the recursion skips null results.
     */
    private static List<String> collectImages(File dir) {
        if (!dir.exists())
            return null;

        // listFiles returns null when the path is not a directory or an I/O error occurs.
        File[] files = dir.listFiles();
        List<String> paths = new ArrayList<String>();
        if (files == null)
            return paths;

        for (File f : files) {
            if (f.isDirectory()) {
                List<String> relativePaths = collectImages(f);
                if (relativePaths != null) {
                    paths.addAll(relativePaths);
                }
            } else {
                String filePath = f.getAbsoluteFile().toString();
                if (filePath.endsWith(".png") || filePath.endsWith(".jpg") || filePath.endsWith(".jpeg")) {
                    paths.add(filePath);
                }
            }
        }

        return paths;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id gets its own fresh RemoteViews, so all instances show the same data but each
            // may get a different random background.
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
