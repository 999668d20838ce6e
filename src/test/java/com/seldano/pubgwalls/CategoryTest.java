/*
 * Checks the Categories tab, page 0 of the main screen, against the backend. While the server
 * runs, the grid is filled from it and the same four categories are written to the tbl_category
 * table. With the server stopped, the grid is read back from that table. A second test starts with
 * the server down and nothing cached, expects the error view in place of the grid, then restarts
 * the server before tapping retry. Each server stop sits in try/finally, so later tests find the
 * server running.
 */
package com.seldano.pubgwalls;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldano.pubgwalls.activities.MainActivity;
import com.seldano.pubgwalls.utilities.DBHelper;

import org.junit.Test;

import backend.BackendServer;

public class CategoryTest extends AppTestBase {

    /**
     * Waits for at least one bound cell, because child 0 of an empty grid would be null, then
     * reads that cell's category name.
     */
    private static String firstName(RecyclerView grid) {
        idleUntil(() -> grid.getChildCount() > 0);
        return ((TextView) grid.getChildAt(0).findViewById(R.id.category_name)).getText().toString();
    }

    @Test
    public void categoriesComeFromTheBackendAndFromTheCacheWhenItIsDown() throws Exception {
        MainActivity main = startApp();
        RecyclerView grid = waitForItems(page(main, 0).findViewById(R.id.recyclerView), 4);
        assertEquals("Landscapes", firstName(grid));
        // The count label holds the number followed by a space, so the expected text keeps the
        // trailing space.
        assertEquals("3 ", ((TextView) grid.getChildAt(0).findViewById(R.id.total_wallpaper)).getText().toString());
        // Four stored rows match the four grid items, and these rows are what the offline start
        // below shows.
        assertEquals(4, new DBHelper(main).getAllCategory("tbl_category").size());

        BackendServer.stop();
        try {
            // the next start: the tab has been shown once, so it loads as it is created
            View tab = page(startApp(), 0);
            grid = waitForItems(tab.findViewById(R.id.recyclerView), 4);
            assertEquals("Landscapes", firstName(grid));
            // The cached rows count as a successful load, so the error view stays hidden even with
            // the server down.
            assertEquals(View.GONE, tab.findViewById(R.id.error_connexion).getVisibility());
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void withNothingCachedAFailureShowsTheErrorViewAndRetryLoads() throws Exception {
        BackendServer.stop();
        View tab;
        try {
            tab = page(startApp(), 0);
            idleUntil(() -> tab.findViewById(R.id.error_connexion).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, tab.findViewById(R.id.recyclerView).getVisibility());
        } finally {
            BackendServer.start();
        }
        // The finally block has already restarted the server, so this retry can load the four
        // categories.
        tab.findViewById(R.id.error_button_retry).performClick();
        waitForItems(tab.findViewById(R.id.recyclerView), 4);
        assertEquals(View.GONE, tab.findViewById(R.id.error_connexion).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.recyclerView).getVisibility());
    }
}
