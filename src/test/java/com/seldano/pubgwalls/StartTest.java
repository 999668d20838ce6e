/*
 * Tests the launch through ActivitySplash. With the network up, the backend settings are stored in
 * SharedPref and copied into Config before MainActivity opens. Offline, the stored values are used
 * instead and ads stay off. A third test removes or spoils one settings key on the server and
 * expects the stored version to stay, so a reply with that key missing or not a number is not
 * applied. The last test starts the splash as a notification would and expects the link to open as
 * well as the main screen.
 */
package com.seldano.pubgwalls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seldano.pubgwalls.activities.ActivitySplash;
import com.seldano.pubgwalls.activities.MainActivity;
import com.seldano.pubgwalls.utilities.Config;
import com.seldano.pubgwalls.utilities.SharedPref;

import org.junit.Test;

import backend.BackendServer;

public class StartTest extends AppTestBase {

    @Test
    public void splashStoresTheBackendSettingsAndOpensTheMainScreen() {
        MainActivity main = startApp();

        SharedPref sharedPref = new SharedPref(main);
        assertEquals("1.0.3", sharedPref.GET_APP_VERSION());
        assertEquals("on", sharedPref.GET_AD_STATUS());
        // The category detail column count is stored as the number 2.
        assertEquals(2, sharedPref.GET_NUM_OF_COLUMNS_Category_Detail());
        assertEquals("1.0.3", Config.APP_VERSION);
        assertEquals("Version: 1.0.3", ((TextView) main.findViewById(R.id.textViewVersionDrawer)).getText().toString());
        assertEquals("Wallpapers", ((TextView) main.findViewById(R.id.textViewNameDrawer)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tbl_pages);
        assertEquals(5, tabs.getTabCount());
        // The main screen opens on the Latest tab, one of five.
        assertEquals("Latest", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void offlineStartUsesTheStoredSettings() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPref sharedPref = new SharedPref(context);
        sharedPref.SET_APP_VERSION("0.9");
        sharedPref.SET_EXIT_DIALOG("1");
        // Earlier values are stored and the network is removed before launch, so the splash has
        // only those values to use.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity main = startApp();

        assertEquals("0.9", Config.APP_VERSION);
        assertEquals("1", Config.EXIT_DIALOG);
        // AD_STATUS reads "off" even though none was stored, so an offline start leaves ads off.
        assertEquals("off", Config.AD_STATUS);
        assertEquals("Version: 0.9", ((TextView) main.findViewById(R.id.textViewVersionDrawer)).getText().toString());
    }

    @Test
    public void settingsThatLackAKeyOrHoldNoNumberLeaveTheStoredOnes() {
        new SharedPref(RuntimeEnvironment.getApplication()).SET_APP_VERSION("0.9");
        // The server's settings object is changed in place, so the finally block puts the key back
        // for later tests.
        JsonObject settings = BackendServer.settings();
        JsonElement columns = settings.remove("num_columns_category_detail");
        try {
            startApp();
            assertEquals("0.9", Config.APP_VERSION);

            // A string that is not a number fails the same way as a missing key, and the stored
            // version still holds.
            settings.addProperty("num_columns_category_detail", "two");
            startApp();
            assertEquals("0.9", Config.APP_VERSION);
        } finally {
            settings.add("num_columns_category_detail", columns);
        }
    }

    @Test
    public void notificationStartOpensItsLinkOverTheMainScreen() {
        // The extras match a notification launch: an id and an external link.
        Intent launch = new Intent().putExtra("nid", 0L).putExtra("external_link", "https://links.example/news/vehicles");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();

        // The browser Intent for the link is started first, and MainActivity follows as the next
        // one in the shadow's queue.
        Intent browser = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://links.example/news/vehicles", browser.getDataString());
        open(shadowOf(splash).getNextStartedActivity(), MainActivity.class);
    }
}
