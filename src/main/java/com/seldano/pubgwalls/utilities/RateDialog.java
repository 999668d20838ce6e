/*
 * Each show() call builds a fresh dialog. The rate button goes through rate(), which opens the
 * app's store page by its package name.
 */
package com.seldano.pubgwalls.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.seldano.pubgwalls.R;

/**
 * Asks the user leaving the app to rate it on the store first. "Exit" closes the activity.
 */
public class RateDialog {

    private final Activity activity;
    private final boolean cancelable;

    public RateDialog(Activity activity, boolean cancelable) {
        this.activity = activity;
        // False makes back presses and outside taps leave the dialog up, so the user must choose
        // one of the two buttons.
        this.cancelable = cancelable;
    }

    public void show() {
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> rate())
                .setNegativeButton(R.string.rate_exit, (dialog, which) -> activity.finish())
                .show();
    }

    private void rate() {
        String app_package_name = activity.getPackageName();
        try {
            // The market scheme needs a store app to handle it; without one, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package_name)));
        }
    }
}
