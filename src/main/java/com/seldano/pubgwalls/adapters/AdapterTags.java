/*
 * Shows a wallpaper's tags in a RecyclerView, inflating one item_tag view per string and setting
 * its text to the trimmed tag.
 */
package com.seldano.pubgwalls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldano.pubgwalls.R;

import java.util.List;

/**
 * A wallpaper's tags, one chip each.
 */
public class AdapterTags extends RecyclerView.Adapter<AdapterTags.ViewHolder> {
    private final List<String> items;
    private final Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_tag;

        public ViewHolder(View v) {
            super(v);
            txt_tag = v.findViewById(R.id.txt_tag);
        }
    }

    public AdapterTags(Context context, List<String> items) {
        this.context = context;
        // The caller's list is kept as it is, not copied, so a caller that changes it must notify
        // the adapter.
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Trimming removes the spaces left when tags are split, so " pubg" shows as "pubg".
        holder.txt_tag.setText(items.get(position).trim());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
