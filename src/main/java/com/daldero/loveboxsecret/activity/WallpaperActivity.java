package com.daldero.loveboxsecret.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daldero.loveboxsecret.R;

import app.util.SettingsStore;
import app.util.AppUtils;

/**
 * Shows the saved background and sets it as the device wallpaper when the button is tapped.
 */
public class WallpaperActivity extends AppCompatActivity {

    ImageView wallpaperImage;
    Button setWallButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallpaper);

        wallpaperImage = findViewById(R.id.imgWall);
        setWallButton = findViewById(R.id.btnSetWall);

        wallpaperImage.setImageBitmap(SettingsStore.getInstance().getBackgroundBitmap(getApplicationContext()));

        setWallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap for the wallpaper comes from loadBackgroundBitmap, not from the image
                // shown on screen.
                Bitmap bitmap = SettingsStore.getInstance().loadBackgroundBitmap(getApplicationContext());
                AppUtils.setWallpaper(WallpaperActivity.this, bitmap);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_wall_success),
                        Toast.LENGTH_LONG).show();
                // Closes straight after the toast.
                finish();
            }
        });
    }

}
