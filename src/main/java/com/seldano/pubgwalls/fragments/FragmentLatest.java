package com.seldano.pubgwalls.fragments;

import com.seldano.pubgwalls.callbacks.CallbackWallpaper;
import com.seldano.pubgwalls.rests.RestAdapter;

import retrofit2.Call;

/**
 * The latest wallpapers first. This is the tab that MainActivity opens on, so it loads at once.
 */
public class FragmentLatest extends FragmentWallpaper {

    @Override
    protected Call<CallbackWallpaper> createCall() {
        return RestAdapter.createAPI().getWallpapers("recent");
    }

    @Override
    protected boolean isFirstLoadDone() {
        return true;
    }

    @Override
    protected void setFirstLoadDone() {
    }
}
