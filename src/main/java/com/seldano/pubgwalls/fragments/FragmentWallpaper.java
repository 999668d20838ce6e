package com.seldano.pubgwalls.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.adapters.AdapterWallpaper;
import com.seldano.pubgwalls.callbacks.CallbackWallpaper;
import com.seldano.pubgwalls.utilities.Tools;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A wallpaper tab of MainActivity: the grid from one API call, with pull to refresh and the error
 * view with retry, as FragmentCategory has. A tab loads when it is created once it has been shown
 * (isFirstLoadDone), else the first time it is shown.
 */
public abstract class FragmentWallpaper extends Fragment {

    private View root_view;
    private AdapterWallpaper adapterWallpaper;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Call<CallbackWallpaper> callbackCall = null;

    /** The API call of this tab. */
    protected abstract Call<CallbackWallpaper> createCall();

    /** Whether this tab was shown before (its Config.FIRST_LOAD_ flag). */
    protected abstract boolean isFirstLoadDone();

    /** Stores that this tab was shown (its Config.FIRST_LOAD_ flag and SharedPref setter). */
    protected abstract void setFirstLoadDone();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragmentcategory, container, false);
        swipeRefreshLayout = root_view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = root_view.findViewById(R.id.recyclerView);
        adapterWallpaper = AdapterWallpaper.setUpGrid(recyclerView, 3);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            adapterWallpaper.setListData(new ArrayList<>());
            requestAction();
        });
        root_view.findViewById(R.id.error_button_retry).setOnClickListener(v -> requestAction());
        if (isFirstLoadDone()) {
            requestAction();
        }
        return root_view;
    }

    private void requestAction() {
        showFailedView(false);
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
        new Handler(Looper.getMainLooper()).post(() -> {
            callbackCall = createCall();
            callbackCall.enqueue(new Callback<CallbackWallpaper>() {
                @Override
                public void onResponse(Call<CallbackWallpaper> call, Response<CallbackWallpaper> response) {
                    CallbackWallpaper resp = response.body();
                    if (resp != null && resp.status.equals("ok")) {
                        swipeRefreshLayout.setRefreshing(false);
                        adapterWallpaper.setListData(resp.posts);
                    } else {
                        onFailRequest();
                    }
                }

                @Override
                public void onFailure(Call<CallbackWallpaper> call, Throwable t) {
                    if (!call.isCanceled()) {
                        onFailRequest();
                    }
                }
            });
        });
    }

    private void onFailRequest() {
        swipeRefreshLayout.setRefreshing(false);
        if (Tools.isConnect(getActivity())) {
            showFailedView(true);
        }
    }

    private void showFailedView(boolean flag) {
        recyclerView.setVisibility(flag ? View.GONE : View.VISIBLE);
        root_view.findViewById(R.id.error_connexion).setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }
    }

    /** Loads data the first time this tab becomes visible. */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && !isFirstLoadDone()) {
            requestAction();
            setFirstLoadDone();
        }
    }
}
