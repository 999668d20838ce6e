/*
 * Wraps one private preferences file named setting. Each setting is a SET_/GET_ pair sharing one
 * key string, so a key changed in only one method of the pair makes the getter return its default
 * forever. Setters use apply(), which updates the in-memory values at once and writes to disk in
 * the background, so a getter called right after sees the new value. Getters never fail on a
 * missing key: they return the default written beside them.
 */
package com.seldano.pubgwalls.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldano.pubgwalls.R;

/**
 * The settings that ActivitySplash fetches, kept between starts, and the app's own flags. The
 * defaults serve a first start with no network: no ads, no block, the plain exit dialog.
 */
public class SharedPref {

    private final Context context;
    private final SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app. Android hands back the same
        // SharedPreferences instance for the same name, so separate SharedPref objects see each
        // other's writes.
        this.sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void SET_NUM_OF_COLUMNS_Category_Detail(int value) {
        // One edit and one apply() per call, so storing many settings means many separate writes.
        sharedPreferences.edit().putInt("num_columns_category_detail", value).apply();
    }

    public int GET_NUM_OF_COLUMNS_Category_Detail() {
        // Three columns when nothing has been stored.
        return sharedPreferences.getInt("num_columns_category_detail", 3);
    }

    public void SET_APP_NAME(String value) {
        // Storing null removes the key, so the next read falls back to the default below.
        sharedPreferences.edit().putString("app_name", value).apply();
    }

    public String GET_APP_NAME() {
        // The default comes from the app's string resources, so it follows the device locale when
        // nothing is stored.
        return sharedPreferences.getString("app_name", context.getString(R.string.app_name));
    }

    public void SET_APP_VERSION(String value) {
        sharedPreferences.edit().putString("app_version", value).apply();
    }

    public String GET_APP_VERSION() {
        // Falls back to "1.0", not to the installed version.
        return sharedPreferences.getString("app_version", "1.0");
    }

    public void SET_AUTHOR(String value) {
        sharedPreferences.edit().putString("author", value).apply();
    }

    public String GET_AUTHOR() {
        // Author, email and developer fall back to empty strings, so callers get text rather than
        // null when nothing is stored.
        return sharedPreferences.getString("author", "");
    }

    public void SET_EMAIL(String value) {
        sharedPreferences.edit().putString("email", value).apply();
    }

    public String GET_EMAIL() {
        return sharedPreferences.getString("email", "");
    }

    public void SET_DEVELOPED_BY(String value) {
        sharedPreferences.edit().putString("developed_by", value).apply();
    }

    public String GET_DEVELOPED_BY() {
        return sharedPreferences.getString("developed_by", "");
    }

    public void SET_APP_IN_STARTUP(boolean value) {
        sharedPreferences.edit().putBoolean("app_in_startup", value).apply();
    }

    public boolean GET_APP_IN_STARTUP() {
        // False by default; of the flags here, only first_launch and full_screen default to true.
        return sharedPreferences.getBoolean("app_in_startup", false);
    }

    public void SET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS(boolean value) {
        sharedPreferences.edit().putBoolean("set_wall_other_apps", value).apply();
    }

    public boolean GET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS() {
        return sharedPreferences.getBoolean("set_wall_other_apps", false);
    }

    public void SET_EXIT_DIALOG(String value) {
        sharedPreferences.edit().putString("exit_dialog", value).apply();
    }

    public String GET_EXIT_DIALOG() {
        // Kept as a String; "0" is the fallback when no settings have been stored.
        return sharedPreferences.getString("exit_dialog", "0");
    }

    public void SET_BANNER_ON_MAIN_PAGE(boolean value) {
        sharedPreferences.edit().putBoolean("banner_on_mainpage", value).apply();
    }

    public boolean GET_BANNER_ON_MAIN_PAGE() {
        // Every banner, interstitial and native placement flag defaults to false, so with nothing
        // stored each placement reads as off.
        return sharedPreferences.getBoolean("banner_on_mainpage", false);
    }

    public void SET_BANNER_ON_WALLPAPER_DETAIL(boolean value) {
        sharedPreferences.edit().putBoolean("banner_on_wall_detail", value).apply();
    }

    public boolean GET_BANNER_ON_WALLPAPER_DETAIL() {
        return sharedPreferences.getBoolean("banner_on_wall_detail", false);
    }

    public void SET_BANNER_ON_SEARCH(boolean value) {
        sharedPreferences.edit().putBoolean("banner_on_search", value).apply();
    }

    public boolean GET_BANNER_ON_SEARCH() {
        return sharedPreferences.getBoolean("banner_on_search", false);
    }

    public void SET_BANNER_ON_IMAGE_SLIDER(boolean value) {
        sharedPreferences.edit().putBoolean("banner_on_img_slider", value).apply();
    }

    public boolean GET_BANNER_ON_IMAGE_SLIDER() {
        return sharedPreferences.getBoolean("banner_on_img_slider", false);
    }

    public void SET_INTERSTITIAL_ON_MAIN_PAGE(boolean value) {
        // The interstitial flags use keys that differ from the method names, such as
        // interstitial_on_mainpage; a new pair must reuse the exact key.
        sharedPreferences.edit().putBoolean("interstitial_on_mainpage", value).apply();
    }

    public boolean GET_INTERSTITIAL_ON_MAIN_PAGE() {
        return sharedPreferences.getBoolean("interstitial_on_mainpage", false);
    }

    public void SET_INTERSTITIAL_ON_WALLPAPER_DETAIL(boolean value) {
        sharedPreferences.edit().putBoolean("interstitial_on_wall_detail", value).apply();
    }

    public boolean GET_INTERSTITIAL_ON_WALLPAPER_DETAIL() {
        return sharedPreferences.getBoolean("interstitial_on_wall_detail", false);
    }

    public void SET_INTERSTITIAL_ON_IMAGE_SLIDER(boolean value) {
        // Keys are case- and spelling-sensitive: abbreviations such as img_slider and wall_detail
        // must be copied exactly by any new caller.
        sharedPreferences.edit().putBoolean("interstitial_on_img_slider", value).apply();
    }

    public boolean GET_INTERSTITIAL_ON_IMAGE_SLIDER() {
        return sharedPreferences.getBoolean("interstitial_on_img_slider", false);
    }

    public void SET_INTERSTITIAL_ON_SET_WALLPAPER(boolean value) {
        sharedPreferences.edit().putBoolean("interstitial_on_set_wallpaper", value).apply();
    }

    public boolean GET_INTERSTITIAL_ON_SET_WALLPAPER() {
        return sharedPreferences.getBoolean("interstitial_on_set_wallpaper", false);
    }

    public void SET_INTERSTITIAL_ON_SEARCH_WALLPAPER(boolean value) {
        // The key interstitial_on_search has no _wallpaper suffix, unlike the method name.
        sharedPreferences.edit().putBoolean("interstitial_on_search", value).apply();
    }

    public boolean GET_INTERSTITIAL_ON_SEARCH_WALLPAPER() {
        return sharedPreferences.getBoolean("interstitial_on_search", false);
    }

    public void SET_NATIVE_ON_WALLPAPER_DETAIL(boolean value) {
        sharedPreferences.edit().putBoolean("native_on_wall_detail", value).apply();
    }

    public boolean GET_NATIVE_ON_WALLPAPER_DETAIL() {
        return sharedPreferences.getBoolean("native_on_wall_detail", false);
    }

    public void SET_AD_STATUS(String value) {
        sharedPreferences.edit().putString("ad_status", value).apply();
    }

    public String GET_AD_STATUS() {
        // "off" when unset; the ad type below still returns a network name, so a caller cannot
        // rely on the type alone to tell whether ads are on.
        return sharedPreferences.getString("ad_status", "off");
    }

    public void SET_AD_TYPE(String value) {
        sharedPreferences.edit().putString("ad_type", value).apply();
    }

    public String GET_AD_TYPE() {
        return sharedPreferences.getString("ad_type", "admob");
    }

    public void SET_ADMOB_APP_OPEN_AD_UNIT_ID(String value) {
        sharedPreferences.edit().putString("admob_app_open_ad_unit_id", value).apply();
    }

    public String GET_ADMOB_APP_OPEN_AD_UNIT_ID() {
        // Every ad unit, app and placement id below falls back to an empty string, never null.
        return sharedPreferences.getString("admob_app_open_ad_unit_id", "");
    }

    public void SET_ADMOB_BANNER_UNIT_ID(String value) {
        sharedPreferences.edit().putString("admob_banner_unit_id", value).apply();
    }

    public String GET_ADMOB_BANNER_UNIT_ID() {
        // An empty id looks the same here whether an empty string was stored or nothing was ever
        // stored; the two cases cannot be told apart.
        return sharedPreferences.getString("admob_banner_unit_id", "");
    }

    public void SET_ADMOB_INTERSTITIAL_UNIT_ID(String value) {
        sharedPreferences.edit().putString("admob_interstitial_unit_id", value).apply();
    }

    public String GET_ADMOB_INTERSTITIAL_UNIT_ID() {
        return sharedPreferences.getString("admob_interstitial_unit_id", "");
    }

    public void SET_ADMOB_NATIVE_UNIT_ID(String value) {
        sharedPreferences.edit().putString("admob_native_unit_id", value).apply();
    }

    public String GET_ADMOB_NATIVE_UNIT_ID() {
        return sharedPreferences.getString("admob_native_unit_id", "");
    }

    public void SET_APPLOVIN_BANNER_UNIT_ID(String value) {
        sharedPreferences.edit().putString("applovin_banner_unit_id", value).apply();
    }

    public String GET_APPLOVIN_BANNER_UNIT_ID() {
        return sharedPreferences.getString("applovin_banner_unit_id", "");
    }

    public void SET_APPLOVIN_INTERSTITIAL_UNIT_ID(String value) {
        sharedPreferences.edit().putString("applovin_interstitial_unit_id", value).apply();
    }

    public String GET_APPLOVIN_INTERSTITIAL_UNIT_ID() {
        return sharedPreferences.getString("applovin_interstitial_unit_id", "");
    }

    public void SET_APPLOVIN_NATIVE_UNIT_ID(String value) {
        sharedPreferences.edit().putString("applovin_native_unit_id", value).apply();
    }

    public String GET_APPLOVIN_NATIVE_UNIT_ID() {
        return sharedPreferences.getString("applovin_native_unit_id", "");
    }

    public void SET_STARTAPP_APP_ID(String value) {
        sharedPreferences.edit().putString("startapp_app_id", value).apply();
    }

    public String GET_STARTAPP_APP_ID() {
        return sharedPreferences.getString("startapp_app_id", "");
    }

    public void SET_UNITY_GAME_ID(String value) {
        sharedPreferences.edit().putString("unity_game_id", value).apply();
    }

    public String GET_UNITY_GAME_ID() {
        return sharedPreferences.getString("unity_game_id", "");
    }

    public void SET_UNITY_BANNER_PLACEMENT_ID(String value) {
        sharedPreferences.edit().putString("unity_banner_placement_id", value).apply();
    }

    public String GET_UNITY_BANNER_PLACEMENT_ID() {
        return sharedPreferences.getString("unity_banner_placement_id", "");
    }

    public void SET_UNITY_INTERSTITIAL_PLACEMENT_ID(String value) {
        sharedPreferences.edit().putString("unity_interstitial_placement_id", value).apply();
    }

    public String GET_UNITY_INTERSTITIAL_PLACEMENT_ID() {
        return sharedPreferences.getString("unity_interstitial_placement_id", "");
    }

    public void SET_INTERSTITIAL_AD_INTERVAL(int value) {
        // Any int is accepted, including 0 or negative values; no range check is made here.
        sharedPreferences.edit().putInt("interstitial_ad_interval", value).apply();
    }

    public int GET_INTERSTITIAL_AD_INTERVAL() {
        // An int; 3 when nothing has been stored.
        return sharedPreferences.getInt("interstitial_ad_interval", 3);
    }

    // True until MainActivity has started once.
    public void SET_FIREST_LAUNCH(boolean value) {
        sharedPreferences.edit().putBoolean("first_launch", value).apply();
    }

    public boolean GET__FIREST_LAUNCH() {
        // True on a fresh install, so reads return true until some caller stores false.
        return sharedPreferences.getBoolean("first_launch", true);
    }

    // Whether each tab has been shown once (see Config.FIRST_LOAD_CATEGORY).
    public void SET_FIREST_Load_Category(boolean value) {
        sharedPreferences.edit().putBoolean("first_load_category", value).apply();
    }

    public boolean GET__FIREST_Load_Category() {
        // Each first_load flag reads false until its setter stores true; clearing the app's data
        // resets all of them.
        return sharedPreferences.getBoolean("first_load_category", false);
    }

    public void SET_FIREST_Load_RANDOM(boolean value) {
        // Random, trending and featured follow the same pattern as the category flag, each under
        // its own key.
        sharedPreferences.edit().putBoolean("first_load_random", value).apply();
    }

    public boolean GET_FIREST_Load_RANDOM() {
        return sharedPreferences.getBoolean("first_load_random", false);
    }

    public void SET_FIREST_Load_TRENDING(boolean value) {
        sharedPreferences.edit().putBoolean("first_load_trending", value).apply();
    }

    public boolean GET_FIREST_Load_TRENDING() {
        return sharedPreferences.getBoolean("first_load_trending", false);
    }

    public void SET_FIREST_Load_FEATURED(boolean value) {
        sharedPreferences.edit().putBoolean("first_load_featured", value).apply();
    }

    public boolean GET_FIREST_Load_FEATURED() {
        return sharedPreferences.getBoolean("first_load_featured", false);
    }

    public boolean GET_FIREST_Load_LIVE() {
        return sharedPreferences.getBoolean("first_load_live", false);
    }

    // Wallpaper size: true crops the image to the screen when it is set.
    public void setIsFullScreen(boolean value) {
        sharedPreferences.edit().putBoolean("full_screen", value).apply();
    }

    public boolean getIsFullScreen() {
        // True when unset, so the crop-to-screen mode applies until false is stored.
        return sharedPreferences.getBoolean("full_screen", true);
    }
}
