package com.daldero.loveboxsecret.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.daldero.loveboxsecret.R;

import java.io.File;
import java.io.IOException;

import app.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.SettingsStore;
import drive.Drive;
import io.realm.Realm;

/**
 * Keeps a copy of the app's data on Drive: the Realm file and the pictures the app saved beside
 * it in its files dir, whose paths the data holds.
 */
public class SyncActivity extends AppCompatActivity {
    static final String REALM_FILE = "default.realm";

    RelativeLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        loadingLayout = findViewById(R.id.layoutLoading);
        ((ImageButton) findViewById(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.btnUpload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(SyncActivity.this, getString(R.string.sync_upload_confirm), new SyncUploadListener(SyncActivity.this)).show();
            }
        });
        ((Button) findViewById(R.id.btnDownload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncDown();
            }
        });
    }

    /**
     * Uploads only the Realm file and the saved .png pictures. The first IOException stops the
     * loop, and files sent before it stay on Drive.
     */
    public void uploadToDrive() {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    for (File file : getFilesDir().listFiles()) {
                        if (file.getName().equals(REALM_FILE) || file.getName().endsWith(".png")) {
                            Drive.upload(getApplicationContext(), file);
                        }
                    }
                    done(getString(R.string.sync_upload_done));
                } catch (IOException e) {
                    done(getString(R.string.error_nor_try_again));
                }
            }
        });
    }

    /**
     * Entry point for the retry dialog's listener; it runs the whole download again from the
     * start.
     */
    public void retrySyncDown() {
        syncDown();
    }

    /** Restores the Drive's copy, then starts the app anew on it; a failure asks to try again. */
    void syncDown() {
        run(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Realm copy goes to a ".part" file so a failed or partial download leaves
                    // the live data file untouched. Pictures are written straight under their own
                    // names.
                    Drive.download(getApplicationContext(), REALM_FILE, new File(getFilesDir(), REALM_FILE + ".part"));
                    for (String name : Drive.list(getApplicationContext())) {
                        // The Realm file was already fetched into ".part" above.
                        if (!name.equals(REALM_FILE)) {
                            Drive.download(getApplicationContext(), name, new File(getFilesDir(), name));
                        }
                    }
                    // Reached only once every download has succeeded. The cached settings are
                    // dropped so they are read again from the restored file.
                    Realm.getDefaultInstance().close();
                    SettingsStore.settings = null;
                    new File(getFilesDir(), REALM_FILE + ".part").renameTo(new File(getFilesDir(), REALM_FILE));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.updateAllWidgets(getApplicationContext());
                            // Clearing the task leaves no screen holding the old data, and the
                            // splash screen loads the restored copy.
                            startActivity(new Intent(getApplicationContext(), SplashActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                        }
                    });
                } catch (IOException e) {
                    // On failure the current data file is still in place. The loading cover is
                    // hidden and the user is asked whether to retry.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            new ConfirmDialog(SyncActivity.this, getString(R.string.sync_download_failed), new SyncRetryListener(SyncActivity.this)).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * The loading cover is shown on the UI thread before the work starts. The work itself must
     * hide it through done, the failure dialog, or by finishing.
     */
    private void run(Runnable work) {
        loadingLayout.setVisibility(View.VISIBLE);
        new Thread(work).start();
    }

    /**
     * Called from the worker thread, so the view and the toast are posted to the UI thread.
     */
    private void done(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                AppUtils.showToast(getApplicationContext(), message);
            }
        });
    }
}
