/*
 * Shows one memory full screen from the image, content and time intent extras, and a tap on the
 * image, the text or the scroll area toggles the text overlay. The edit button finishes with
 * RESULT_OK, which the caller takes as a request to edit the memory it opened. The back button
 * finishes without a result.
 */
package com.daldero.loveboxsecret.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.daldero.loveboxsecret.R;

import app.util.AppUtils;
import app.util.SettingsStore;
import app.util.ViewAnimations;

import java.io.File;

public class MemoryActivity extends AppCompatActivity {

    ImageView memoryImage;
    TextView contentText;
    TextView dateText;
    ImageButton editButton;
    ImageButton backButton;
    ScrollView scrollView;
    RelativeLayout contentLayout;

    private void hideContent() {
        ViewAnimations.fadeOut(contentLayout);
    }

    private void showContent() {
        ViewAnimations.fadeIn(contentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_memory);
        Typeface typeface = SettingsStore.getInstance().loadTypeface(getApplicationContext());
        memoryImage = findViewById(R.id.imgMemory);
        contentText = findViewById(R.id.tvContent);
        dateText = findViewById(R.id.tvDate);
        contentLayout = findViewById(R.id.contentLayout);
        scrollView = findViewById(R.id.scrollview);
        editButton = findViewById(R.id.btnEdit);
        backButton = findViewById(R.id.btnBack);
        dateText.setTypeface(typeface);
        contentText.setTypeface(typeface);
        Intent intent = getIntent();
        if (intent != null) {
            String image = intent.getStringExtra("image");
            String content = intent.getStringExtra("content");
            intent.getIntExtra("id", 0);
            long time = intent.getLongExtra("time", 0);
            contentText.setText(content);
            dateText.setText(AppUtils.formatDateTime(time));
            String imagePath = AppUtils.resolveImagePath(getApplicationContext(), image);
            Glide.with(getApplicationContext())
                    .load(new File(imagePath))
                    .into(memoryImage);
        } else {
            finish();
        }
        memoryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay's own visibility serves as the toggle state, so no separate flag is
                // kept.
                if (contentLayout.getVisibility() == View.VISIBLE) {
                    hideContent();
                } else {
                    showContent();
                }
            }
        });
        // Taps on the text and the scroll area are forwarded to the image, so the whole screen
        // toggles the overlay the same way.
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memoryImage.performClick();
            }
        });
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memoryImage.performClick();
            }
        });
        // Finishing without setResult returns RESULT_CANCELED, so the list does not open its
        // editor.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty intent is still passed, because the caller ignores a result whose
                // intent is null.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
