/*
 * Lets the user choose between full-screen and original-size wallpapers. A radio group shows the
 * choice saved in SharedPref and writes every change straight back to it.
 */
package com.seldano.pubgwalls.activities;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.utilities.SharedPref;

/**
 * Full screen (the image cropped to the screen when it is set) or the original size.
 */
public class ActivityWallpaperSize extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_size);
        SharedPref sharedPref = new SharedPref(this);
        RadioGroup radioGroup = findViewById(R.id.radio_group_size);
        // The saved choice is checked before the listener is attached, so restoring it does not
        // write it again.
        radioGroup.check(sharedPref.getIsFullScreen() ? R.id.radio_full_screen : R.id.radio_original);
        // Any button other than full screen stores false, which means original size.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> sharedPref.setIsFullScreen(checkedId == R.id.radio_full_screen));
    }
}
