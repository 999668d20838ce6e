/*
 * Shows the wallpapers of one category. It reads the Category from the intent, uses its name as
 * the screen title, makes a grid the only view, and fills the grid from the category-detail API
 * call through the adapter's shared callback.
 */
package com.seldano.pubgwalls.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seldano.pubgwalls.adapters.AdapterWallpaper;
import com.seldano.pubgwalls.models.Category;
import com.seldano.pubgwalls.rests.RestAdapter;
import com.seldano.pubgwalls.utilities.Config;

/**
 * The wallpapers of one category (the Category under "key.EXTRA_OBJC").
 */
public class ActivityCategoryDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present: getSerializableExtra returns null when it is absent, and the
        // next line would then throw.
        Category category = (Category) getIntent().getSerializableExtra("key.EXTRA_OBJC");
        setTitle(category.category_name);
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        AdapterWallpaper adapterWallpaper = AdapterWallpaper.setUpGrid(recyclerView, Config.NUM_OF_COLUMNS_Category_Detail);
        RestAdapter.createAPI().getCategoryDetails(category.category_id).enqueue(adapterWallpaper.showResponse());
    }
}
