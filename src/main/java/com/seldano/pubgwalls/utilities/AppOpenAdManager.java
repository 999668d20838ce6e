/*
 * Manages the app-open ad for the whole application. As lifecycle callbacks, it remembers the most
 * recently started activity and forgets it when that activity is destroyed. showAdIfAvailable
 * shows one loaded ad over that activity, or starts a load when none is ready, so the first call
 * normally only loads and a later call shows.
 */
package com.seldano.pubgwalls.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The app-open ad, loaded for the whole application and shown over the activity in front.
 */
public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private AppOpenAd appOpenAd;
    /**
     * Stops a second load from starting while one is in flight.
     */
    private boolean isLoadingAd = false;
    private Activity currentActivity;

    public AppOpenAdManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    private void loadAd() {
        // Returns early while a load runs or an ad is already waiting, so at most one ad is held.
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        // Loads with the application context, so the request does not depend on any one activity.
        AppOpenAd.load(application, Config.ADMOB_APP_OPEN_AD_UNIT_ID, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
                Log.i("AppOpenAdManager", "app open: " + loadAdError.getMessage());
            }
        });
    }

    /** Shows the ad once when one is loaded; otherwise starts loading one for a later call. */
    public void showAdIfAvailable(FullScreenContentCallback callback) {
        // Both a loaded ad and a front activity are needed. Without either, the call only starts
        // loading.
        if (appOpenAd == null || currentActivity == null) {
            loadAd();
            return;
        }
        AppOpenAd ad = appOpenAd;
        // The field is cleared before showing, so the same ad never shows twice and the next call
        // loads a new one.
        appOpenAd = null;
        ad.setFullScreenContentCallback(callback);
        ad.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Tracks the activity that started most recently, which is the one the ad is shown over.
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the tracked one, because a newer activity may
        // already have started before an older one is destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
