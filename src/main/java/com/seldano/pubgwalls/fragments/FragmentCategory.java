/*
 * Shows categories in a two-column grid, fetched through Retrofit, with a local database table as
 * the offline fallback. Each request goes through requestAction, which hides the error layout,
 * shows the spinner and then starts the API call. On success the list is shown and the cached
 * table is replaced with it. On failure the cached rows are shown, and the error layout appears
 * only if the cache is empty, the call was not cancelled and the device reports a connection. The
 * first fetch happens either when the view is created, if the static load flag is already set, or
 * the first time the fragment's menu becomes visible, which then sets that flag. Pull-to-refresh
 * clears the grid and repeats the request, and tapping a category opens the detail activity with
 * that category.
 */
package com.seldano.pubgwalls.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.activities.ActivityCategoryDetail;
import com.seldano.pubgwalls.adapters.AdapterCategory;
import com.seldano.pubgwalls.callbacks.CallbackCategory;
import com.seldano.pubgwalls.models.Category;
import com.seldano.pubgwalls.rests.RestAdapter;
import com.seldano.pubgwalls.utilities.Config;
import com.seldano.pubgwalls.utilities.DBHelper;
import com.seldano.pubgwalls.utilities.ItemOffsetDecoration;
import com.seldano.pubgwalls.utilities.SharedPref;
import com.seldano.pubgwalls.utilities.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCategory extends Fragment {

    private View root_view;
    private AdapterCategory adapterCategory;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Keeps the most recent call so onDestroy can cancel it; each new request overwrites it.
     */
    private Call<CallbackCategory> callbackCall = null;
    public SharedPref sharedPref;
    DBHelper dbHelper;
    LinearLayout parent_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.fragmentcategory, container, false);

        dbHelper = new DBHelper(getActivity());

        parent_view = root_view.findViewById(R.id.parent_view);

        swipeRefreshLayout = root_view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        recyclerView = root_view.findViewById(R.id.recyclerView);
        // The same dimension, converted to whole pixels, serves as the list padding and, through
        // the decoration, as the gap around each item.
        int dpValue = getResources().getDimensionPixelOffset(R.dimen.grid_space_wallpaper);
        recyclerView.setPadding(dpValue,dpValue,dpValue,dpValue);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.grid_space_wallpaper);
        recyclerView.addItemDecoration(itemOffsetDecoration);

        //set data and list adapter
        adapterCategory = new AdapterCategory(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapterCategory);

        // on item list clicked
        adapterCategory.setOnItemClickListener((view, obj, position) -> {

            Intent intent = new Intent(getActivity(), ActivityCategoryDetail.class);
            // Passed as an intent extra, so the Category type has to be one that putExtra accepts,
            // such as Serializable or Parcelable.
            intent.putExtra("key.EXTRA_OBJC", obj);
            startActivity(intent);

        });

        // pull to refresh
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Clears the grid before reloading, which empties the list last handed to setListData
            // in place.
            adapterCategory.resetListData();
            requestAction();
        });

        // request api first time loading
        if (Config.FIRST_LOAD_CATEGORY) {
            requestAction();
        }
        return root_view;
    }

    private void displayApiResult(final List<Category> categories) {
        adapterCategory.setListData(categories);
        swipeProgress(false);
    }

    private void requestCategoriesApi() {

        callbackCall = RestAdapter.createAPI().getCategories();
        callbackCall.enqueue(new Callback<CallbackCategory>() {
            @Override
            public void onResponse(Call<CallbackCategory> call, Response<CallbackCategory> response) {
                CallbackCategory resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    // The grid is updated before the cache, and the same list object is then
                    // written to the table.
                    displayApiResult(resp.categories);
                    // Truncating before inserting makes the table hold exactly the latest
                    // response, with no rows left from earlier fetches.
                    dbHelper.truncateTableCategory("tbl_category");
                    dbHelper.addListCategory(resp.categories,"tbl_category");
                } else {
                    onFailRequest();
                }
            }

            @Override
            public void onFailure(Call<CallbackCategory> call, Throwable t) {
                swipeProgress(false);
                // Falls back to the cached rows, which may be an empty list.
                List<Category> list=dbHelper.getAllCategory("tbl_category");
                adapterCategory.setListData(list);
                // A call cancelled in onDestroy also lands here; isCanceled() then keeps the error
                // layout hidden even when the cache is empty.
                if (list.size()==0 && !call.isCanceled()){
                    onFailRequest();
                }
            }
        });
    }

    private void onFailRequest() {
        swipeProgress(false);
        // When offline, only the spinner stops, leaving the cached or empty grid without the error
        // layout.
        if (Tools.isConnect(getActivity())) {
            showFailedView(true);
        }
    }

    private void requestAction() {
        showFailedView(false);
        swipeProgress(true);
        // A zero delay still posts the call to the main looper, so it starts on a later loop turn
        // after the current work finishes.
        new Handler(Looper.getMainLooper()).postDelayed(this::requestCategoriesApi, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        swipeProgress(false);
        // isExecuted() becomes true once the call is enqueued, so only a request that was actually
        // started is cancelled.
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
    }

    private void showFailedView(boolean flag) {
        View lyt_failed = root_view.findViewById(R.id.error_connexion);
        if (flag) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        // The retry listener is set again on every call and routes back through requestAction.
        root_view.findViewById(R.id.error_button_retry).setOnClickListener(v -> requestAction());
    }

    private void swipeProgress(final boolean show) {
        if (!show) {
            // Hiding takes effect immediately.
            swipeRefreshLayout.setRefreshing(show);
            return;
        }
        // Showing is posted to the layout's queue, so it takes effect when that queued message
        // runs.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(show));
    }

    /** Loads data the first time this fragment becomes visible **/
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            // Runs only while the flag is false; it sets the flag in memory and in shared
            // preferences, so this branch is skipped on later visibility changes.
            if (!Config.FIRST_LOAD_CATEGORY) {
                requestAction();
                sharedPref = new SharedPref(getActivity());
                sharedPref.SET_FIREST_Load_Category(true);
                Config.FIRST_LOAD_CATEGORY = true;
            }
        }
    }
}
