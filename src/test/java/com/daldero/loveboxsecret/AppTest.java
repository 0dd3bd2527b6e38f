package com.daldero.loveboxsecret;

import org.junit.Before;
import org.junit.BeforeClass;

import app.util.SettingsStore;

/** What every test of the app starts from: the server stand-in up, and the settings read anew. */
public abstract class AppTest {

    /**
     * The server runs once for the whole class, not once per test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestScreens.backend();
    }

    @Before
    public void freshStart() {
        TestScreens.pauseFrames();
        // Dropping the cache makes each test read settings from storage instead of from the
        // previous test.
        SettingsStore.settings = null;
    }
}
