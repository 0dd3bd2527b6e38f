package com.daldero.loveboxsecret.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.daldero.loveboxsecret.R;
import com.daldero.loveboxsecret.view.AvatarCropperView;

import app.util.AppUtils;

/**
 * Crops the image named by the "FILENAME" extra to a square and returns the cropped file's path
 * as the "image" extra.
 */
public class ImageCroppedActivity extends AppCompatActivity {

    AvatarCropperView cropperView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropped);
        cropperView = findViewById(R.id.cropperView);
        cropperView.setImageFile(getIntent().getStringExtra("FILENAME"));
        findViewById(R.id.btnRotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropperView.rotateImage();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap cropped = cropperView.getCroppedImage();
                // With no crop available the screen stays open and no result is set, so the caller
                // gets nothing back until a crop succeeds.
                if (cropped == null) return;
                // Each crop is saved under a new time-stamped name, so a picture saved earlier,
                // whose path the data may still hold, is not overwritten.
                String path = AppUtils.saveImagePng(getApplicationContext(), cropped, "image_" + System.currentTimeMillis() + ".png");
                setResult(RESULT_OK, new Intent().putExtra("image", path));
                finish();
            }
        });
    }
}
