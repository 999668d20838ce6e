/*
 * Shows a swipeable full-screen gallery of wallpapers passed in through the launching intent, and
 * lets the user inspect, favorite, share, download or apply the image on screen. A ViewPager
 * adapter loads each page's image with Glide. onPageSelected keeps the favorite state, the button
 * listeners from loadViewed, the tag adapter and a view-count request in step with the visible
 * page. Applying or downloading an image ends with an AdMob interstitial or, if none is loaded, a
 * toast; dismissing the ad either reloads it or finishes the activity, depending on
 * typeInterstitial. Strong accelerometer shakes, received only between onResume and onPause, move
 * the pager.
 */
package com.seldano.pubgwalls.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.muddzdev.styleabletoast.StyleableToast;
import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.adapters.AdapterTags;
import com.seldano.pubgwalls.models.Wallpaper;
import com.seldano.pubgwalls.utilities.Ads;
import com.seldano.pubgwalls.utilities.Config;
import com.seldano.pubgwalls.utilities.DBHelper;
import com.seldano.pubgwalls.utilities.SharedPref;
import com.seldano.pubgwalls.utilities.Tools;

import hk.ids.gws.android.sclick.SClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SensorEventListener so the activity itself receives the accelerometer events it
 * registers for in onResume and unregisters from in onPause and onDestroy.
 */
public class ActivityImageSlider extends AppCompatActivity implements SensorEventListener {

    public SharedPref sharedPref;
    Wallpaper wallpaper;
    Tools tools;
    SwipeRefreshLayout lyt_spinner;
    /**
     * Flipped on every accepted shake. It decides whether the next shake stays on the current page
     * (true) or advances one page (false).
     */
    private boolean checkImage = false;
    Handler handler;
    Runnable Update;
    /**
     * totalImage is the last valid index of items (size minus one), and position is the index
     * being shown or targeted. A shake can overwrite position, so it is not always the page the
     * user last swiped to.
     */
    int  totalImage,  position;
    LikeButton btnFavorite;
    ViewPager viewPager;
    /**
     * Time in milliseconds of the last shake that was acted on. Shakes arriving within 200 ms of
     * it are ignored.
     */
    private long lastUpdate;
    private SensorManager sensorManager;
    /**
     * Replaced in onCreate by the list read from the intent bundle. Every page, button and count
     * request indexes into this list.
     */
    List<Wallpaper> items = new ArrayList<>();
    DBHelper dbHelper;
    AdapterTags adapterTags;
    /**
     * Tags of the most recently selected wallpaper, split on commas and rebuilt on each page
     * change, together with adapterTags.
     */
    ArrayList<String> arrayListTags;
    /**
     * Index of the page selected before the current one. onPageSelected compares it with the new
     * index to work out the swipe direction.
     */
    private int lastPosition = 0;
    /**
     * True after a swipe to a higher index. It decides which way onPageSelected jumps past a page
     * that has no image id.
     */
    boolean isRight = false;
    LinearLayout layoutFavorite;
    ImageView closeButton, imgThumb, btnInfo, btnShare;
    ImageButton btnDownload, btnSet;
    /**
     * Set to true only by downloadWallpaper just before it shows the interstitial. It makes the
     * ad's dismissal show a saved toast and reload the ad instead of finishing the activity.
     */
    Boolean typeInterstitial = false;
    ExtendedFloatingActionButton stickersButton2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        Intent intent = getIntent();
        // Starting index into the list. It defaults to 0 when the extra is absent.
        position = intent.getIntExtra("POSITION_ID", 0);
        wallpaper = (Wallpaper) intent.getSerializableExtra("key.EXTRA_OBJC");
        Bundle args = intent.getBundleExtra("key.BUNDLE");
        // The intent must carry the key.BUNDLE bundle. Otherwise args is null and this call throws
        // a NullPointerException before any view is set up.
        items = (List<Wallpaper>) args.getSerializable("key.ARRAY_LIST");
        // Whatever was passed as key.EXTRA_OBJC, the wallpaper field ends up as the list entry at
        // the starting position.
        wallpaper = items.get(position);

        sharedPref = new SharedPref(this);
        tools = new Tools(this);
        lyt_spinner = findViewById(R.id.lyt_progress);
        // Disabling the SwipeRefreshLayout turns off its pull gesture, so it works only as a
        // spinner that code toggles through setRefreshing.
        lyt_spinner.setEnabled(false);

        dbHelper = new DBHelper(this);

        layoutFavorite = findViewById(R.id.layout_favorite);
        closeButton = findViewById(R.id.close_button);
        btnInfo = findViewById(R.id.btn_info);
        btnFavorite = findViewById(R.id.btn_favorite);
        btnDownload = findViewById(R.id.btn_download);
        btnShare = findViewById(R.id.btn_share);
        btnSet = findViewById(R.id.btn_set);

        imgThumb = findViewById(R.id.img_thumb);

        // Binds the info, favorite, share, set and download listeners for the starting page.
        // onPageSelected and onResume call it again for later pages.
        loadViewed(position);

        // For a list of 10 wallpapers this is 9. The shake handler compares against it.
        totalImage = items.size() - 1;

        viewPager = findViewById(R.id.image_slider);
        handler = new Handler();
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // Called before the page-change listener is attached, so onPageSelected does not run for
        // the first page. That is why the view count and tags for it are handled just below.
        viewPager.setCurrentItem(position);
        // Keeps the direction check in onPageSelected correct for the first swipe. Without it,
        // lastPosition would stay 0 and a swipe down from a later starting page could be read as
        // rightward.
        lastPosition = position;
        // Sends one view-count request for the starting wallpaper, and only when a network is
        // available.
        if (tools.isNetworkAvailable()) new MyTask().execute("https://admin.example/wallspubg//api/api.php?action=view_count&id=" + items.get(position).image_id);
        // Splits the comma-separated tags. For example "sniper,night" becomes ["sniper", "night"],
        // and an empty string becomes a single empty entry.
        arrayListTags = new ArrayList<>(Arrays.asList(items.get(position).tags.split(",")));
        adapterTags = new AdapterTags(ActivityImageSlider.this, arrayListTags);
        // Only the SensorManager is fetched here. The accelerometer listener is registered in
        // onResume, which follows onCreate.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        lastUpdate = System.currentTimeMillis();
        // Sets the heart for the starting page, which onPageSelected does not handle because it is
        // not called for it.
        firstFav();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int page) {
                // Reads the pager directly. This local shadows the field position, which this
                // listener never changes.
                int position = viewPager.getCurrentItem();
                // Equal indices leave isRight unchanged. This happens when the skip logic below
                // lands back on the same page.
                if(lastPosition > position){
                    System.out.println("Left");
                    isRight = false;
                }
                else if(lastPosition < position){
                    System.out.println("Right");
                    isRight = true;
                }
                lastPosition = position;
                // Only pages with an image id get their favorite state, listeners, view count and
                // tags refreshed.
                if (items.get(position).image_id != null) {
                    if (dbHelper.isFavoritesExist(items.get(position).image_id)) {
                        btnFavorite.setLiked(true);
                    } else {
                        btnFavorite.setLiked(false);
                    }

                    // Rebinds the action buttons so the info and favorite handlers act on this
                    // page's index.
                    loadViewed(position);
                    if (tools.isNetworkAvailable())
                        new MyTask().execute("https://admin.example/wallspubg//api/api.php?action=view_count&id=" + items.get(position).image_id);

                    // Recreated on every selection. The info dialog reads the adapterTags field
                    // when it opens, so it shows the tags of the last selected page.
                    arrayListTags = new ArrayList<>(Arrays.asList(items.get(position).tags.split(",")));
                    adapterTags = new AdapterTags(ActivityImageSlider.this, arrayListTags);
                }

                // Pages without an id are skipped in the current swipe direction
                else if (isRight){
                    // setCurrentItem fires onPageSelected again. A run of consecutive id-less
                    // pages is therefore passed one page at a time, in the same direction.
                    viewPager.setCurrentItem(position + 1);
                }
                else {
                    viewPager.setCurrentItem(position - 1);
                }
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts the Mobile Ads SDK with an empty completion callback. The banner and interstitial
        // requests below are issued right after, without waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        // Setup AdMob
        ads = new Ads(this);
        // Config.BANNER_ON_IMAGE_SLIDER is passed through to the banner loader, which decides what
        // to do with it.
        ads.loadBanner(Config.BANNER_ON_IMAGE_SLIDER);
        // Preloads an interstitial so that one may already be available when a set or download
        // finishes.
        LoadInterstitial();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so closing also plays the fade transition.
                onBackPressed();
            }
        });

        stickersButton2 = findViewById(R.id.stickers_button2);
        stickersButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the fixed web address in whatever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://stickers.example/")));
            }
        });
    }

    /**
     * Uses the field position, which at this point still holds the POSITION_ID index from the
     * intent.
     */
    public void firstFav(){
        if (dbHelper.isFavoritesExist(items.get(position).image_id)) {
            btnFavorite.setLiked(true);
        } else {
            btnFavorite.setLiked(false);
        }
    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        Sensor sensor = sensorEvent.sensor;
        // Events from sensors other than the accelerometer are ignored.
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            getAccelerometer(sensorEvent);
        }
    }

    /**
     * Detects a shake from the squared magnitude of the acceleration vector compared with gravity.
     * This avoids a square root: at rest (x=0, y=0, z≈9.81) the ratio is about 1.
     */
    private void getAccelerometer(SensorEvent event) {
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];

        float EARTH_GRAVITY = 9.80665f;

        float squaredSum = x * x + y * y + z * z;
        // The ratio must reach 2, meaning total acceleration of at least √2 ≈ 1.41 g. For example,
        // 14 m/s² on one axis gives 196 / 96.17 ≈ 2.04, which counts; 12 m/s² gives about 1.50,
        // which does not.
        float gForceSquared = squaredSum / (EARTH_GRAVITY * EARTH_GRAVITY);

        // A shake alternates between staying on the current image and moving to the next one
        if (gForceSquared >= 2) {
            long currentTime = System.currentTimeMillis();
            // Throttles to at most one accepted shake per 200 ms. This keeps a single physical
            // shake, which produces many events, from moving the pager several times.
            if (currentTime - lastUpdate < 200){
                return;
            }
            lastUpdate = currentTime;
            if (checkImage) {
                position = viewPager.getCurrentItem();
                // With checkImage true, the pager is set to the page it already shows, so this
                // shake changes nothing on screen.
                viewPager.setCurrentItem(position);
            } else {
                // With checkImage false, the target is the next index. For example, on page 3 the
                // pager is sent to page 4, and onPageSelected then does the usual per-page
                // updates.
                position = viewPager.getCurrentItem() + 1;
                if (position == totalImage) {
                    position = totalImage;
                }
                viewPager.setCurrentItem(position);
            }
            checkImage = !checkImage;
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Rebinds the buttons for whichever page is showing and starts listening to the accelerometer
     * at normal delay. This is the pair to the unregister in onPause.
     */
    protected void onResume() {
        super.onResume();
        loadViewed(viewPager.getCurrentItem());
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    protected void onPause() {
        super.onPause();
        // Stopping sensor delivery here means shakes do not move the pager while the activity is
        // not in the foreground.
        sensorManager.unregisterListener(this);
    }

    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(Update);
        // Unregistering again is harmless if onPause already did it.
        sensorManager.unregisterListener(this);
    }

    /**
     * Attaches fresh listeners to the action buttons. The info and favorite handlers use the index
     * captured in position. Share, set and download read viewPager.getCurrentItem() at click time,
     * so they always act on the visible page.
     */
    private void loadViewed(final int position) {
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityImageSlider.this);
                View dialogView = getLayoutInflater().inflate(R.layout.display_item_info, null);
                alertDialogBuilder.setView(dialogView);
                // show() both creates and displays the dialog, and returns it so its window can be
                // styled.
                final AlertDialog alert = alertDialogBuilder.show();
                // A transparent window background lets only the layout's own background show.
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView itemid = dialogView.findViewById(R.id.itemid);
                TextView category = dialogView.findViewById(R.id.txt_category_name);
                TextView resolution = dialogView.findViewById(R.id.txt_resolution);
                TextView size = dialogView.findViewById(R.id.txt_size);
                TextView mime = dialogView.findViewById(R.id.txt_mime_type);
                TextView view_count = dialogView.findViewById(R.id.txt_view_count);
                TextView download_count = dialogView.findViewById(R.id.txt_download_count);
                LinearLayout lyt_tags = dialogView.findViewById(R.id.lyt_tags);
                RecyclerView recycler = dialogView.findViewById(R.id.recycler_view_tags);
                // Lays the tag chips out horizontally and wraps them into rows. The spacing
                // decoration adds the same chips_space dimension horizontally and vertically.
                ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getApplicationContext())
                        .setOrientation(ChipsLayoutManager.HORIZONTAL)
                        .build();
                recycler.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.chips_space), getResources().getDimensionPixelOffset(R.dimen.chips_space)));
                recycler.setLayoutManager(chipsLayoutManager);

                itemid.setText(items.get(position).image_id);
                category.setText(items.get(position).category_name);
                resolution.setText(items.get(position).resolution);
                size.setText(items.get(position).size);
                mime.setText(items.get(position).mime);
                // views and downloads are converted with String.valueOf. Passing a number straight
                // to setText would be treated as a string resource id.
                view_count.setText(String.valueOf(items.get(position).views));
                download_count.setText(String.valueOf(items.get(position).downloads));

                // Uses the adapterTags field as last rebuilt in onCreate or onPageSelected, not a
                // new adapter for the captured index.
                recycler.setAdapter(adapterTags);

                // An empty tag string hides the whole tags section instead of showing one empty
                // chip.
                if (items.get(position).tags.equals("")) {
                    lyt_tags.setVisibility(View.GONE);
                } else {
                    lyt_tags.setVisibility(View.VISIBLE);
                }
            }
        });
        btnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                // Stores the whole wallpaper entry in the local database. unLiked removes it
                // again, and isFavoritesExist later reads the state back by image id.
                dbHelper.addOneFavorite(items.get(position));
                // Re-asserts the liked state so the button matches the database after the write.
                btnFavorite.setLiked(true);
                Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.favorite_added));
            }

            @Override
            public void unLiked(LikeButton button) {
                dbHelper.deleteFavorites(items.get(position));
                btnFavorite.setLiked(false);
                Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.favorite_removed));
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a network because the image is downloaded first. Offline, only a
                // toast is shown.
                if (tools.isNetworkAvailable()) {
                    // type "upload" stores a path relative to the server base, which is prefixed
                    // here. type "url" stores a full address. Any other type does nothing.
                    if (items.get(viewPager.getCurrentItem()).type.equals("upload")) {
                        shareWallpaper("https://admin.example/wallspubg//" + items.get(viewPager.getCurrentItem()).image_upload);
                    } else if (items.get(viewPager.getCurrentItem()).type.equals("url")) {
                        shareWallpaper(items.get(viewPager.getCurrentItem()).image_url);
                    }
                } else {
                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.alert_share));
                }
            }
        });

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SClick.check gates rapid repeat taps on this key with a 2000 ms window. A tap it
                // rejects returns without doing anything.
                if (!SClick.check("sclick:button-click", 2000)) {
                    return;
                }
                // Below Android 11 the storage permission must already be granted. If not,
                // verifyPermissions asks for it and this tap is abandoned, so the user has to tap
                // again after granting.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (!verifyPermissions()) {
                        return;
                    }
                }
                if (items.get(viewPager.getCurrentItem()).type.equals("url")) {
                    // From Android 7.0 (API 24), the options dialog is shown, because setting the
                    // home or lock screen separately uses WallpaperManager flags that exist only
                    // from that level. Older versions apply the image directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialogOptionSetWallpaper(items.get(viewPager.getCurrentItem()).image_url);
                    } else {
                        setWallpaper(items.get(viewPager.getCurrentItem()).image_url);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialogOptionSetWallpaper("https://admin.example/wallspubg//" + items.get(viewPager.getCurrentItem()).image_upload);
                    } else {
                        setWallpaper("https://admin.example/wallspubg//" + items.get(viewPager.getCurrentItem()).image_upload);
                    }
                }
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same full address as the set button: image_url as is for "url",
                // otherwise the server base plus image_upload.
                if (items.get(viewPager.getCurrentItem()).type.equals("url")) {
                    downloadWallpaper(items.get(viewPager.getCurrentItem()).image_url);
                } else {
                    downloadWallpaper("https://admin.example/wallspubg//" + items.get(viewPager.getCurrentItem()).image_upload);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the fade animations apply to the finishing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads the image to a file with Glide, then hands its bytes to Tools.shareImage with a
     * MIME type. Spaces in the URL are encoded as %20 first, because Glide receives the string as
     * the request address.
     */
    public void shareWallpaper(String ImgUrl) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!verifyPermissions()) {
                return;
            }
        }
        // Captured when the share starts, so the MIME choice follows the wallpaper that was tapped
        // even if the page changes during the download.
        final Wallpaper shared = items.get(viewPager.getCurrentItem());
        Glide.with(ActivityImageSlider.this).download(ImgUrl.replace(" ", "%20")).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide. No message is shown to the
                // user here.
                return false;
            }

            @Override
            public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    // Either field ending in .png selects image/png. Everything else is sent as
                    // image/jpeg.
                    if (shared.image_upload.endsWith(".png") || shared.image_url.endsWith(".png")) {
                        Tools.shareImage(ActivityImageSlider.this, Tools.getBytesFromFile(file), Tools.createName(ImgUrl), "image/png");
                    } else {
                        Tools.shareImage(ActivityImageSlider.this, Tools.getBytesFromFile(file), Tools.createName(ImgUrl), "image/jpeg");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Returning true tells Glide the result has been handled.
                return true;
            }
        }).submit();
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the
     * system request with request code 1 and returns false at once, without waiting for the user's
     * answer.
     */
    public Boolean verifyPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    /**
     * Starts a download through Tools.downloadImageLegacy, using a file name and extension taken
     * from the URL, and shows the spinner for a fixed time.
     */
    public void downloadWallpaper(final String ImgUrl) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            if (!verifyPermissions()) {
                return;
            }
        }
        lyt_spinner.setRefreshing(true);
        // Takes the last path segment. For example, ".../upload/night 01.jpg" gives "night
        // 01.jpg", the slug becomes "night 01", and the extension passed on is ".jpg". The last
        // segment must contain a dot, or lastIndexOf returns -1 and substring throws.
        String fileName = ImgUrl.substring(ImgUrl.lastIndexOf('/') + 1, ImgUrl.length());
        String fileSlug = fileName.substring(0, fileName.lastIndexOf('.'));
        Tools.downloadImageLegacy(ActivityImageSlider.this, fileSlug, ImgUrl, ImgUrl.substring(ImgUrl.lastIndexOf(".")));
        final String imageId = items.get(viewPager.getCurrentItem()).image_id;
        Handler h = new Handler(Looper.getMainLooper());
        // The spinner stops on a fixed 5-second timer, not on a completion signal. The download
        // count request (for the wallpaper tapped) and the ad run at the same moment.
        h.postDelayed(() -> {
            lyt_spinner.setRefreshing(false);
            if (Config.AD_TYPE.equals("admob")) {
                // Marks this ad as following a download, so its dismissal toasts saved, reloads
                // the next ad and keeps the activity open.
                typeInterstitial = true;
                showInterstitialAd();
            }
            new MyTask().execute("https://admin.example/wallspubg//api/api.php?action=download_count&id=" + imageId);
        }, 5000);
    }

    /**
     * Downloads the image to a file and passes its bytes to Tools.setWallpaperFromOtherApp so
     * another app can apply it. The MIME type comes from the URL ending: .gif, then .png,
     * otherwise image/jpeg.
     */
    public void setWallpaperFromOtherApp(final String ImgUrl) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            if (!verifyPermissions()) {
                return;
            }
        }
        Glide.with(ActivityImageSlider.this).download(ImgUrl.replace(" ", "%20")).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                // The spinner and toast are touched only through runOnUiThread, whichever thread
                // Glide reports on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lyt_spinner.setRefreshing(false);
                        StyleableToast.makeText(ActivityImageSlider.this, getResources().getString(R.string.msg_failed), Toast.LENGTH_SHORT, R.style.mytoast).show();
                    }
                });
                // Returning false leaves Glide's normal failure handling in place after the
                // message is shown.
                return false;
            }

            @Override
            public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lyt_spinner.setRefreshing(false);
                        try {
                            if (ImgUrl.endsWith(".gif")) {
                                Tools.setWallpaperFromOtherApp(ActivityImageSlider.this, Tools.getBytesFromFile(file), Tools.createName(ImgUrl), "image/gif");
                            } else if (ImgUrl.endsWith(".png")) {
                                Tools.setWallpaperFromOtherApp(ActivityImageSlider.this, Tools.getBytesFromFile(file), Tools.createName(ImgUrl), "image/png");
                            } else {
                                Tools.setWallpaperFromOtherApp(ActivityImageSlider.this, Tools.getBytesFromFile(file), Tools.createName(ImgUrl), "image/jpeg");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            }
        }).submit();
    }

    /**
     * Used below Android 7.0. It loads the image as a Drawable and sets it as the wallpaper with
     * the single-argument setBitmap, without a spinner.
     */
    public void setWallpaper(final String ImgUrl) {
        Glide.with(ActivityImageSlider.this).load(ImgUrl.replace(" ", "%20")).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) { }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The cast requires Glide to deliver a BitmapDrawable. Any other Drawable type
                // makes it throw ClassCastException.
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                try {
                    WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(bitmap);
                    Handler h = new Handler(Looper.getMainLooper());
                    // Waits 2.5 s after the wallpaper is set before showing the ad.
                    // typeInterstitial is not set here, so dismissing the ad finishes the
                    // activity.
                    h.postDelayed(() -> {
                        if (Config.AD_TYPE.equals("admob")) {
                            showInterstitialAd();
                        }
                    }, 2500);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });
    }

    /**
     * Offers five ways to apply the image: home screen, lock screen, both, crop in
     * ActivitySetAsWallpaper, or another app. Each of the first three loads a bitmap, optionally
     * crops it to the screen, and applies it, then hides the spinner and shows the ad 2.5 s later.
     */
    public void dialogOptionSetWallpaper(final String ImgUrl) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.setwallpaper, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alert = alertDialogBuilder.show();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout home = dialogView.findViewById(R.id.Home);
        RelativeLayout lock = dialogView.findViewById(R.id.Lock);
        RelativeLayout both = dialogView.findViewById(R.id.Both);
        RelativeLayout crop = dialogView.findViewById(R.id.crop);
        RelativeLayout otherapp = dialogView.findViewById(R.id.Otherapp);
        // The other-app choice appears only when Config enables it.
        if (Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS) {
            otherapp.setVisibility(View.VISIBLE);
        } else {
            otherapp.setVisibility(View.GONE);
        }
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                // Dismisses the dialog first, then shows the spinner while the image loads.
                lyt_spinner.setRefreshing(true);
                Glide.with(ActivityImageSlider.this).load(ImgUrl.replace(" ", "%20")).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                try {
                                    // With the full-screen preference on, the bitmap is first
                                    // scaled and center-cropped to the display's exact size.
                                    if (sharedPref.getIsFullScreen()) {
                                        // FLAG_SYSTEM applies the image to the home screen only. A
                                        // null crop hint uses the whole bitmap, and true allows
                                        // the wallpaper to be backed up.
                                        WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(cropBitmapFromCenterAndScreenSize(bitmap), null, true, WallpaperManager.FLAG_SYSTEM);
                                    } else {
                                        WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                    }
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.postDelayed(() -> {
                                        lyt_spinner.setRefreshing(false);
                                        if (Config.AD_TYPE.equals("admob")) {
                                            showInterstitialAd();
                                        }
                                    }, 2500);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // runOnUiThread from code already on the UI thread runs the
                                    // block straight away.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lyt_spinner.setRefreshing(false);
                                            Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lyt_spinner.setRefreshing(false);
                                Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                            }
                        });
                    }
                });
            }
        });
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                lyt_spinner.setRefreshing(true);
                Glide.with(ActivityImageSlider.this).load(ImgUrl.replace(" ", "%20")).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                try {
                                    if (sharedPref.getIsFullScreen()) {
                                        // FLAG_LOCK applies the image to the lock screen only,
                                        // leaving the home screen as it was.
                                        WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(cropBitmapFromCenterAndScreenSize(bitmap), null, true, WallpaperManager.FLAG_LOCK);
                                    } else {
                                        WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                                    }
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.postDelayed(() -> {
                                        lyt_spinner.setRefreshing(false);
                                        if (Config.AD_TYPE.equals("admob")) {
                                            showInterstitialAd();
                                        }
                                    }, 2500);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lyt_spinner.setRefreshing(false);
                                            Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lyt_spinner.setRefreshing(false);
                                Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                            }
                        });
                    }
                });
            }
        });
        both.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                lyt_spinner.setRefreshing(true);
                Glide.with(ActivityImageSlider.this).load(ImgUrl.replace(" ", "%20")).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                try {
                                    if (sharedPref.getIsFullScreen()) {
                                        // The single-argument setBitmap passes no flags, so both
                                        // the home and lock screens are set.
                                        WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(cropBitmapFromCenterAndScreenSize(bitmap));
                                    } else {
                                        WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(bitmap);
                                    }
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.postDelayed(() -> {
                                        lyt_spinner.setRefreshing(false);
                                        if (Config.AD_TYPE.equals("admob")) {
                                            showInterstitialAd();
                                        }
                                    }, 2500);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lyt_spinner.setRefreshing(false);
                                            Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lyt_spinner.setRefreshing(false);
                                Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                            }
                        });
                    }
                });
            }
        });
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                // Captured at click time. The Glide load below only has to succeed; the drawable
                // itself is not used, and success opens ActivitySetAsWallpaper with the image
                // address.
                final Wallpaper cropped = items.get(viewPager.getCurrentItem());
                lyt_spinner.setRefreshing(true);
                Glide.with(ActivityImageSlider.this).load(ImgUrl.replace(" ", "%20")).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull final Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rebuilds the full address from the wallpaper type, as the other
                                // buttons do. Any other type opens nothing.
                                if (cropped.type.equals("upload")) {
                                    Intent intent = new Intent(getApplicationContext(), ActivitySetAsWallpaper.class);
                                    intent.putExtra("WALLPAPER_IMAGE_URL", "https://admin.example/wallspubg//" + cropped.image_upload);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                } else if (cropped.type.equals("url")) {
                                    Intent intent = new Intent(getApplicationContext(), ActivitySetAsWallpaper.class);
                                    intent.putExtra("WALLPAPER_IMAGE_URL", cropped.image_url);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                                lyt_spinner.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On a failed load the spinner stops and nothing is opened.
                        lyt_spinner.setRefreshing(false);
                    }
                });
            }
        });
        otherapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alert.dismiss();
                // setWallpaperFromOtherApp manages the spinner itself and only turns it off.
                lyt_spinner.setRefreshing(false);
                setWallpaperFromOtherApp(ImgUrl);
            }
        });
    }

    /**
     * Scales the bitmap so it covers the whole display and keeps its aspect ratio, then cuts a
     * display-sized rectangle from the center. Example: a 1920×1080 bitmap (ratio 1.78) on a
     * 1080×2400 screen (ratio 0.45) becomes 4266×2400, and the crop starts at x=1593, y=0.
     */
    private Bitmap cropBitmapFromCenterAndScreenSize(Bitmap bitmap) {
        float screen_width, screen_height;
        float bitmap_width = bitmap.getWidth();
        float bitmap_height = bitmap.getHeight();
        Point point = new Point();
        // getRealSize gives the full physical display, including areas used by system bars.
        getWindowManager().getDefaultDisplay().getRealSize(point);
        screen_height = point.y;
        screen_width = point.x;
        Log.i("TAG", "bitmap_width " + bitmap_width);
        Log.i("TAG", "bitmap_height " + bitmap_height);
        Log.i("TAG", "bitmap_ratio " + (bitmap_width / bitmap_height));
        Log.i("TAG", "screen_ratio " + (screen_width / screen_height));
        int bitmap_new_width = 0;
        int bitmap_new_height = 0;
        float bitmap_ratio = bitmap_width / bitmap_height;
        float screen_ratio = screen_width / screen_height;
        // A screen relatively wider than the image is matched on width and the image overflows
        // vertically. Example: a 1000×2000 bitmap (ratio 0.5) on a 1080×1920 screen (ratio 0.5625)
        // becomes 1080×2160.
        if (screen_ratio > bitmap_ratio) {
            bitmap_new_width = (int) screen_width;
            bitmap_new_height = (int) (screen_width / bitmap_ratio);
        } else {
            bitmap_new_height = (int) screen_height;
            bitmap_new_width = (int) (screen_height * bitmap_ratio);
        }
        // After scaling, one dimension equals the screen size and the other is at least as large,
        // so the crop below fits inside the bitmap apart from rounding.
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap_new_width, bitmap_new_height, true);
        Log.i("TAG", "screenWidth " + screen_width);
        Log.i("TAG", "screenHeight " + screen_height);
        Log.i("TAG", "bitmapNewWidth " + bitmap_new_width);
        Log.i("TAG", "bitmapNewHeight " + bitmap_new_height);
        // Half of each overflow. In the 1080×2160 case, gap_y = (2160 − 1920) / 2 = 120 and gap_x
        // = 0, which centers the crop.
        int bitmap_gap_x = (int) ((bitmap_new_width - screen_width) / 2.0f);
        int bitmap_gap_y = (int) ((bitmap_new_height - screen_height) / 2.0f);

        Log.i("TAG", "bitmapGapX " + bitmap_gap_x);
        Log.i("TAG", "bitmapGapY " + bitmap_gap_y);
        // Cuts the screen-sized window starting at the gaps. Math.round turns the float screen
        // size back into whole pixels.
        bitmap = Bitmap.createBitmap(
                bitmap,
                bitmap_gap_x,
                bitmap_gap_y,
                Math.round(screen_width),
                Math.round(screen_height)
        );
        return bitmap;
    }

    // Interstitial Ads
    private int retryAttempt;
    /**
     * Holds the loaded interstitial. It is null while none is ready, after a failed load, and as
     * soon as one has been shown.
     */
    private InterstitialAd adMobInterstitialAd;
    Ads ads;

    /**
     * Loads an interstitial only when it is enabled for this screen, ads are on and the ad type is
     * admob. Otherwise adMobInterstitialAd stays null and showInterstitialAd falls back to toasts.
     */
    public void LoadInterstitial() {
        if (Config.INTERSTITIAL_ON_IMAGE_SLIDER && Config.AD_STATUS.equals("on") && Config.AD_TYPE.equals("admob")) {
            loadInterstitialAd();
        }
    }

    /**
     * Requests an interstitial for the configured unit. On success it stores the ad and attaches
     * the callback that drives what happens after it closes.
     */
    private void loadInterstitialAd() {

        InterstitialAd.load(this, Config.ADMOB_INTERSTITIAL_UNIT_ID, Tools.getAdRequest(this),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        adMobInterstitialAd = interstitialAd;
                        adMobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                if (typeInterstitial) {
                                    // After a download the ad is reloaded, so a later set or
                                    // download can show one again. typeInterstitial is reset so
                                    // the next dismissal finishes the activity unless another
                                    // download sets it.
                                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.snack_bar_saved));
                                    loadInterstitialAd();
                                    typeInterstitial = false;
                                } else {
                                    // After applying a wallpaper, dismissing the ad closes this
                                    // screen before the success toast.
                                    finish();
                                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_success));
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("Interstitial", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // The reference is cleared so the same ad is not shown a second time.
                                adMobInterstitialAd = null;
                                Log.d("Interstitial", "The ad was shown.");
                            }
                        });
                        Log.i("Interstitial", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("Interstitial", loadAdError.getMessage());
                        // Leaves the field null so showInterstitialAd uses its toast fallback.
                        adMobInterstitialAd = null;
                        Log.d("Interstitial", "Failed load AdMob Interstitial Ad");

                    }
                });
    }

    /**
     * Shows the loaded ad if there is one. Otherwise it gives the same toast the dismissal would
     * have shown; in that case the activity is not finished after a set.
     */
    private void showInterstitialAd() {
        if (adMobInterstitialAd != null) {
            adMobInterstitialAd.show(this);
        } else {
            if (typeInterstitial) {
                Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.snack_bar_saved));
                typeInterstitial = false;
            } else {
                Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_success));
            }
        }
    }

    /**
     * Builds one page per list entry from view_pager_item. Each page has a full-image view, a
     * thumbnail view and its own spinner, and Glide loads into them.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // Counts every entry, including those without an image id that onPageSelected jumps
            // past.
            return items.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so matching is simple
            // equality.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // attachToRoot is false because the page is added to the container explicitly at the
            // end of this method.
            View imageLayout = inflater.inflate(R.layout.view_pager_item, view, false);
            Wallpaper wallpaper = items.get(position);
            PhotoView imageView = imageLayout.findViewById(R.id.image);
            PhotoView imageViewThumb = imageLayout.findViewById(R.id.image_thumb);
            SwipeRefreshLayout progressBar = imageLayout.findViewById(R.id.progress);
            progressBar.setEnabled(false);
            // The page spinner starts running. Only the Glide listeners below turn it off.
            progressBar.setRefreshing(true);
            // An entry that is null or has no image_name gets an empty page whose spinner keeps
            // running.
            if (wallpaper != null && wallpaper.image_name != null) {
                // For "url" entries a single request fills the main view. thumbnail(0.3f) makes
                // Glide show a 30%-size version first.
                if (items.get(position).type.equals("url")) {
                    Glide.with(ActivityImageSlider.this).load(items.get(position).image_url.replace(" ", "%20"))
                            .placeholder(R.drawable.ic_transparent)
                            .thumbnail(0.3f)
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progressBar.setRefreshing(false);
                                    // Returning false from either callback lets Glide go on to
                                    // show the result or the error normally.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBar.setRefreshing(false);
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                } else {
                    // Derives the thumbnail path from the second path segment. For example,
                    // "upload/night.jpg" gives "night.jpg" and then "upload/thumbs/night.jpg".
                    // image_upload must contain at least one "/", or the index 1 lookup throws.
                    String cat_upload = items.get(position).image_upload.split("/")[1];
                    String image_thumb = "upload/thumbs/" + cat_upload;
                    Glide.with(ActivityImageSlider.this).load("https://admin.example/wallspubg//" + image_thumb.replace(" ", "%20"))
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // The thumbnail listener leaves the spinner alone, so only the
                                    // full image decides when it stops.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_transparent)
                            .into(imageViewThumb);
                    // The full image loads into a separate view from the thumbnail. Its success or
                    // failure clears the page spinner.
                    Glide.with(ActivityImageSlider.this).load("https://admin.example/wallspubg//" + items.get(position).image_upload.replace(" ", "%20"))
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progressBar.setRefreshing(false);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBar.setRefreshing(false);
                                    return false;
                                }
                            })
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_transparent)
                            .into(imageView);
                }
            }
            // Adding at index 0 places the new page beneath any views the container already holds.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

    }

    /**
     * Fetches a URL's response body with Tools.getJSONString off the main thread. Callers use it
     * only to send the view and download count requests, and the activity reads nothing back.
     * Being static, it holds no reference to the activity.
     */
    private static class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            return Tools.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                if (response != null && response.length() != 0) {
                    // The response must be a JSON object with a "result" array. Its entries are
                    // read one by one, but nothing is kept from them.
                    JSONObject mainJson = new JSONObject(response);
                    JSONArray jsonArray = mainJson.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonArray.getJSONObject(i);
                    }
                } else {
                    // A null or empty body only logs. No error reaches the user.
                    Log.d("TAG", "no data found!");
                }
            } catch (JSONException e) {
                // A malformed body, or one without the "result" array, ends here and is only
                // printed.
                e.printStackTrace();
            }
        }
    }

}
