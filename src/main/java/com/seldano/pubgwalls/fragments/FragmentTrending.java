/*
 * Trending tab. It asks the wallpapers API for the "popular" order and records through Config and
 * SharedPref that the tab has been shown.
 */
package com.seldano.pubgwalls.fragments;

import com.seldano.pubgwalls.callbacks.CallbackWallpaper;
import com.seldano.pubgwalls.rests.RestAdapter;
import com.seldano.pubgwalls.utilities.Config;
import com.seldano.pubgwalls.utilities.SharedPref;

import retrofit2.Call;

/**
 * The most viewed wallpapers first.
 */
public class FragmentTrending extends FragmentWallpaper {

    @Override
    protected Call<CallbackWallpaper> createCall() {
        // A fresh Call is made per request, since each Retrofit Call can run only once.
        return RestAdapter.createAPI().getWallpapers("popular");
    }

    @Override
    protected boolean isFirstLoadDone() {
        // When false, FragmentWallpaper skips loading in onCreateView and loads when the tab is
        // first shown.
        return Config.FIRST_LOAD_TRENDING;
    }

    @Override
    protected void setFirstLoadDone() {
        // Both the stored preference and the static Config field are set, the latter read by
        // isFirstLoadDone.
        new SharedPref(getActivity()).SET_FIREST_Load_TRENDING(true);
        Config.FIRST_LOAD_TRENDING = true;
    }
}
