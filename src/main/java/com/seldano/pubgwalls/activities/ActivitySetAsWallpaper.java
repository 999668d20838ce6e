/*
 * Crops and sets a wallpaper. The image URL from the intent is loaded centre-cropped into a
 * full-screen ImageView. The button draws that view into a bitmap of the same size and hands it to
 * WallpaperManager, so the wallpaper is exactly the visible part.
 */
package com.seldano.pubgwalls.activities;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.utilities.Tools;

import java.io.IOException;

/**
 * The crop screen: the image ("WALLPAPER_IMAGE_URL") fills the screen, and the button sets the
 * part that shows as the wallpaper.
 */
public class ActivitySetAsWallpaper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_as_wallpaper);
        ImageView imageView = findViewById(R.id.img_wallpaper);
        // Spaces in the URL are encoded as %20 before loading, and centerCrop fills the view by
        // cutting off the overflowing sides.
        Glide.with(this).load(getIntent().getStringExtra("WALLPAPER_IMAGE_URL").replace(" ", "%20")).centerCrop().into(imageView);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(v -> {
            // The bitmap takes the view's current pixel size, so this needs the view to be laid
            // out, which it is by the time a button can be tapped.
            Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
            imageView.draw(new Canvas(bitmap));
            try {
                // setBitmap may throw IOException. The screen closes only on success and stays
                // open after a failure.
                WallpaperManager.getInstance(this).setBitmap(bitmap);
                Tools.toastMessage(this, getString(R.string.msg_success));
                finish();
            } catch (IOException e) {
                Tools.toastMessage(this, getString(R.string.msg_failed));
            }
        });
    }
}
