package com.seldano.pubgwalls.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seldano.pubgwalls.adapters.AdapterWallpaper;
import com.seldano.pubgwalls.utilities.DBHelper;

/**
 * The liked wallpapers. The list is read again on every return, so one unliked in the slider is
 * gone.
 */
public class ActivityFavorite extends AppCompatActivity {

    private AdapterWallpaper adapterWallpaper;
    private DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        adapterWallpaper = AdapterWallpaper.setUpGrid(recyclerView, 3);
        dbHelper = new DBHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapterWallpaper.setListData(dbHelper.getAllFavorite());
    }
}
