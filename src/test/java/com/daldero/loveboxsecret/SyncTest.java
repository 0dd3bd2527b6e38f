package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldero.loveboxsecret.activity.SplashActivity;
import com.daldero.loveboxsecret.activity.SyncActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.model.Message;
import app.util.RealmStore;

/**
 * Backup round trip against the local backend, and the retry dialog after a failed download.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void uploadThenDownloadRestoresADeletedMemory() throws Exception {
        // The entry is passed with id 0 and the returned id is kept for the delete. Its timestamp
        // is in milliseconds.
        int id = RealmStore.getInstance().insertEntry(context, new Message(0, "Our first trip", "", "", 0, 0, 1700000000000L));
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        sync.findViewById(R.id.btnUpload).performClick();
        // Upload first asks for confirmation; OK starts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // Upload runs off the main thread; the loading layout going GONE marks its end.
        waitFor(() -> sync.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);

        RealmStore.getInstance().deleteEntry(context, id);
        // The store is empty here, so the body found after download can only come from the server.
        assertEquals(0, RealmStore.getInstance().getAllEntries(context).size());
        sync.findViewById(R.id.btnDownload).performClick();
        waitFor(sync::isFinishing);
        // A finished download closes the sync screen and restarts the app from the splash.
        assertEquals(SplashActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Our first trip", RealmStore.getInstance().getAllEntries(context).get(0).getBody());
    }

    @Test
    public void aFailedDownloadAsksAgainOnRetry() throws Exception {
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        sync.findViewById(R.id.btnDownload).performClick();
        // The failure dialog is posted after the request returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.sync_download_failed), ((TextView) first.findViewById(R.id.tvMessage)).getText().toString());
        first.findViewById(R.id.btnOK).performClick();
        // Retrying shows a new dialog instance, so the check is by identity, not by its text.
        waitFor(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(context.getString(R.string.sync_download_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }
}
