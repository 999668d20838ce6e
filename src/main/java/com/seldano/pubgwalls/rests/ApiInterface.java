/*
 * Declares the backend's Retrofit endpoints. Each path is relative to Constant.ADMIN_PANEL_URL,
 * selects an action on api.php, and adds any parameter as an encoded query value. Categories and
 * notifications have their own response types, and every wallpaper list shares CallbackWallpaper.
 */
package com.seldano.pubgwalls.rests;

import com.seldano.pubgwalls.callbacks.CallbackCategory;
import com.seldano.pubgwalls.callbacks.CallbackNotification;
import com.seldano.pubgwalls.callbacks.CallbackWallpaper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("api/api.php?action=get_category")
    Call<CallbackCategory> getCategories();

    /** order: "recent", "random", "popular" (most viewed first) or "featured". */
    @GET("api/api.php?action=get_wallpapers")
    Call<CallbackWallpaper> getWallpapers(@Query("order") String order);

    /**
     * For example, getCategoryDetails("5") requests api/api.php?action=get_category_detail&id=5.
     */
    @GET("api/api.php?action=get_category_detail")
    Call<CallbackWallpaper> getCategoryDetails(@Query("id") String categoryId);

    /**
     * Retrofit URL-encodes the value, so a query with spaces is sent as search=pubg%20map.
     */
    @GET("api/api.php?action=get_search")
    Call<CallbackWallpaper> getSearch(@Query("search") String search);

    /**
     * Takes no parameters and returns every notification the backend holds.
     */
    @GET("api/api.php?action=get_notifications")
    Call<CallbackNotification> getNotifications();
}
