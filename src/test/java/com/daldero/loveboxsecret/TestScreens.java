package com.daldero.loveboxsecret;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import backend.BackendServer;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers the tests share: start the activity an intent names, and wait for delayed UI work. */
public final class TestScreens {
    private TestScreens() {
    }

    /** Starts the activity that another one asked for, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The next started intent is consumed even when it does not match, and the error names
        // what was started instead.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static BackendServer server;

    /**
     * The server stand-in, started once, with the JVM's HTTP proxy pointed at it as the start
     * command does, so that no request of the app leaves this machine.
     */
    public static synchronized BackendServer backend() throws Exception {
        // One server per JVM, shared by every test. The synchronized check starts it and sets the
        // proxy once.
        if (server == null) {
            server = BackendServer.start();
            // http.proxyHost and http.proxyPort are JVM-wide and apply to plain HTTP connections
            // made through the default proxy selection.
            System.setProperty("http.proxyHost", BackendServer.proxyHost());
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return server;
    }

    /**
     * Animation frames come only as the clock advances, so that a screen with an endless
     * animation (a pulsing event of today) still lets the looper go idle.
     */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs what the main looper has due within the next 50 ms. The home screen's quote rotation
     * and its animations never leave the looper idle, so the tests advance it by bounded steps.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, for work posted from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds, each 50 ms of looper time plus a 20 ms real sleep. That allows at least 4 s
        // of wall time before failing.
        for (int i = 0; i < 200; i++) {
            settle();
            if (condition.call()) return;
            // settle() only moves the looper clock; the real sleep lets background threads post
            // their results.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }
}
