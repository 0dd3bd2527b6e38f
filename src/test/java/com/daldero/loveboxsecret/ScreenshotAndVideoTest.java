package com.daldero.loveboxsecret;

import static com.daldero.loveboxsecret.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.daldero.loveboxsecret.activity.Home2Activity;
import com.daldero.loveboxsecret.activity.RecordGuideActivity;
import com.daldero.loveboxsecret.activity.VideoActivity;
import com.facebook.share.widget.ShareDialog;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Covers saving screenshots and recorded videos under the external storage directory.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotAndVideoTest extends AppTest {

    /**
     * Both storage permissions are granted and storage is mounted, because the files are written
     * under LOVEbox_Secret on external storage.
     */
    @Before
    public void storageAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void screenshotIsSavedSharedAndDeleted() throws Exception {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        View screen = home.findViewById(R.id.homeLayout);
        // homeLayout is given a 1080x1920 size first so the screenshot has pixels to capture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        home.takeScreenshot();
        // Exactly one file must appear, so a single takeScreenshot writes a single non-empty file.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "LOVEbox_Secret/Screenshot").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnLNShareScreenshot).performClick();
        waitFor(() -> ShareDialog.lastShown != null);
        // Delete must remove the saved file from disk, not only close the dialog.
        dialog.findViewById(R.id.btnDelete).performClick();
        assertFalse(shots[0].exists());
    }

    @Test
    public void recordingShowsTheGuideFirstThenAsksToCaptureTheScreen() {
        Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
        home.startRecording();
        ShadowActivity.IntentForResult guide = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RecordGuideActivity.class.getName(), guide.intent.getComponent().getClassName());

        RecordGuideActivity guideScreen = Robolectric.buildActivity(RecordGuideActivity.class, guide.intent).setup().get();
        guideScreen.findViewById(R.id.btnStartRecord).performClick();
        // The guide's result is handed to home by hand, as Robolectric does not pass it between
        // separately built activities.
        shadowOf(home).receiveResult(guide.intent, shadowOf(guideScreen).getResultCode(), shadowOf(guideScreen).getResultIntent());
        // MediaProjection is a device service: the run goes as far as asking the user to allow the capture
        assertEquals(20, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void recordedVideoGetsTheSoundAndIsSaved() throws Exception {
        // Files.copy throws if screen.mp4 already exists in the cache dir.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screen.mp4");
        try (InputStream in = getClass().getResourceAsStream("/screen.mp4")) {
            Files.copy(in, video.toPath());
        }
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", video.getPath()).putExtra("total_days", 30))
                .setup().get();
        // Save is clicked only after the loading layout is gone, since the video is prepared
        // before it can be saved.
        waitFor(() -> screen.findViewById(R.id.layoutLoading).getVisibility() == View.GONE);
        screen.findViewById(R.id.btnSave).performClick();

        File[] saved = new File(Environment.getExternalStorageDirectory(), "LOVEbox_Secret/Video").listFiles();
        assertEquals(1, saved.length);
        // Two tracks mean the saved file holds the video plus the added sound.
        assertEquals(2, MovieCreator.build(saved[0].getPath()).getTracks().size());
        assertTrue(screen.isFinishing());
    }
}
