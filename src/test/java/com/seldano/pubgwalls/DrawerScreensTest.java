/*
 * Opens each screen reached from the navigation drawer or the toolbar search and checks it end to
 * end: favourites, notifications, wallpaper size, cache clearing and search. Most tests start the
 * app, get the Intent the main screen would start through pick or the options menu, and open that
 * activity. Results are read from views, from stored settings or from the next Intent the screen
 * starts. The favourites test needs the slider to store a like first, so the order of its steps
 * matters.
 */
package com.seldano.pubgwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldano.pubgwalls.activities.ActivityClearCache;
import com.seldano.pubgwalls.activities.ActivityFavorite;
import com.seldano.pubgwalls.activities.ActivityImageSlider;
import com.seldano.pubgwalls.activities.ActivityNotification;
import com.seldano.pubgwalls.activities.ActivitySearch;
import com.seldano.pubgwalls.activities.ActivityWallpaperSize;
import com.seldano.pubgwalls.activities.MainActivity;
import com.seldano.pubgwalls.utilities.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class DrawerScreensTest extends AppTestBase {

    /**
     * Waits for a bound cell before clicking child 0, since the click goes through that cell's own
     * listener.
     */
    private static void tapFirst(RecyclerView grid) {
        idleUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
    }

    @Test
    public void likedListsTheFavoritesAndDropsOneUnlikedThere() {
        MainActivity main = startApp();
        // Liking the first Latest wallpaper in the slider is what puts the one entry into the
        // favourites list below.
        open(tapLatest(main, 0), ActivityImageSlider.class).findViewById(R.id.btn_favorite).performClick();

        ActivityController<ActivityFavorite> favorites = Robolectric.buildActivity(ActivityFavorite.class, pick(main, R.id.nav_liked)).setup();
        RecyclerView grid = waitForItems((RecyclerView) contentView(favorites.get()), 1);
        tapFirst(grid);
        ActivityImageSlider slider = open(nextStarted(favorites.get()), ActivityImageSlider.class);
        slider.findViewById(R.id.btn_favorite).performClick();
        // The list is expected to reload on resume, so after the unlike in the slider it holds no
        // items.
        favorites.pause().resume();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void notificationsListTheBackendsAndATapOpensTheLink() {
        ActivityNotification notifications = open(pick(startApp(), R.id.nav_notification), ActivityNotification.class);
        ListView list = (ListView) contentView(notifications);
        // Waits for both an adapter and all three rows, since the list arrives from the backend
        // after launch and rows exist only after layout.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("New wallpapers", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Six new vehicle wallpapers are in.", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        // Row 1 carries a link, so the click should start a view Intent with that URL as its data.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("https://links.example/news/season", shadowOf(notifications).getNextStartedActivity().getDataString());
        list.performItemClick(list.getChildAt(2), 2, 2); // "no_url": nothing to open
        assertNull(shadowOf(notifications).getNextStartedActivity());
    }

    @Test
    public void wallpaperSizeStoresTheChoiceThatTheSliderReads() {
        ActivityWallpaperSize size = open(pick(startApp(), R.id.wallpaper_Size), ActivityWallpaperSize.class);
        size.findViewById(R.id.radio_original).performClick();
        // Tapping original size stores false for full screen, and the slider reads that flag when
        // it sets a wallpaper.
        assertFalse(new SharedPref(size).getIsFullScreen());
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesIt() {
        MainActivity main = startApp();
        // Loading the Latest tab's 12 wallpapers fills the cache directory, so the size shown next
        // is not zero.
        waitForItems(page(main, 1).findViewById(R.id.recyclerView), 12);
        ActivityClearCache clearCache = open(pick(main, R.id.nav_clear_cache), ActivityClearCache.class);
        TextView size = clearCache.findViewById(R.id.txt_cache_size);
        assertNotEquals("0 B", size.getText().toString());
        clearCache.findViewById(R.id.btn_clear_cache).performClick();
        // The label is polled rather than read once, because the update is not expected to be
        // immediate.
        idleUntil(() -> size.getText().toString().equals("0 B"));
        assertEquals(0, clearCache.getCacheDir().list().length);
    }

    @Test
    public void searchFindsByNameCategoryOrTagAndRefusesAnEmptyQuery() {
        MainActivity main = startApp();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        ActivitySearch search = open(shadowOf(main).getNextStartedActivity(), ActivitySearch.class);
        // With the query still empty, the button shows a toast and starts nothing.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(search.getString(R.string.msg_search_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.et_search)).setText("zone circle");
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView grid = waitForItems(search.findViewById(R.id.recyclerView), 2);
        ((EditText) search.findViewById(R.id.et_search)).setText("vehicles");
        search.findViewById(R.id.btn_search).performClick();
        waitForItems(grid, 3);
        tapFirst(grid);
        // The slider receives the whole result list of three items, not just the tapped one.
        assertEquals(3, ((java.util.List<?>) nextStarted(search).getBundleExtra("key.BUNDLE").getSerializable("key.ARRAY_LIST")).size());
    }
}
