/*
 * Random-order wallpapers tab. It passes "random" to the wallpapers API and keeps its first-shown
 * flag in Config and SharedPref.
 */
package com.seldano.pubgwalls.fragments;

import com.seldano.pubgwalls.callbacks.CallbackWallpaper;
import com.seldano.pubgwalls.rests.RestAdapter;
import com.seldano.pubgwalls.utilities.Config;
import com.seldano.pubgwalls.utilities.SharedPref;

import retrofit2.Call;

/**
 * The wallpapers in random order.
 */
public class FragmentRandom extends FragmentWallpaper {

    @Override
    protected Call<CallbackWallpaper> createCall() {
        // Retrofit calls are single-use, so every request gets a fresh one.
        return RestAdapter.createAPI().getWallpapers("random");
    }

    @Override
    protected boolean isFirstLoadDone() {
        // A false value delays the first request until the tab becomes visible.
        return Config.FIRST_LOAD_RANDOM;
    }

    @Override
    protected void setFirstLoadDone() {
        // Persists the flag and also sets the in-memory copy that isFirstLoadDone reads.
        new SharedPref(getActivity()).SET_FIREST_Load_RANDOM(true);
        Config.FIRST_LOAD_RANDOM = true;
    }
}
