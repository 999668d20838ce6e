/*
 * Covers MainActivity's dialogs and drawer actions: the privacy policy text from the backend,
 * back-press handling under each exit-dialog setting, the blocked-app dialog, about and feedback,
 * and the outside links. startOfflineWith writes settings before launch and removes the active
 * network, so the splash keeps those stored values rather than replacing them from the backend.
 * Dialogs are found through ShadowDialog after idling. Each button tap is followed by a looper
 * idle, so its listener has run before the assertions.
 */
package com.seldano.pubgwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seldano.pubgwalls.activities.MainActivity;
import com.seldano.pubgwalls.utilities.SharedPref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

public class MainScreenTest extends AppTestBase {

    /** A start with no network, so the splash goes on with the settings stored before. */
    private static MainActivity startOfflineWith(Consumer<SharedPref> settings) {
        // Settings must be written before startApp, since the splash reads them during launch.
        Context context = RuntimeEnvironment.getApplication();
        settings.accept(new SharedPref(context));
        // With a null active network the app sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        return startApp();
    }

    private static Dialog shownDialog() {
        // Waits until the newest dialog exists and is showing, since a dialog may come from work
        // posted after launch.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button; the dialog calls its listener from the main looper. */
    private static void tap(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void privacyPolicyShowsTheBackendsText() {
        MainActivity main = startApp();
        select(main, R.id.privacy_policy);
        // android.R.id.message is the view that holds an alert's message text.
        TextView message = shownDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("This app stores the wallpapers you like on your device only."));
    }

    @Test
    public void backFollowsTheExitDialogSetting() {
        // Setting "1" means press back twice: the first press only shows a toast, and the second
        // finishes.
        MainActivity pressTwice = startOfflineWith(sharedPref -> sharedPref.SET_EXIT_DIALOG("1"));
        pressTwice.onBackPressed();
        assertEquals(pressTwice.getString(R.string.exite_text), ShadowToast.getTextOfLatestToast());
        assertFalse(pressTwice.isFinishing());
        pressTwice.onBackPressed();
        assertTrue(pressTwice.isFinishing());

        // Setting "2" shows a rate dialog: positive opens the store page, negative exits.
        MainActivity rate = startOfflineWith(sharedPref -> sharedPref.SET_EXIT_DIALOG("2"));
        rate.onBackPressed();
        tap(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.seldano.pubgwalls", shadowOf(rate).getNextStartedActivity().getDataString());
        rate.onBackPressed();
        tap(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(rate.isFinishing());

        // Setting "0" shows a yes/no dialog: no dismisses it and keeps the activity, yes finishes
        // it.
        MainActivity yesNo = startOfflineWith(sharedPref -> sharedPref.SET_EXIT_DIALOG("0"));
        yesNo.onBackPressed();
        Dialog exit = shownDialog();
        exit.findViewById(R.id.noBtn).performClick();
        // Both parts must be false here: the dialog has closed and the activity is still open.
        assertFalse(exit.isShowing() || yesNo.isFinishing());
        yesNo.onBackPressed();
        shownDialog().findViewById(R.id.yesBtn).performClick();
        assertTrue(yesNo.isFinishing());
    }

    @Test
    public void aBlockedAppShowsTheDialogWhoseOkCloses() {
        // The stored startup flag is honoured offline, so the blocked dialog shows at launch.
        MainActivity main = startOfflineWith(sharedPref -> sharedPref.SET_APP_IN_STARTUP(true));
        Dialog blocked = shownDialog();
        assertEquals(main.getString(R.string.app_blocked), ((TextView) blocked.findViewById(R.id.title)).getText().toString());
        tap(blocked, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutAndFeedbackHaveDrawerItems() {
        MainActivity main = startApp();
        select(main, R.id.nav_about);
        // The about dialog shows the app version 1.0.3 that the splash stored.
        assertEquals("Version 1.0.3", ((TextView) shownDialog().findViewById(R.id.txt_app_version)).getText().toString());

        // Feedback starts a chooser around a send Intent, so the mail Intent is read from its
        // EXTRA_INTENT.
        Intent mail = pick(main, R.id.nav_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(main.getString(R.string.app_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void drawerLinksAndStickersOpenTheirPages() {
        MainActivity main = startApp();
        assertEquals("market://details?id=com.seldano.pubgwalls", pick(main, R.id.drawer_rate).getDataString());
        Intent share = pick(main, R.id.drawer_share).getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the prefix is checked: the shared text must begin with share_text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_text)));
        assertEquals(main.getString(R.string.play_more_apps), pick(main, R.id.drawer_more).getDataString());
        assertEquals(main.getString(R.string.instagram_url), pick(main, R.id.nav_instagram).getDataString());
        assertEquals(main.getString(R.string.facebook_url), pick(main, R.id.nav_facebook).getDataString());
        main.findViewById(R.id.stickers_button).performClick();
        assertEquals("http://links.example/stickers", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
