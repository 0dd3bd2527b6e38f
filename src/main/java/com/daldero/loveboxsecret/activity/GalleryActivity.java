package com.daldero.loveboxsecret.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldero.loveboxsecret.R;

import app.adapter.GalleryAdapter;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * The device's images in a grid; a tap returns the picked image's path as the "image" extra.
 */
public class GalleryActivity extends AppCompatActivity {

    GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // The grid starts empty so it can be attached before storage access is known; the images
        // are filled in only once the permission is granted, here or in
        // onRequestPermissionsResult.
        adapter = new GalleryAdapter(this, R.layout.gridview_item_gallery_remote, new ArrayList<>(), false);
        ((GridView) findViewById(R.id.gridView)).setAdapter(adapter);
        if (AppUtils.checkStoragePermission(this)) {
            adapter.setItems(AppUtils.loadGalleryImages(getApplicationContext()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request is cancelled, so its length is checked before
        // reading the first result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            adapter.setItems(AppUtils.loadGalleryImages(getApplicationContext()));
        }
    }

    /**
     * The caller reads the path from the "image" extra of a RESULT_OK result.
     */
    public void onImagePicked(String path) {
        setResult(RESULT_OK, new Intent().putExtra("image", path));
        finish();
    }
}
