/*
 * Runs the startup screen: when the network is available it fetches a JSON settings object from
 * the server and writes each field into SharedPref. On every path, whether the fetch succeeds,
 * fails or the device is offline, Passe_Data then copies the stored values into the static Config
 * fields, so the rest of the app reads Config rather than the response. Only after Config is
 * filled does onSplashFinished choose between an app-open ad and going straight on. The ad path
 * checks once a second whether the ad was shown or dismissed and retries a bounded number of
 * times. The dismissal, or running out of retries, leads to launchMainScreen, where the
 * isCancelled flag lets only one navigation run.
 */
package com.seldano.pubgwalls.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.utilities.AppOpenAdManager;
import com.seldano.pubgwalls.utilities.Config;
import com.seldano.pubgwalls.utilities.Constant;
import com.seldano.pubgwalls.utilities.SharedPref;
import com.seldano.pubgwalls.utilities.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the ad and navigation state shared between the ad callbacks, the delayed checks and the
 * delayed launch, all of which outlive the method call that posted them.
 */
public class ActivitySplash extends AppCompatActivity {

    /**
     * Delay in milliseconds that launchMainScreen waits before starting the next screen; 1000
     * gives one second.
     */
    private static int SPLASH_SCREEN = 1000;
    /**
     * Filled from the launch intent's "nid" extra; 0, which is also the default getLongExtra
     * returns, selects the branch that looks at the external link.
     */
    long nid = 0;
    private static final String TAG = "AppOpenManager";
    /**
     * Written by the ad callbacks and read by the one-second check in loadResources; shown but not
     * yet dismissed means the ad is still on screen.
     */
    private boolean isAdShown = false;
    private boolean isAdDismissed = false;
    AppOpenAdManager appOpenAdManager;
    public SharedPref sharedPref;
    Tools tools;


    Boolean isCancelled = false;
    /**
     * Stays empty when the intent has no "nid" extra, which sends launchMainScreen to the plain
     * MainActivity branch.
     */
    String url = "";
    /**
     * Counts app-open retries; LoopAppOpenAds stops retrying once it has gone past 3.
     */
    int loop = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Config.PACKAGE_NAME is set before anything else reads Config during startup.
        Config.PACKAGE_NAME = getApplicationContext().getPackageName();
        // Hides the status bar for the splash screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created before either getSettings or Passe_Data runs, since both read or write through
        // it.
        sharedPref = new SharedPref(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the window may also lay out past the screen's system areas.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        tools = new Tools(this);
        // Offline, the request is skipped and the values saved on an earlier launch are used as
        // they are.
        if (tools.isNetworkAvailable()) {
            getSettings();
        }else {
            Passe_Data();
        }


    }


    /**
     * Called when the splash screen completes to determine the next step.
     */
    private void onSplashFinished() {
        // Config is already filled by Passe_Data here, so the choice uses fresh server values or
        // the stored ones; any ad type other than "admob" or any status other than "on" skips the
        // ad.
        if (Config.AD_TYPE.equals("admob") && Config.AD_STATUS.equals("on")) {
            launchAppOpenAd();
        } else {
            launchMainScreen();
        }
    }

    private void launchAppOpenAd() {
        appOpenAdManager = ((MyApplication) getApplication()).getAppOpenAdManager();
        // The one-second check is posted before the show request, so it fires whether or not
        // either callback comes.
        loadResources();
        appOpenAdManager.showAdIfAvailable(new FullScreenContentCallback() {

            @Override
            public void onAdShowedFullScreenContent() {
                // Only marks the ad as visible; navigation waits for the dismiss callback.
                isAdShown = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                isAdDismissed = true;
                launchMainScreen();
                Log.d(TAG, "isLoadCompleted and launch main screen...");
            }
        });
    }

    /**
     * Trace: loop goes 0→1, 1→2, 2→3, 3→4, each time retrying the ad, so at most five attempts
     * run; the call that finds loop at 4 goes to the main screen instead.
     */
    public void LoopAppOpenAds() {
        if (loop <= 3) {
            loop++;
            launchAppOpenAd();
        } else
            launchMainScreen();
    }

    /**
     * Main-looper handler, so the check runs on the UI thread next to the ad callbacks that set
     * the flags.
     */
    private void loadResources() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // When an ad was shown and already dismissed, the dismiss callback has also called
            // launchMainScreen. Both paths can then post a navigation; only the first one runs.
            if (isAdShown) {
                if (isAdDismissed) {
                    launchMainScreen();
                    Log.d(TAG, "isAdDismissed...");
                } else {
                    // Nothing is posted here; the dismiss callback will call launchMainScreen
                    // later.
                    Log.d(TAG, "Waiting...");
                }
            } else {
                // No ad appeared within a second, so another attempt is made or, after the
                // retries, the main screen opens.
                LoopAppOpenAds();
            }

        }, 1000);
    }

    private void launchMainScreen() {
        // Only an intent carrying "nid" changes nid and url; without it both keep their initial
        // values of 0 and "".
        if (getIntent().hasExtra("nid")) {
            nid = getIntent().getLongExtra("nid", 0);
            // getStringExtra returns null when the extra is absent, which the null check below
            // treats like no link.
            url = getIntent().getStringExtra("external_link");
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set by the first launch, so that a second one (the ad's dismissal and the
                // one-second poll can both post one) starts nothing.
                if (!isCancelled) {
                    isCancelled = true;
                    // A non-zero nid goes straight to MainActivity without looking at the link.
                    if (nid == 0) {
                        // An empty link or the "no_url" marker both mean there is no link to open.
                        if (url == null || url.equals("") || url.equals("no_url")) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        } else {
                            // MainActivity is started first and the link's ACTION_VIEW intent
                            // after it, so the link opens on top of MainActivity.
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                    }
                }
            }
        }, SPLASH_SCREEN);
    }

    /**
     * Volley delivers both listeners on the main thread, and each one ends in Passe_Data, so the
     * splash continues whether the request succeeds or fails.
     */
    public void getSettings() {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Constant.URL_SETTINGS, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A missing key, or a column count or ad interval that is not a number, ends up in
                // the catch below, which goes on with the stored settings as an error does.
                try {
                    // Every key is read before any value is written, so a missing key leaves all
                    // stored settings unchanged.
                    String jsn_num_columns_category_detail = response.getString("num_columns_category_detail");
                    String jsn_app_name = response.getString("app_name");
                    String jsn_app_version = response.getString("app_version");
                    String jsn_author = response.getString("author");
                    String jsn_email = response.getString("email");
                    String jsn_developed_by = response.getString("developed_by");
                    String jsn_app_in_startup = response.getString("app_in_startup");
                    String jsn_set_wall_other_apps = response.getString("set_wall_other_apps");
                    String jsn_exit_dialog = response.getString("exit_dialog");
                    String jsn_banner_on_mainpage = response.getString("banner_on_mainpage");
                    String jsn_banner_on_wall_detail = response.getString("banner_on_wall_detail");
                    String jsn_banner_on_search = response.getString("banner_on_search");
                    String jsn_banner_on_img_slider = response.getString("banner_on_img_slider");
                    String jsn_interstitial_on_mainpage = response.getString("interstitial_on_mainpage");
                    String jsn_interstitial_on_wall_detail = response.getString("interstitial_on_wall_detail");
                    String jsn_interstitial_on_img_slider = response.getString("interstitial_on_img_slider");
                    String jsn_interstitial_on_set_wallpaper = response.getString("interstitial_on_set_wallpaper");
                    String jsn_interstitial_on_search = response.getString("interstitial_on_search");
                    String jsn_native_on_wall_detail = response.getString("native_on_wall_detail");
                    String jsn_ad_status = response.getString("ad_status");
                    String jsn_ad_type = response.getString("ad_type");
                    String jsn_admob_app_open_ad_unit_id = response.getString("admob_app_open_ad_unit_id");
                    String jsn_admob_banner_unit_id = response.getString("admob_banner_unit_id");
                    String jsn_admob_interstitial_unit_id = response.getString("admob_interstitial_unit_id");
                    String jsn_admob_native_unit_id = response.getString("admob_native_unit_id");
                    String jsn_applovin_banner_unit_id = response.getString("applovin_banner_unit_id");
                    String jsn_applovin_interstitial_unit_id = response.getString("applovin_interstitial_unit_id");
                    String jsn_applovin_native_unit_id = response.getString("applovin_native_unit_id");
                    String jsn_startapp_app_id = response.getString("startapp_app_id");
                    String jsn_unity_game_id = response.getString("unity_game_id");
                    String jsn_unity_banner_placement_id = response.getString("unity_banner_placement_id");
                    String jsn_unity_interstitial_placement_id = response.getString("unity_interstitial_placement_id");
                    String jsn_interstitial_ad_interval = response.getString("interstitial_ad_interval");


                    // Integer.parseInt throws NumberFormatException on a non-numeric column count
                    // or ad interval; the catch below then falls back to the stored values.
                    sharedPref.SET_NUM_OF_COLUMNS_Category_Detail(Integer.parseInt(jsn_num_columns_category_detail));
                    sharedPref.SET_APP_NAME(jsn_app_name);
                    sharedPref.SET_APP_VERSION(jsn_app_version);
                    sharedPref.SET_AUTHOR(jsn_author);
                    sharedPref.SET_EMAIL(jsn_email);
                    sharedPref.SET_DEVELOPED_BY(jsn_developed_by);
                    // Boolean.parseBoolean gives true only for "true" in any letter case; "1",
                    // "yes" or an empty string store false.
                    sharedPref.SET_APP_IN_STARTUP(Boolean.parseBoolean(jsn_app_in_startup));
                    sharedPref.SET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS(Boolean.parseBoolean(jsn_set_wall_other_apps));
                    sharedPref.SET_EXIT_DIALOG(jsn_exit_dialog);
                    sharedPref.SET_BANNER_ON_MAIN_PAGE(Boolean.parseBoolean(jsn_banner_on_mainpage));
                    sharedPref.SET_BANNER_ON_WALLPAPER_DETAIL(Boolean.parseBoolean(jsn_banner_on_wall_detail));
                    sharedPref.SET_BANNER_ON_SEARCH(Boolean.parseBoolean(jsn_banner_on_search));
                    sharedPref.SET_BANNER_ON_IMAGE_SLIDER(Boolean.parseBoolean(jsn_banner_on_img_slider));
                    sharedPref.SET_INTERSTITIAL_ON_MAIN_PAGE(Boolean.parseBoolean(jsn_interstitial_on_mainpage));
                    sharedPref.SET_INTERSTITIAL_ON_WALLPAPER_DETAIL(Boolean.parseBoolean(jsn_interstitial_on_wall_detail));
                    sharedPref.SET_INTERSTITIAL_ON_IMAGE_SLIDER(Boolean.parseBoolean(jsn_interstitial_on_img_slider));
                    sharedPref.SET_INTERSTITIAL_ON_SET_WALLPAPER(Boolean.parseBoolean(jsn_interstitial_on_set_wallpaper));
                    sharedPref.SET_INTERSTITIAL_ON_SEARCH_WALLPAPER(Boolean.parseBoolean(jsn_interstitial_on_search));
                    sharedPref.SET_NATIVE_ON_WALLPAPER_DETAIL(Boolean.parseBoolean(jsn_native_on_wall_detail));
                    sharedPref.SET_AD_STATUS(jsn_ad_status);
                    sharedPref.SET_AD_TYPE(jsn_ad_type);
                    sharedPref.SET_ADMOB_APP_OPEN_AD_UNIT_ID(jsn_admob_app_open_ad_unit_id);
                    sharedPref.SET_ADMOB_BANNER_UNIT_ID(jsn_admob_banner_unit_id);
                    sharedPref.SET_ADMOB_INTERSTITIAL_UNIT_ID(jsn_admob_interstitial_unit_id);
                    sharedPref.SET_ADMOB_NATIVE_UNIT_ID(jsn_admob_native_unit_id);
                    sharedPref.SET_APPLOVIN_BANNER_UNIT_ID(jsn_applovin_banner_unit_id);
                    sharedPref.SET_APPLOVIN_INTERSTITIAL_UNIT_ID(jsn_applovin_interstitial_unit_id);
                    sharedPref.SET_APPLOVIN_NATIVE_UNIT_ID(jsn_applovin_native_unit_id);
                    sharedPref.SET_STARTAPP_APP_ID(jsn_startapp_app_id);
                    sharedPref.SET_UNITY_GAME_ID(jsn_unity_game_id);
                    sharedPref.SET_UNITY_BANNER_PLACEMENT_ID(jsn_unity_banner_placement_id);
                    sharedPref.SET_UNITY_INTERSTITIAL_PLACEMENT_ID(jsn_unity_interstitial_placement_id);
                    sharedPref.SET_INTERSTITIAL_AD_INTERVAL(Integer.parseInt(jsn_interstitial_ad_interval));

                    // Config is refreshed from storage only after all writes, so it sees the new
                    // values.
                    Passe_Data();

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Passe_Data();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A timeout, HTTP error or unparseable body lands here and falls back to the
                // stored settings.
                Passe_Data();

            }
        });
        // Queued on the application-wide request queue; the listeners above run when it completes.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Copies each stored setting into the static Config fields, which onSplashFinished and later
     * screens read; it must run before onSplashFinished because that method reads Config.AD_TYPE
     * and Config.AD_STATUS.
     */
    public void Passe_Data() {
        Config.NUM_OF_COLUMNS_Category_Detail = sharedPref.GET_NUM_OF_COLUMNS_Category_Detail();
        Config.APP_NAME = sharedPref.GET_APP_NAME();
        Config.APP_VERSION = sharedPref.GET_APP_VERSION();
        Config.AUTHOR = sharedPref.GET_AUTHOR();
        Config.EMAIL = sharedPref.GET_EMAIL();
        Config.DEVELOPED_BY = sharedPref.GET_DEVELOPED_BY();
        Config.APP_IN_STARTUP = sharedPref.GET_APP_IN_STARTUP();
        Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS = sharedPref.GET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS();
        Config.EXIT_DIALOG = sharedPref.GET_EXIT_DIALOG();
        Config.BANNER_ON_MAIN_PAGE = sharedPref.GET_BANNER_ON_MAIN_PAGE();
        Config.BANNER_ON_WALLPAPER_DETAIL = sharedPref.GET_BANNER_ON_WALLPAPER_DETAIL();
        Config.BANNER_ON_SEARCH = sharedPref.GET_BANNER_ON_SEARCH();
        Config.BANNER_ON_IMAGE_SLIDER = sharedPref.GET_BANNER_ON_IMAGE_SLIDER();
        Config.INTERSTITIAL_ON_MAIN_PAGE = sharedPref.GET_INTERSTITIAL_ON_MAIN_PAGE();
        Config.INTERSTITIAL_ON_WALLPAPER_DETAIL = sharedPref.GET_INTERSTITIAL_ON_WALLPAPER_DETAIL();
        Config.INTERSTITIAL_ON_IMAGE_SLIDER = sharedPref.GET_INTERSTITIAL_ON_IMAGE_SLIDER();
        Config.INTERSTITIAL_ON_SET_WALLPAPER = sharedPref.GET_INTERSTITIAL_ON_SET_WALLPAPER();
        Config.INTERSTITIAL_ON_SEARCH = sharedPref.GET_INTERSTITIAL_ON_SEARCH_WALLPAPER();
        Config.NATIVE_ON_WALLPAPER_DETAIL = sharedPref.GET_NATIVE_ON_WALLPAPER_DETAIL();
        Config.AD_STATUS = sharedPref.GET_AD_STATUS();
        Config.AD_TYPE = sharedPref.GET_AD_TYPE();
        Config.ADMOB_APP_OPEN_AD_UNIT_ID = sharedPref.GET_ADMOB_APP_OPEN_AD_UNIT_ID();
        Config.ADMOB_BANNER_UNIT_ID = sharedPref.GET_ADMOB_BANNER_UNIT_ID();
        Config.ADMOB_INTERSTITIAL_UNIT_ID = sharedPref.GET_ADMOB_INTERSTITIAL_UNIT_ID();
        Config.ADMOB_NATIVE_UNIT_ID = sharedPref.GET_ADMOB_NATIVE_UNIT_ID();
        Config.APPLOVIN_BANNER_UNIT_ID = sharedPref.GET_APPLOVIN_BANNER_UNIT_ID();
        Config.APPLOVIN_INTERSTITIAL_UNIT_ID = sharedPref.GET_APPLOVIN_INTERSTITIAL_UNIT_ID();
        Config.APPLOVIN_NATIVE_UNIT_ID = sharedPref.GET_APPLOVIN_NATIVE_UNIT_ID();
        Config.STARTAPP_APP_ID = sharedPref.GET_STARTAPP_APP_ID();
        Config.UNITY_GAME_ID = sharedPref.GET_UNITY_GAME_ID();
        Config.UNITY_BANNER_PLACEMENT_ID = sharedPref.GET_UNITY_BANNER_PLACEMENT_ID();
        Config.UNITY_INTERSTITIAL_PLACEMENT_ID = sharedPref.GET_UNITY_INTERSTITIAL_PLACEMENT_ID();
        Config.INTERSTITIAL_AD_INTERVAL = sharedPref.GET_INTERSTITIAL_AD_INTERVAL();
        // The first-load flags are not part of the server response; they come only from values
        // already stored.
        Config.FIRST_LOAD_CATEGORY = sharedPref.GET__FIREST_Load_Category();
        Config.FIRST_LOAD_FEATURED = sharedPref.GET_FIREST_Load_FEATURED();
        Config.FIRST_LOAD_LIVE = sharedPref.GET_FIREST_Load_LIVE();
        Config.FIRST_LOAD_RANDOM = sharedPref.GET_FIREST_Load_RANDOM();
        Config.FIRST_LOAD_TRENDING = sharedPref.GET_FIREST_Load_TRENDING();

        // Last step of every startup path, so Config is complete before the ad or main screen
        // starts.
        onSplashFinished();
    }
}
