/*
 * Records the device screen into an MPEG-4 file through one shared instance. start sizes and
 * prepares a MediaRecorder from the caller's display metrics, then asks the user for
 * screen-capture permission with request code 20. onActivityResult stores the granted result and
 * calls the home activity's showCountdown. startRecording then turns the stored result into a
 * MediaProjection whose mirroring virtual display draws into the recorder's surface. stopRecording
 * tears down and clears the recorder, projection and display, so the next start builds all of them
 * again; recordings land in a tmp folder on external storage that deleteTempFiles and release
 * empty.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.daldero.loveboxsecret.activity.Home2Activity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenRecorder {

    /**
     * Created lazily by getInstance; the protected constructor leaves subclasses as the only other
     * way to build one.
     */
    protected static ScreenRecorder instance;

    /**
     * Defaults only; start overwrites both with the display's pixel size before the recorder is
     * configured, so the video size and the virtual display size match.
     */
    private int width = 720;
    private int height = 1280;

    /**
     * Permission result kept by onActivityResult and replayed in startRecording to obtain the
     * MediaProjection.
     */
    private int resultCode;
    private Intent resultData;

    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;

    /**
     * Guard flag for startRecording and stopRecording; each returns at once when the flag already
     * has the value it would set.
     */
    private boolean recording = false;

    private Activity activity = null;

    private ProjectionCallback callback;
    private MediaRecorder recorder;

    private int densityDpi;

    private String outputPath = "";

    protected ScreenRecorder() {
    }

    /**
     * Mirrors the screen into the recorder's input surface; the recorder must already be prepared,
     * since MediaRecorder hands out its surface only after prepare.
     */
    private VirtualDisplay createMirrorDisplay() {
        return mediaProjection.createVirtualDisplay("LOVEboxRecord",
                width, height, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                recorder.getSurface(), null, null);
    }

    /* Build the output path.
     * Path: <external storage>/LOVEbox_Secret/tmp/v<date and time>.lovebox
     * Returns null if the storage is not mounted or the folders could not be created.
     * */
    private String buildOutputPath() {
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + "LOVEbox_Secret";
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File file = new File(dirPath);
        // result ends holding the outcome of the last mkdir that ran, and stays true when both
        // folders already exist.
        boolean result = true;
        if (!file.exists()) {
            result = file.mkdir();
        }
        dirPath = dirPath + File.separator + "tmp";
        File tempFile = new File(dirPath);
        if (!tempFile.exists()) {
            result = tempFile.mkdir();
        }
        if (result) {
            // File name is v<date and time>
            String fileName = "v" + timestamp() + ".lovebox";
            return dirPath + File.separator + fileName;
        }
        return null;
    }

    private void configureRecorder() {
        // Runs only when no recorder exists. The setter order follows MediaRecorder's state rules:
        // video source before output format, and output format before encoder and size.
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoEncodingBitRate(2048000);
            recorder.setVideoFrameRate(30);
            recorder.setVideoSize(width, height);

            // A null path here makes prepare fail, which prepareRecorder turns into a dropped
            // recorder.
            outputPath = buildOutputPath();
            recorder.setOutputFile(outputPath);
        }
    }

    public static ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    private void prepareRecorder() {
        try {
            recorder.prepare();
        } catch (IllegalStateException | IOException e) {
            // No output file (storage not mounted) or a failed prepare: the recorder is dropped
            // and start asks for no capture.
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    private void startCapture() {
        // After any stopRecording the projection is null, so this branch asks the user for capture
        // permission; the answer comes back through onActivityResult with the same code 20.
        if (mediaProjection == null) {
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 20);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                virtualDisplay = createMirrorDisplay();
            }
            recorder.start();
        }
    }

    private void releaseDisplay() {
        if (virtualDisplay != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                virtualDisplay.release();
            }
            virtualDisplay = null;
        }
    }

    /**
     * Delete the temp files which is used for recording
     */
    public void deleteTempFiles() {
        // Same folder that buildOutputPath writes recordings to.
        String tempPath = Environment.getExternalStorageDirectory() + File.separator + "LOVEbox_Secret" + File.separator + "tmp";
        File tmpFolder = new File(tempPath);
        if (!tmpFolder.exists()) {
            return;
        }
        if (tmpFolder.isDirectory()) {
            String[] children = tmpFolder.list();
            // Only direct entries are deleted; File.delete leaves a non-empty subfolder in place.
            for (int i = 0; i < children.length; i++) {
                new File(tmpFolder, children[i]).delete();
            }
        }
    }

    /**
     * Time stamp for recording file name
     *
     * @return date and hour
     */
    public String timestamp() {
        // The pattern uses dashes and an underscore, so the file name holds no spaces or colons,
        // and its fixed-width fields make names sort in time order.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return sdfDate.format(new Date());
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Start recording screen
     *
     * @param caller activity that starts the recording, or null
     * @param home home activity, used when caller is null
     */
    public void start(Activity caller, Home2Activity home) {

        DisplayMetrics metrics;
        // The caller wins over home for the metrics, for the activity that receives the permission
        // result, and for the context used to reach the projection service.
        metrics = AppUtils.getDisplayMetrics(caller != null? caller : home);
        densityDpi = metrics.densityDpi;
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        activity = (caller != null ? caller : home);
        // Clears the last permission result so a stale grant is not reused before onActivityResult
        // stores a new one.
        resultCode = -1;
        resultData = null;
        recording = false;

        configureRecorder();
        prepareRecorder();
        // A null recorder means prepare failed; no permission is requested and nothing else is set
        // up.
        if (recorder == null) return;

        Context context = (caller != null ? caller.getApplicationContext() : home.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        callback = new ProjectionCallback();

        startCapture();
    }

    /**
     * Check on recording
     *
     * @return true while recording
     */
    public boolean isRecording() {
        return recording;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 20) {
            return;
        }
        // Permission denied: the prepared recorder is released and cleared, so the next start
        // creates a fresh one.
        if (resultCode != Activity.RESULT_OK) {
            callback = null;
            recorder.release();
            recorder = null;
            return;
        }

        this.resultCode = resultCode;
        this.resultData = data;

        // Recording does not begin here; the activity is cast to the home activity type and its
        // showCountdown is called, leaving startRecording to be called later.
        if (activity != null) {
            ((Home2Activity) activity).showCountdown(1, true);
        }

    }

    public void startRecording() {
        if (recording) {
            return;
        }
        recording = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Turns the stored permission result into a projection, so onActivityResult must have
            // stored an OK result first; the registered callback stops the recording when the
            // projection ends.
            mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
            mediaProjection.registerCallback(callback, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            virtualDisplay = createMirrorDisplay();
        }
        recorder.start();

    }

    public void stopRecording(boolean deleteTemp) {
        if (!recording) {
            return;
        }
        // Cleared before mediaProjection.stop, so if ProjectionCallback.onStop runs in response it
        // finds recording false and returns.
        recording = false;
        // stop throws when nothing was recorded. Failures are swallowed so the projection and
        // display are still released, and the recorder is released either way.
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();

        } catch (Exception ec) {
            recorder.release();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaProjection.stop();
        }

        // Nulling these makes the next start rebuild the recorder and request a new projection.
        callback = null;
        mediaProjection = null;
        recorder = null;

        releaseDisplay();

        // delete the recorded temp files when requested
        if (deleteTemp) {
            deleteTempFiles();
        }
    }

    /** Ends any recording and removes the files it left in tmp. */
    public void release() {
        // Stops first so the file being written is closed before the tmp folder is emptied.
        stopRecording(false);
        deleteTempFiles();
    }

    /**
     * Ends the recording when the projection is stopped from outside this class, and keeps the
     * written file.
     */
    private class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            stopRecording(false);
        }

    }


}
