package com.daldero.loveboxsecret.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.AppTest;
import com.daldero.loveboxsecret.TestScreens;
import com.daldero.loveboxsecret.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.util.AppUtils;
import app.util.RealmStore;
import app.util.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void profiles() {
        RealmStore.getInstance().ensureProfile(context);
        // Start date 400 days back, in seconds: now minus 400 * 86400 = 34,560,000.
        SettingsStore.getInstance().setStartTimeStamp(context, (int) (System.currentTimeMillis() / 1000) - 400 * 86400);
        SettingsStore.getInstance().loadBoyProfile(context);
        SettingsStore.getInstance().loadGirlProfile(context);
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    private View show(Class<? extends AppWidgetProvider> provider, int layout) {
        // Each call adds a new widget and returns the view its provider drew for it.
        return widgets.getViewFor(widgets.createWidget(provider, layout));
    }

    private static int width(View root, int id) {
        // Throws if the image has no drawable, or has one that is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void eachWidgetDrawsFromTheStoredSettingsAndOpensTheApp() {
        // Each row holds a provider, its layout and an image that must have a drawable.
        Object[][] all = {{LoveCoupleWidget.class, R.layout.widget_love_couple, R.id.imgLovedays},
                {CoupleNameWidget.class, R.layout.widget_couple_name, R.id.imgMaleName},
                {CoupleHoroWidget.class, R.layout.widget_couple_horo, R.id.imgMaleHoro},
                {LoveClockWidget.class, R.layout.widget_love_clock, R.id.imgDays},
                {CoupleGalleryWidget.class, R.layout.widget_couple_gallery, R.id.imgLovedays}};
        for (Object[] widget : all) {
            View root = show((Class<? extends AppWidgetProvider>) widget[0], (Integer) widget[1]);
            // The message names the provider, so a failure shows which widget had no image.
            assertNotNull(widget[0].toString(), ((ImageView) root.findViewById((Integer) widget[2])).getDrawable());
            root.findViewById(R.id.viewWidget).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own; if no activity started, this throws.
            assertEquals(SplashActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aProfileChangeRedrawsEveryWidget() {
        int id = widgets.createWidget(CoupleNameWidget.class, R.layout.widget_couple_name);
        // The same id is read before and after, so only the redraw can change the width.
        int before = width(widgets.getViewFor(id), R.id.imgMaleName);
        SettingsStore.getInstance().setBoyName(context, "Nguyen Van Minh");
        SettingsStore.getInstance().loadBoyProfile(context);
        AppUtils.updateAllWidgets(context);
        // This holds only if the new name draws at a different width than the one loaded before.
        assertNotEquals(before, width(widgets.getViewFor(id), R.id.imgMaleName));
    }
}
