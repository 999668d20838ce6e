/*
 * Drives ActivityImageSlider, the pager opened from the Latest tab, through each of its buttons:
 * info, favourite, share, the set-as-wallpaper options, download, stickers and close, plus view
 * counting and shake navigation. Each test opens the slider on a Latest position and checks the
 * outcome in a dialog, the database, the WallpaperManager shadow, files on disk, started Intents,
 * or counters read back from the backend server. Delays are driven by idling the main looper for
 * virtual milliseconds. The shake filter is the exception: it reads the system clock, so that test
 * needs a real sleep.
 */
package com.seldano.pubgwalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seldano.pubgwalls.activities.ActivityImageSlider;
import com.seldano.pubgwalls.activities.ActivitySetAsWallpaper;
import com.seldano.pubgwalls.utilities.DBHelper;
import com.seldano.pubgwalls.utilities.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

public class ImageSliderTest extends AppTestBase {

    /**
     * Starts the app fresh and returns the Intent that tapping the given Latest position would
     * start, so each test gets its own main screen.
     */
    private static Intent tapLatest(int position) {
        return tapLatest(startApp(), position);
    }

    /**
     * Position 0 is Smoke Grenade with id 12 and position 1 is id 11, which the tests below rely
     * on.
     */
    private static ActivityImageSlider openSlider(int position) {
        return open(tapLatest(position), ActivityImageSlider.class);
    }

    /**
     * Advances the main looper's virtual clock so posted work due within that window runs without
     * real waiting.
     */
    private static void waitVirtually(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads one numeric field of a wallpaper's record on the backend server, so the app's
     * increments can be seen arriving.
     */
    private static long counter(String id, String name) {
        return BackendServer.wallpaper(id).get(name).getAsLong();
    }

    @Test
    public void infoShowsTheWallpaperAndItsTagsAsChips() {
        ActivityImageSlider slider = openSlider(0);
        slider.findViewById(R.id.btn_info).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Page 0 is wallpaper 12, in the Abstract category, a 1080x1920 JPEG.
        assertEquals("12", ((TextView) dialog.findViewById(R.id.itemid)).getText().toString());
        assertEquals("Abstract", ((TextView) dialog.findViewById(R.id.txt_category_name)).getText().toString());
        assertEquals("1080x1920", ((TextView) dialog.findViewById(R.id.txt_resolution)).getText().toString());
        assertEquals("image/jpeg", ((TextView) dialog.findViewById(R.id.txt_mime_type)).getText().toString());
        RecyclerView chips = dialog.findViewById(R.id.recycler_view_tags);
        // The chips are bound by a RecyclerView after layout, so the test waits for both tags.
        idleUntil(() -> chips.getChildCount() == 2);
        assertEquals("smoke", ((TextView) chips.getChildAt(0)).getText().toString());

        // Masked Medic has no tags
        ((ViewPager) slider.findViewById(R.id.image_slider)).setCurrentItem(6);
        slider.findViewById(R.id.btn_info).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("9", ((TextView) dialog.findViewById(R.id.itemid)).getText().toString());
        // Wallpaper 9 sits at position 6; with no tags, the whole tags block is hidden rather than
        // shown empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.lyt_tags).getVisibility());
    }

    @Test
    public void likeAndUnlikeKeepTheFavoriteAndTheHeartShowsItOnEachPage() {
        ActivityController<ActivityImageSlider> controller = Robolectric.buildActivity(ActivityImageSlider.class, tapLatest(0)).setup();
        ActivityImageSlider slider = controller.get();
        View heart = slider.findViewById(R.id.btn_favorite);
        ViewPager pager = slider.findViewById(R.id.image_slider);
        // The database is read directly to see what the heart button stored.
        DBHelper dbHelper = new DBHelper(slider);

        heart.performClick();
        assertTrue(dbHelper.isFavoritesExist("12"));
        assertEquals("Smoke Grenade", dbHelper.getAllFavorite().get(0).image_name);
        // Moving pages must refresh the heart from the database: page 1 is not liked, so it shows
        // unselected, and page 0 shows selected again.
        pager.setCurrentItem(1);
        assertFalse(heart.isSelected());
        pager.setCurrentItem(0);
        assertTrue(heart.isSelected());

        heart.performClick();
        assertFalse(dbHelper.isFavoritesExist("12"));
        assertFalse(heart.isSelected());
        // back from another screen, the heart still acts on the page shown
        pager.setCurrentItem(1);
        // After pause and resume the heart must still act on page 1, so the like lands on 11 while
        // 12 stays unliked.
        controller.pause().resume();
        heart.performClick();
        assertTrue(dbHelper.isFavoritesExist("11"));
        assertFalse(dbHelper.isFavoritesExist("12"));
    }

    @Test
    public void shareHandsTheImageFileToAChooser() {
        ActivityImageSlider slider = openSlider(0);
        // Share writes the image into the cache directory and hands it to a chooser as a content
        // URI under the app's provider authority.
        slider.findViewById(R.id.btn_share).performClick();

        Intent chooser = nextStarted(slider);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.seldano.pubgwalls.provider/shared/smoke-grenade.jpg", uri.toString());
        // The URI only names the file, so the file itself is checked to hold bytes.
        assertTrue(new File(slider.getCacheDir(), "smoke-grenade.jpg").length() > 0);
    }

    @Test
    public void setPutsTheImageOnHomeLockOrBothCroppedWhenFullScreen() {
        ActivityImageSlider slider = openSlider(0);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(slider);

        slider.findViewById(R.id.btn_set).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The full-screen setting is left as stored, and the home bitmap matches the decor view's
        // size while the lock screen stays unset.
        dialog.findViewById(R.id.Home).performClick();
        idleUntil(() -> shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap home = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        View screen = slider.getWindow().getDecorView();
        assertEquals(screen.getWidth(), home.getWidth());
        assertEquals(screen.getHeight(), home.getHeight());
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));
        // 2600 virtual ms let the delayed success toast appear, and they also clear the 2 s guard
        // before the next tap.
        waitVirtually(2600);
        assertEquals(slider.getString(R.string.msg_success), ShadowToast.getTextOfLatestToast());

        // original size, and a second tap within 2 s is ignored
        new SharedPref(slider).setIsFullScreen(false);
        slider.findViewById(R.id.btn_set).performClick();
        AlertDialog lockDialog = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog shows that the guard had expired after the 2600 ms above.
        assertNotSame(dialog, lockDialog);
        lockDialog.findViewById(R.id.Lock).performClick();
        // This tap comes within 2 s of the lock choice, so no new dialog opens and the latest one
        // stays the lock dialog.
        slider.findViewById(R.id.btn_set).performClick();
        assertSame(lockDialog, ShadowAlertDialog.getLatestAlertDialog());
        idleUntil(() -> shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        // With full screen off, the lock bitmap keeps the image's own height of 1920.
        assertEquals(1920, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK).getHeight());

        // 2100 virtual ms pass the 2 s guard, so the next tap opens a dialog again.
        waitVirtually(2100);
        slider.findViewById(R.id.btn_set).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Both).performClick();
        // Waits for a new home bitmap object, since Both replaces the one set earlier; its width
        // is the original 1080.
        idleUntil(() -> shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM) != home);
        assertEquals(1080, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void setWithAnotherAppHandsTheImageOnToAttachData() {
        // Position 4 is Night Buggy, a PNG, and the Other app option must be visible on its
        // dialog.
        ActivityImageSlider slider = openSlider(4);
        slider.findViewById(R.id.btn_set).performClick();
        View otherApp = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Otherapp);
        assertEquals(View.VISIBLE, otherApp.getVisibility());
        otherApp.performClick();

        Intent chooser = nextStarted(slider);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // ATTACH_DATA carries the image as its data URI with the PNG type, so the receiving app
        // gets the file itself.
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/png", attach.getType());
        assertEquals("content://com.seldano.pubgwalls.provider/shared/night-buggy.png", attach.getDataString());
    }

    @Test
    public void theCropScreenSetsThePartThatShows() {
        ActivityImageSlider slider = openSlider(2);
        slider.findViewById(R.id.btn_set).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.crop).performClick();

        Intent intent = nextStarted(slider);
        assertEquals("https://images.example/wallspubg//upload/sky-glider.jpg", intent.getStringExtra("WALLPAPER_IMAGE_URL"));
        ActivitySetAsWallpaper crop = open(intent, ActivitySetAsWallpaper.class);
        View image = crop.findViewById(R.id.img_wallpaper);
        // The crop screen loads the image after it opens, and setting before a drawable exists
        // would leave nothing to crop.
        idleUntil(() -> ((android.widget.ImageView) image).getDrawable() != null);
        crop.findViewById(R.id.btn_set_wallpaper).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(crop)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is the image view's area, so its size matches the view, and the crop
        // screen finishes once it is set.
        assertEquals(image.getWidth(), wallpaper.getWidth());
        assertEquals(image.getHeight(), wallpaper.getHeight());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void downloadSavesTheImageAndCountsIt() {
        // The counter is read before the download so the test can wait for exactly one increment.
        long downloads = counter("12", "downloads");
        ActivityImageSlider slider = openSlider(0);
        slider.findViewById(R.id.btn_download).performClick();

        // The file lands under Pictures/Wallpapers and keeps the image's own file name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers/smoke-grenade.jpg");
        idleUntil(() -> file.length() > 0);
        // Five virtual seconds let posted work due after the save run before the count and the
        // toast are checked.
        waitVirtually(5000);
        idleUntil(() -> counter("12", "downloads") == downloads + 1);
        assertEquals(slider.getString(R.string.snack_bar_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPageShownCountsAView() {
        // Both counters are read first: opening on page 0 adds one view to 12, and paging to 1
        // adds one to 11.
        long views12 = counter("12", "views");
        long views11 = counter("11", "views");
        ActivityImageSlider slider = openSlider(0);
        idleUntil(() -> counter("12", "views") == views12 + 1);
        ((ViewPager) slider.findViewById(R.id.image_slider)).setCurrentItem(1);
        idleUntil(() -> counter("11", "views") == views11 + 1);
    }

    @Test
    public void aShakeMovesToTheNextImage() throws InterruptedException {
        // Only create() is called here, so the accelerometer exists before start and resume, when
        // the slider is expected to listen for it.
        ActivityController<ActivityImageSlider> controller = Robolectric.buildActivity(ActivityImageSlider.class, tapLatest(0)).create();
        SensorManager sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        ActivityImageSlider slider = controller.start().resume().visible().get();
        Thread.sleep(250); // the slider ignores readings within 200 ms (of System.currentTimeMillis)

        // A reading of 20 on the z axis counts as a shake and moves the pager from 0 to 1.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 20}).build());
        assertEquals(1, ((ViewPager) slider.findViewById(R.id.image_slider)).getCurrentItem());
    }

    @Test
    public void stickersOpenTheirPageAndCloseLeaves() {
        ActivityImageSlider slider = openSlider(0);
        // The stickers button starts a view Intent for the stickers page, and close finishes the
        // slider.
        slider.findViewById(R.id.stickers_button2).performClick();
        assertEquals("https://stickers.example/", shadowOf(slider).getNextStartedActivity().getDataString());
        slider.findViewById(R.id.close_button).performClick();
        assertTrue(slider.isFinishing());
    }
}
