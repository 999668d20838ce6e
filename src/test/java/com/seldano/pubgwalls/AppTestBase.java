package com.seldano.pubgwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.seldano.pubgwalls.activities.ActivitySplash;
import com.seldano.pubgwalls.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import hk.ids.gws.android.sclick.SClick;

/**
 * Runs the app under Robolectric from ActivitySplash against the backend stand-in, following the
 * intents that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Started in the sandbox, so that its TLS comes from the provider that the app uses. */
    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        // Static maps outlive a test, while the clock and the app's folders start anew with each:
        // the clicks that the SClick stand-in keeps, and the folders that FileProvider keeps.
        clearStaticMap(SClick.class, "lastClicks");
        clearStaticMap(FileProvider.class, "sCache");
    }

    private static void clearStaticMap(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Runs the main looper, its clock going on, until the condition holds (20 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start the next one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher start: the splash, then MainActivity as the splash opens it. */
    public static MainActivity startApp(Intent launch) {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        return open(nextStarted(splash), MainActivity.class);
    }

    public static MainActivity startApp() {
        return startApp(new Intent());
    }

    /** The root view of the main screen's tab at this position, once the pager shows it. */
    public static View page(MainActivity main, int position) {
        main.viewPager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) main.viewPager.getAdapter().instantiateItem(main.viewPager, position)).getView();
    }

    /** Taps the wallpaper at this position of the Latest tab: the slider's intent. */
    public static Intent tapLatest(MainActivity main, int position) {
        RecyclerView grid = waitForItems(page(main, 1).findViewById(R.id.recyclerView), 12);
        idleUntil(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
        return nextStarted(main);
    }

    public static void select(MainActivity main, int drawerItemId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(drawerItemId));
    }

    /** Picks the drawer item and returns the intent that MainActivity starts. */
    public static Intent pick(MainActivity main, int drawerItemId) {
        select(main, drawerItemId);
        return nextStarted(main);
    }

    /** The view that the activity set as its content. */
    public static View contentView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Waits until the recycler view shows this many items. */
    public static RecyclerView waitForItems(RecyclerView recyclerView, int count) {
        idleUntil(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == count);
        return recyclerView;
    }
}
