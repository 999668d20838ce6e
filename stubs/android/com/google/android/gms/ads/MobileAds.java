/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms.ads), which no public registry
 * serves. It has no ad network behind it: initialisation completes at once and every ad load
 * fails with "no fill", so the app runs on without ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {});
    }

    /** Reports a failed load to the callback on the main thread, as the SDK does. */
    public static void failNoFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.")));
    }
}
