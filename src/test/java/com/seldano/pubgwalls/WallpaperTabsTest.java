/*
 * Checks the four wallpaper tabs and the two ways into wallpaper lists. Pages 1 to 4 of the main
 * screen each load their list from the backend in its own order, and showing them sets the
 * first-load flags. A category cell opens ActivityCategoryDetail with that category and its own
 * wallpapers. Tapping a Latest cell opens the slider at that position with the whole list
 * attached.
 */
package com.seldano.pubgwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seldano.pubgwalls.activities.ActivityCategoryDetail;
import com.seldano.pubgwalls.activities.ActivityImageSlider;
import com.seldano.pubgwalls.activities.MainActivity;
import com.seldano.pubgwalls.models.Category;
import com.seldano.pubgwalls.models.Wallpaper;
import com.seldano.pubgwalls.utilities.SharedPref;

import org.junit.Test;

import java.util.List;

public class WallpaperTabsTest extends AppTestBase {

    private static String first(RecyclerView grid) {
        idleUntil(() -> grid.getChildCount() > 0);
        // Wallpaper cells carry the image name as their content description, which is how the
        // order is read.
        return grid.getChildAt(0).getContentDescription().toString();
    }

    @Test
    public void eachTabShowsTheBackendWallpapersInItsOrder() {
        MainActivity main = startApp();
        assertEquals("Smoke Grenade", first(waitForItems(page(main, 1).findViewById(R.id.recyclerView), 12)));
        // Page 2 must load its 12 wallpapers too, but its order is not checked.
        waitForItems(page(main, 2).findViewById(R.id.recyclerView), 12);
        assertEquals("Red Zone", first(waitForItems(page(main, 3).findViewById(R.id.recyclerView), 12)));
        // Page 4 holds five wallpapers, fewer than the 12 on the other tabs.
        assertEquals("Blue Circle", first(waitForItems(page(main, 4).findViewById(R.id.recyclerView), 5)));
        // shown once: the next start loads them at once
        SharedPref sharedPref = new SharedPref(main);
        // All three flags must be true once the pages above have been shown.
        assertTrue(sharedPref.GET_FIREST_Load_RANDOM() && sharedPref.GET_FIREST_Load_TRENDING() && sharedPref.GET_FIREST_Load_FEATURED());
    }

    @Test
    public void aCategoryOpensItsOwnWallpapers() {
        MainActivity main = startApp();
        RecyclerView categories = waitForItems(page(main, 0).findViewById(R.id.recyclerView), 4);
        // Waits for four laid-out children, so child 1 exists to be clicked.
        idleUntil(() -> categories.getChildCount() == 4);
        // The click goes on the image view of child 1, Vehicles, which is where the listener sits.
        categories.getChildAt(1).findViewById(R.id.category_image).performClick();

        Intent intent = nextStarted(main);
        assertEquals("Vehicles", ((Category) intent.getSerializableExtra("key.EXTRA_OBJC")).category_name);
        ActivityCategoryDetail detail = open(intent, ActivityCategoryDetail.class);
        assertEquals("Vehicles", detail.getTitle().toString());
        RecyclerView grid = waitForItems((RecyclerView) contentView(detail), 3);
        assertEquals("Sky Glider", first(grid));
        // The span count of 2 matches the column count stored from the backend settings.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aTapOpensTheSliderOnThatWallpaperWithTheList() {
        Intent intent = tapLatest(startApp(), 2);
        // POSITION_ID carries the tapped index, and the bundle carries the whole 12-item list, so
        // the slider can page through all of it.
        assertEquals(2, intent.getIntExtra("POSITION_ID", -1));
        List<Wallpaper> list = (List<Wallpaper>) intent.getBundleExtra("key.BUNDLE").getSerializable("key.ARRAY_LIST");
        assertEquals(12, list.size());
        assertEquals("Sky Glider", list.get(2).image_name);
        ActivityImageSlider slider = open(intent, ActivityImageSlider.class);
        assertEquals(2, ((ViewPager) slider.findViewById(R.id.image_slider)).getCurrentItem());
    }
}
