/*
 * Runs every wallpaper grid. setUpGrid configures a RecyclerView as a spaced grid and attaches a
 * new adapter, showResponse returns a Retrofit callback that feeds API results into setListData,
 * and each cell loads its thumbnail with Glide. Tapping a cell passes a copy of the current list
 * and the tapped position to ActivityImageSlider, first asking MainActivity to show its
 * interstitial when the grid lives there.
 */
package com.seldano.pubgwalls.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.activities.ActivityImageSlider;
import com.seldano.pubgwalls.activities.MainActivity;
import com.seldano.pubgwalls.callbacks.CallbackWallpaper;
import com.seldano.pubgwalls.models.Wallpaper;
import com.seldano.pubgwalls.utilities.Constant;
import com.seldano.pubgwalls.utilities.ItemOffsetDecoration;
import com.seldano.pubgwalls.utilities.Tools;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every wallpaper grid: one thumbnail a cell; a tap opens the image slider on that wallpaper with
 * the whole list, after the main page's interstitial when the grid is one of MainActivity's tabs.
 */
public class AdapterWallpaper extends RecyclerView.Adapter<AdapterWallpaper.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before any data arrives. setListData later replaces this
     * reference.
     */
    private List<Wallpaper> items = new ArrayList<>();
    private final Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_wallpaper;

        public ViewHolder(View v) {
            super(v);
            img_wallpaper = v.findViewById(R.id.img_wallpaper);
        }
    }

    public AdapterWallpaper(Context context) {
        this.context = context;
    }

    /** Lays the recycler view out as a grid of this many columns, with this adapter. */
    public static AdapterWallpaper setUpGrid(RecyclerView recyclerView, int columns) {
        Context context = recyclerView.getContext();
        // The same dimension sets both the outer padding and the per-item offsets of
        // ItemOffsetDecoration, which spaces the cells evenly.
        int space = context.getResources().getDimensionPixelOffset(R.dimen.grid_space_wallpaper);
        recyclerView.setPadding(space, space, space, space);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columns));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(context, R.dimen.grid_space_wallpaper));
        AdapterWallpaper adapter = new AdapterWallpaper(context);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Wallpaper wallpaper = items.get(position);
        // Entries of type "url" use their absolute image_url as the thumbnail. Any other type
        // builds a server path, for example ADMIN_PANEL_URL + "upload/thumbs/" +
        // Tools.createName(image_upload).
        String thumb = wallpaper.type.equals("url") ? wallpaper.image_url
                : Constant.ADMIN_PANEL_URL + "upload/thumbs/" + Tools.createName(wallpaper.image_upload);
        // Spaces are encoded as %20. DiskCacheStrategy.ALL caches both the source image and the
        // centre-cropped result, and the transparent placeholder shows until the crossfade.
        Glide.with(context)
                .load(thumb.replace(" ", "%20"))
                .placeholder(R.drawable.ic_transparent)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.img_wallpaper);
        holder.img_wallpaper.setContentDescription(wallpaper.image_name);
        holder.img_wallpaper.setOnClickListener(view -> {
            // Only grids hosted directly by MainActivity show the interstitial. The other screens
            // open the slider without it.
            if (context instanceof MainActivity) {
                ((MainActivity) context).showInterstitialAd();
            }
            Bundle bundle = new Bundle();
            // Copying into a new ArrayList gives the bundle a Serializable list whatever List type
            // setListData stored.
            bundle.putSerializable("key.ARRAY_LIST", new ArrayList<>(items));
            Intent intent = new Intent(context, ActivityImageSlider.class);
            // getAdapterPosition is read at tap time, not taken from the bound position, so it
            // matches the list after later changes.
            intent.putExtra("POSITION_ID", holder.getAdapterPosition());
            intent.putExtra("key.BUNDLE", bundle);
            context.startActivity(intent);
        });
    }

    /** Shows the wallpapers of the answer, or a message when the request fails. */
    public Callback<CallbackWallpaper> showResponse() {
        return new Callback<CallbackWallpaper>() {
            @Override
            public void onResponse(Call<CallbackWallpaper> call, Response<CallbackWallpaper> response) {
                // A null body leaves the current list unchanged and shows no message. Unlike
                // FragmentWallpaper, the status field is not checked.
                if (response.body() != null) {
                    setListData(response.body().posts);
                }
            }

            @Override
            public void onFailure(Call<CallbackWallpaper> call, Throwable t) {
                // Network or parsing failures show a toast, and the grid keeps what it had.
                Tools.toastMessage(context, context.getString(R.string.msg_failed));
            }
        };
    }

    public void setListData(List<Wallpaper> items) {
        // The list is kept by reference and every cell is rebound, since the whole set may have
        // changed.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
