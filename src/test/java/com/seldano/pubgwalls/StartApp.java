/*
 * Prints what the main screen shows after a normal start, for a person to read rather than to
 * assert: the drawer header, the drawer menu titles, and each cell of the Latest then Categories
 * tabs. Each grid is awaited until every cell's image has a real drawable, so the printed sizes
 * belong to loaded images. loaded and describe handle both cell shapes: a bare ImageView for
 * wallpapers, and a layout with a category name, count and image for categories.
 */
package com.seldano.pubgwalls;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.seldano.pubgwalls.activities.MainActivity;

import org.junit.Test;

/**
 * The README's start command (not part of the test run): the app from ActivitySplash against the
 * backend stand-in, printing what MainActivity shows once its Latest and Categories tabs have
 * loaded.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = startApp();
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        System.out.println("Drawer: " + ((TextView) main.findViewById(R.id.textViewNameDrawer)).getText()
                + " / " + ((TextView) main.findViewById(R.id.textViewVersionDrawer)).getText());
        Menu menu = navigationView.getMenu();
        StringBuilder items = new StringBuilder();
        // The separator is skipped before the first title, so three titles print as "a, b, c".
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Drawer menu: " + items);
        TabLayout tabs = main.findViewById(R.id.tbl_pages);
        // Position 1 (Latest) is visited before 0 (Categories), and each grid is awaited on its
        // own.
        for (int position : new int[]{1, 0}) {
            RecyclerView grid = page(main, position).findViewById(R.id.recyclerView);
            idleUntil(() -> grid.getChildCount() > 0 && loaded(grid));
            System.out.println("Tab " + tabs.getTabAt(position).getText() + " (" + tabs.getTabCount() + " tabs):");
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("  " + describe(grid.getChildAt(i)));
            }
        }
    }

    private static boolean loaded(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Latest cells are themselves ImageViews, while category cells hold theirs under
            // category_image.
            ImageView image = grid.getChildAt(i) instanceof ImageView ? (ImageView) grid.getChildAt(i) : grid.getChildAt(i).findViewById(R.id.category_image);
            Drawable drawable = image.getDrawable();
            // A null drawable or an intrinsic width of 1 or less counts as not loaded, and -1
            // means no intrinsic size at all.
            if (drawable == null || drawable.getIntrinsicWidth() <= 1) {
                return false;
            }
        }
        return true;
    }

    private static String describe(View cell) {
        if (cell instanceof ImageView) {
            Drawable image = ((ImageView) cell).getDrawable();
            // Wallpaper cells are named by their content description.
            return cell.getContentDescription() + ", image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight();
        }
        Drawable image = ((ImageView) cell.findViewById(R.id.category_image)).getDrawable();
        // trim drops the count label's trailing space, so "3 " prints as "3 wallpapers".
        return ((TextView) cell.findViewById(R.id.category_name)).getText() + ", "
                + ((TextView) cell.findViewById(R.id.total_wallpaper)).getText().toString().trim() + " wallpapers, image "
                + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight();
    }
}
