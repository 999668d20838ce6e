/*
 * Hosts the app's main screen: a toolbar with a side drawer, a tab strip over a five-page pager of
 * wallpaper fragments, ads, and a floating button that opens an external link. onCreate builds the
 * UI in a fixed order: the startup-block check, the toolbar and drawer, the pager, the
 * first-launch database reset, then ads. Drawer items, the search menu item and the back key route
 * to other activities, dialogs or external intents. The back-press timestamp and the Ads helper
 * are the only state shared across calls after setup.
 */
package com.seldano.pubgwalls.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.fragments.FragmentCategory;
import com.seldano.pubgwalls.fragments.FragmentFeatured;
import com.seldano.pubgwalls.fragments.FragmentLatest;
import com.seldano.pubgwalls.fragments.FragmentRandom;
import com.seldano.pubgwalls.fragments.FragmentTrending;
import com.seldano.pubgwalls.utilities.Ads;
import com.seldano.pubgwalls.utilities.Config;
import com.seldano.pubgwalls.utilities.DBHelper;
import com.seldano.pubgwalls.utilities.RateDialog;
import com.seldano.pubgwalls.utilities.SharedPref;
import com.seldano.pubgwalls.utilities.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the drawer's item listener in onCreate, so every drawer tap lands in
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

  private static final String TAG = "MainActivity";
  public SharedPref sharedPref;
  DBHelper dbHelper;
  Ads ads;
  TextView textViewNameDrawer;
  TextView textViewVersionDrawer;

  /**
   * Passed to initViewPager as both the page count and the off-screen limit; values above 5 would
   * show extra FragmentFeatured pages, because the adapter maps every position from 4 upward to
   * that fragment.
   */
  public int tab_count = 5;
  DrawerLayout drawerLayout;
  NavigationView navigationView;
  Toolbar mActionBarToolbar;
  ActionBarDrawerToggle toggle;
  public ViewPager viewPager;
  TabLayout tbl_pages;
  ViewPager vp_pages;
  /**
   * Window in milliseconds within which a second back press exits when EXIT_DIALOG is "1".
   */
  private static final int TIME_INTERVAL = 5000;
  /**
   * Wall-clock time of the last back press that only showed the toast; it starts at 0, so the
   * first press never exits.
   */
  private long mBackPressed;
  ExtendedFloatingActionButton stickersButton;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // The blocked dialog is shown but does not stop onCreate, so the rest of the screen is still
    // built behind it.
    TestIsBlocked();

    mActionBarToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(mActionBarToolbar);
    getSupportActionBar().setTitle("");

    drawerLayout = findViewById(R.id.drawer);
    navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);
    // A null tint list keeps each drawer icon's own colours instead of a uniform tint.
    navigationView.setItemIconTintList(null);
    View header = navigationView.getHeaderView(0);

    textViewNameDrawer = header.findViewById(R.id.textViewNameDrawer);
    textViewVersionDrawer = header.findViewById(R.id.textViewVersionDrawer);

    textViewNameDrawer.setText(Config.APP_NAME);
    textViewVersionDrawer.setText("Version: " + Config.APP_VERSION);

    toggle = new ActionBarDrawerToggle(this, drawerLayout, mActionBarToolbar, R.string.open, R.string.close);

    drawerLayout.addDrawerListener(toggle);
    toggle.setDrawerIndicatorEnabled(true);
    // Syncs the toolbar's drawer indicator with the drawer's current open or closed state.
    toggle.syncState();

    tbl_pages = findViewById(R.id.tbl_pages);
    tbl_pages.setupWithViewPager(this.vp_pages);

    // Creates the adapter and re-binds the tab strip to the real pager, which replaces the binding
    // made on the line above.
    initViewPager(this.tab_count);

    // initialize first launch
    sharedPref = new SharedPref(getApplicationContext());
    // On the first launch the flag is cleared and the stored database file deleted before DBHelper
    // is created below; the catch clears the flag too, so a failed delete is not retried on later
    // launches.
    if (sharedPref.GET__FIREST_LAUNCH()) {
      try {
        sharedPref.SET_FIREST_LAUNCH(false);
        deleteDatabase("wallpaper4k.db");
      } catch (Exception e) {
        sharedPref.SET_FIREST_LAUNCH(false);
      }
    }

    dbHelper = new DBHelper(this);

    ads = new Ads(this);
    // The ad SDK is initialised after the Ads helper exists and before any banner or interstitial
    // load is requested.
    initAds();

    ads.loadBanner(Config.BANNER_ON_MAIN_PAGE);
    ads.loadInterstitial(Config.INTERSTITIAL_ON_MAIN_PAGE);

    stickersButton = findViewById(R.id.stickers_button);

    stickersButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.example/stickers")));

      }
    });


  }

  /**
   * Delegates to the Ads helper with the main-page flag and the configured interval.
   */
  public void showInterstitialAd() {
    ads.showInterstitial(Config.INTERSTITIAL_ON_MAIN_PAGE, Config.INTERSTITIAL_AD_INTERVAL);
  }

  /**
   * The off-screen limit equals the item count, so with 5 pages the current page and all 4 others
   * stay alive. setCurrentItem(1) opens on the FragmentLatest page, not the first tab.
   */
  public void initViewPager(int number_item) {
    this.viewPager = findViewById(R.id.vp_pages);
    this.viewPager.setOffscreenPageLimit(number_item);
    this.viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), number_item));
    this.viewPager.setCurrentItem(1);
    this.tbl_pages.setupWithViewPager(this.viewPager);
  }

  /**
   * Closes the drawer and marks the item checked, then tests the id against each item in turn; at
   * most one branch matches, and the method returns false whatever was tapped.
   */
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {

    drawerLayout.closeDrawer(GravityCompat.START);

    int id = item.getItemId();

    navigationView.setCheckedItem(id);

    if (item.getItemId() == R.id.nav_liked) {
      Intent intent = new Intent(getApplicationContext(), ActivityFavorite.class);
      startActivity(intent);
    }

    if (item.getItemId() == R.id.nav_notification){
      Intent intent = new Intent(getApplicationContext(), ActivityNotification.class);
      startActivity(intent);
    }

    if (item.getItemId() == R.id.wallpaper_Size){
      Intent intent = new Intent(getApplicationContext(), ActivityWallpaperSize.class);
      startActivity(intent);
    }

    if (item.getItemId() == R.id.nav_clear_cache){
      Intent intent = new Intent(getApplicationContext(), ActivityClearCache.class);
      startActivity(intent);
    }

    if (item.getItemId() == R.id.privacy_policy){
      getPrivacyPolicy();
    }

    // Tries the store app's market scheme first and falls back to the web store page when no
    // activity can handle it.
    if (item.getItemId() == R.id.drawer_rate) {
      final String app_package_name = getPackageName();
      try {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name)));
      } catch (ActivityNotFoundException e) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+app_package_name)));
      }
    }

    // Shares the app name as subject and a share text followed by the store link for this package,
    // through a chooser.
    if (item.getItemId() == R.id.drawer_share){
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
      intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
      intent.setType("text/plain");
      startActivity(Intent.createChooser(intent, "Share"));
    }

    if (item.getItemId() == R.id.drawer_more){
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
    }

    if (item.getItemId() == R.id.nav_instagram){
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.instagram_url))));
    }

    if (item.getItemId() == R.id.nav_facebook){
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url))));
    }

    if (item.getItemId() == R.id.nav_about){
      AppVersion();
    }

    if (item.getItemId() == R.id.nav_feedback){
      SendFeedback();
    }

    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  /**
   * Only the search item is handled here; other items go to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.search) {
      Intent intent =  new Intent(getApplicationContext(), ActivitySearch.class);
      startActivity(intent);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * When Config.APP_IN_STARTUP is true, shows a non-cancelable dialog whose only button dismisses
   * it and finishes the activity, so the user cannot reach the main screen past it.
   */
  public void TestIsBlocked()
  {
    if (Config.APP_IN_STARTUP) {
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
      View view = LayoutInflater.from(this).inflate(R.layout.custom, null);
      TextView textView = view.findViewById(R.id.title);
      ImageButton imageView = view.findViewById(R.id.image);

      builder.setCancelable(false);
      textView.setText(R.string.app_blocked);
      imageView.setImageResource(R.drawable.icon);
      builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which)
        {
          dialog.dismiss();
          finish();
        }
      });
      builder.setView(view);
      builder.show();
    }
  }

  public void AppVersion()
  {
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_about, null);
    ((TextView) view.findViewById(R.id.txt_app_version)).setText(getString(R.string.msg_about_version) + " " + Config.APP_VERSION);
    ((TextView) view.findViewById(R.id.app_copyright)).setText(getString(R.string.app_copyright_part1) + " " + Config.DEVELOPED_BY + " " + getString(R.string.app_copyright_part2));
    MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);
    materialAlertDialogBuilder.setView(view);
    materialAlertDialogBuilder.setPositiveButton(R.string.dialog_option_ok, (dialog, which) -> dialog.dismiss());
    materialAlertDialogBuilder.show();
  }

  private void getPrivacyPolicy()
  {
    String url = "https://backend.example/wallspubg//api/api.php?action=get_privacy_policy";
    // The dialog appears only on a response with a "privacy_policy" string; a missing key is just
    // logged and a network error shows the failure message.
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
      // Html.fromHtml renders the returned markup into styled text for the dialog message.
      public void onResponse(JSONObject response) {
        try {
          String privacy_policy = response.getString("privacy_policy");
          MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(MainActivity.this, R.style.AlertDialogMaterialThemeDark);
          b.setTitle(R.string.privacy_policy);
          b.setMessage(Html.fromHtml(privacy_policy));
          b.setPositiveButton(R.string.dialog_option_ok, null);
          b.show();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      public void onErrorResponse(VolleyError error) {
        Tools.toastMessage(MainActivity.this, getString(R.string.msg_failed));
      }
    });
    // The request runs on the application-wide Volley queue; its listeners post back to the main
    // thread.
    MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
  }

  /**
   * Sends a plain-text message addressed to the app's support address with the app name as
   * subject; any exception while starting the chooser is shown as a toast carrying its message.
   */
  public void SendFeedback()
  {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setData(Uri.parse("mailto :"));
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.app_email) });
    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
    try {
      startActivity(Intent.createChooser(intent, "Send Email"));
    } catch (Exception e) {
      Tools.toastMessage(this, e.getMessage());
    }
  }

  /**
   * An open drawer takes priority and is closed without any exit handling. Otherwise
   * Config.EXIT_DIALOG picks the behaviour: "1" double-press, "2" the rating dialog, and any other
   * value the custom exit dialog.
   */
  @Override
  public void onBackPressed()
  {
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
      return;
    }
    if (Config.EXIT_DIALOG.equals("1")) {
      // A second back press within TIME_INTERVAL of the stored one exits; the first press only
      // shows a toast and records the time.
      if (this.mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
        super.onBackPressed();
        return;
      } else {
        Tools.toastMessage(this, getString(R.string.exite_text));
        mBackPressed = System.currentTimeMillis();
      }
    }else if (Config.EXIT_DIALOG.equals("2")) {
      new RateDialog(this, false).show();
    }else {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
      LayoutInflater inflater = this.getLayoutInflater();
      View dialogView = inflater.inflate(R.layout.exit_dialog, null);
      alertDialog.setView(dialogView);

      final AlertDialog alert = alertDialog.show();
      // The window background is made transparent so only the custom layout's own background is
      // visible.
      alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      TextView yesBtn = dialogView.findViewById(R.id.yesBtn);
      TextView noBtn =  dialogView.findViewById(R.id.noBtn);

      //perform listener action of yes Button
      yesBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          alert.dismiss();
          finish();
        }
      });

      //perform listener action of no Button
      noBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          alert.dismiss();
        }
      });
    }
  }

  /**
   * Initialises the Mobile Ads SDK only when ads are on and the type is exactly "admob"; the
   * completion callback does nothing.
   */
  public void initAds()
  {
    if ((Config.AD_STATUS.equals("on")) && "admob".equals(Config.AD_TYPE))
    {
      MobileAds.initialize(MainActivity.this, initializationStatus -> {});
    }
  }

  /**
   * Pages are rebuilt on demand by this state adapter, and only the visible fragment is resumed.
   */
  public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    int noOfItems;

    public ViewPagerAdapter(FragmentManager fragmentManager, int number_item) {
      // Only the visible fragment is resumed.
      super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      this.noOfItems = number_item;
    }

    public Fragment getItem(int position) {
      // Positions 0 to 3 map to category, latest, random and trending; every other position,
      // including 4, gets a new FragmentFeatured.
      return position == 0 ? new FragmentCategory() : position == 1 ? new FragmentLatest() : position == 2 ? new FragmentRandom() : position == 3 ? new FragmentTrending() : new FragmentFeatured();
    }

    public int getCount() {
      return this.noOfItems;
    }

    /**
     * Titles follow the same mapping: tab1 to tab4 for positions 0 to 3, and tab5 for any other
     * position.
     */
    public String getPageTitle(int position) {
      return position == 0 ? MainActivity.this.getResources().getString(R.string.tab1) : position == 1 ? MainActivity.this.getResources().getString(R.string.tab2) : position == 2 ? MainActivity.this.getResources().getString(R.string.tab3) : position == 3 ? MainActivity.this.getResources().getString(R.string.tab4) : MainActivity.this.getResources().getString(R.string.tab5);
    }
  }
}
