/*
 * Shows a full-screen guide over the saved background. Its single button adds one to the stored
 * record-guide counter, returns RESULT_OK with an empty intent, and closes the screen.
 */
package com.daldero.loveboxsecret.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldero.loveboxsecret.R;

import app.util.SettingsStore;

public class RecordGuideActivity extends AppCompatActivity {
    Button startButton;
    ImageView backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title bar and fullscreen
        // flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_record_guide);

        backgroundImage = findViewById(R.id.imgBg);
        Bitmap bmpBg = SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext());
        backgroundImage.setImageBitmap(bmpBg);

        startButton = findViewById(R.id.btnStartRecord);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is raised by 1 on each press. The result carries no extras; the
                // caller gets only RESULT_OK.
                SettingsStore.getInstance().incrementRecordGuide(getApplicationContext(), 1);
                Intent resultIntent = new Intent();
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }
}
