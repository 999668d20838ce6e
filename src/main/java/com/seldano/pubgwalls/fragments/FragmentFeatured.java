/*
 * Featured-wallpapers tab. It supplies the "featured" order to FragmentWallpaper, and its
 * first-load flag is stored in Config and persisted through SharedPref once the tab has been
 * shown.
 */
package com.seldano.pubgwalls.fragments;

import com.seldano.pubgwalls.callbacks.CallbackWallpaper;
import com.seldano.pubgwalls.rests.RestAdapter;
import com.seldano.pubgwalls.utilities.Config;
import com.seldano.pubgwalls.utilities.SharedPref;

import retrofit2.Call;

/**
 * The featured wallpapers, latest first.
 */
public class FragmentFeatured extends FragmentWallpaper {

    @Override
    protected Call<CallbackWallpaper> createCall() {
        // A new Call is built each time because a Retrofit Call can be enqueued only once.
        return RestAdapter.createAPI().getWallpapers("featured");
    }

    @Override
    protected boolean isFirstLoadDone() {
        // While false, the tab waits until it becomes visible before loading.
        return Config.FIRST_LOAD_FEATURED;
    }

    @Override
    protected void setFirstLoadDone() {
        // Writes the flag to both SharedPref and the in-memory Config, so later creations of the
        // tab load at once.
        new SharedPref(getActivity()).SET_FIREST_Load_FEATURED(true);
        Config.FIRST_LOAD_FEATURED = true;
    }
}
