package com.daldero.loveboxsecret;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Starts the app as the launcher does (README: the start command): the launch intent's activity,
 * then each activity it starts, and prints the screen it lands on. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend must be up before the first activity, so the proxy properties are already
        // set when the app makes its first request.
        TestScreens.backend();
        // Frames are paused before any setup, so a screen with an endless animation still lets
        // settle() return.
        TestScreens.pauseFrames();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Each activity may start the next one. The chain ends at the first activity that starts
        // none, and `activity` is left holding that last screen.
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started " + type.getSimpleName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            TestScreens.settle();
            // This takes the started intent off the queue, so one intent is never followed twice.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // let the screen's content arrive from the server
        for (int i = 0; i < 50; i++) {
            // Real sleeps give the server threads time to answer, while settle() runs the replies
            // on the main looper. 50 rounds of 40 ms come to at least 2 s.
            Thread.sleep(40);
            TestScreens.settle();
        }
        System.out.println("\n=== screen: " + activity.getClass().getName() + " ===");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only positive ids are looked up. View.NO_ID is -1.
        String id = view.getId() > 0 && view.getResources() != null ? safeName(view) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text  " + id + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            // The bitmap's pixel size is preferred. Other drawables report their intrinsic size,
            // which is -1x-1 when they have none.
            String size = d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                    ? ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight()
                    : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
            System.out.println(indent + "image " + id + ": " + d.getClass().getSimpleName() + " " + size);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View view) {
        try {
            // Ids made at runtime have no entry name and throw Resources.NotFoundException. Such a
            // view prints with an empty name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
