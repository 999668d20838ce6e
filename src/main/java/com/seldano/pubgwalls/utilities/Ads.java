/*
 * Manages one screen's AdMob banner and interstitial, and does nothing unless the ads config is on
 * with type admob. loadInterstitial fetches an ad asynchronously into a field. showInterstitial
 * counts its calls and shows that ad on every interval-th call, then fetches the next one.
 */
package com.seldano.pubgwalls.utilities;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.seldano.pubgwalls.R;

/**
 * The banner and the interstitial of one screen, from AdMob when ads are on with that type.
 */
public class Ads {

    private final Activity activity;
    private InterstitialAd interstitialAd;
    /**
     * Counts only calls made while interstitials are on, because the increment sits after a
     * short-circuit check.
     */
    private int counter = 0;

    public Ads(Activity activity) {
        this.activity = activity;
    }

    private static boolean isAdmobOn() {
        // Both Config values must match exactly, so any other status or ad type turns off every ad
        // here.
        return Config.AD_STATUS.equals("on") && Config.AD_TYPE.equals("admob");
    }

    /** Puts a banner in the screen's banner_ad_view. */
    public void loadBanner(boolean isBannerOn) {
        if (isBannerOn && isAdmobOn()) {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(Config.ADMOB_BANNER_UNIT_ID);
            adView.setAdSize(AdSize.BANNER);
            ((FrameLayout) activity.findViewById(R.id.banner_ad_view)).addView(adView);
            adView.loadAd(Tools.getAdRequest(activity));
        }
    }

    public void loadInterstitial(boolean isInterstitialOn) {
        if (isInterstitialOn && isAdmobOn()) {
            // Loading is asynchronous, so interstitialAd stays null until onAdLoaded runs.
            InterstitialAd.load(activity, Config.ADMOB_INTERSTITIAL_UNIT_ID, Tools.getAdRequest(activity), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load leaves null, so showInterstitial skips until another load
                    // succeeds.
                    interstitialAd = null;
                    Log.i("Ads", "interstitial: " + loadAdError.getMessage());
                }
            });
        }
    }

    /** Shows the loaded interstitial on every interval-th call, then loads the next one. */
    public void showInterstitial(boolean isInterstitialOn, int interval) {
        // interval must be positive. With interval 3, calls 1 and 2 pass, and call 3 shows the ad
        // if one is loaded. If none is loaded on call 3, the next chance is call 6.
        if (isInterstitialOn && ++counter % interval == 0 && interstitialAd != null) {
            interstitialAd.show(activity);
            // Clearing the field makes each loaded ad show only once.
            interstitialAd = null;
            loadInterstitial(true);
        }
    }
}
