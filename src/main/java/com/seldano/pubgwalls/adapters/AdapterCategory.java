/*
 * Shows a list of Category objects as grid cards, each with an image loaded by Glide, a name and a
 * wallpaper count. A tap on a card's image goes to an optional listener with the category and its
 * position. At each bind, the image view's background gets one of 21 colour resources chosen at
 * random, and it shows behind the transparent placeholder until the picture loads. The adapter
 * keeps the list it is given by reference: setListData swaps in a new list and redraws,
 * resetListData empties the current list in place, and insertData appends to it.
 */
package com.seldano.pubgwalls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.models.Category;

import java.util.List;
import java.util.Random;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list object show up in
     * the adapter.
     */
    private List<Category> items;
    /**
     * Used both to look up the colour resources and as the owner passed to Glide.with for image
     * requests.
     */
    Context context;

    /**
     * Looks up the three child views once per inflated row, so binding only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_category;
        TextView txt_category_name,txt_total_wallpaper;

        public ViewHolder(View v) {
            super(v);
            img_category =  v.findViewById(R.id.category_image);
            txt_category_name =  v.findViewById(R.id.category_name);
            txt_total_wallpaper =  v.findViewById(R.id.total_wallpaper);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Category obj, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and image taps do nothing while it is
     * null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterCategory(Context context, List<Category> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // keeps the layout params declared in item_category.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Category post = items.get(position);

        // A new Random is made on every bind, so a card that is rebound or recycled usually gets a
        // different colour each time.
        Random r = new Random();
        // nextInt(21) returns 0 to 20 inclusive, which matches the branches random0 to random20,
        // so exactly one branch runs; for example, 7 picks random7.
        int colorIndex = r.nextInt(21);
        if (colorIndex == 0){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random0));
        } else if (colorIndex == 1){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random1));
        } else if (colorIndex == 2){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random2));
        } else if (colorIndex == 3){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random3));
        } else if (colorIndex == 4){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random4));
        } else if (colorIndex == 5){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random5));
        } else if (colorIndex == 6){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random6));
        } else if (colorIndex == 7){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random7));
        } else if (colorIndex == 8){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random8));
        } else if (colorIndex == 9){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random9));
        } else if (colorIndex == 10){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random10));
        } else if (colorIndex == 11){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random11));
        } else if (colorIndex == 12){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random12));
        } else if (colorIndex == 13){
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random13));
        } else if (colorIndex == 14) {
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random14));
        } else if (colorIndex == 15) {
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random15));
        } else if (colorIndex == 16) {
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random16));
        } else if (colorIndex == 17) {
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random17));
        } else if (colorIndex == 18) {
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random18));
        } else if (colorIndex == 19) {
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random19));
        } else if (colorIndex == 20) {
            holder.img_category.setBackgroundColor(context.getResources().getColor(R.color.random20));
        }

        // Builds the URL by appending the image file name with spaces encoded as %20, so "summer
        // map.jpg" becomes "summer%20map.jpg". DiskCacheStrategy.ALL keeps both the downloaded and
        // the cropped versions on disk.
        Glide.with(context)
                .load("https://images.example/wallspubg//" + post.category_image.replace(" ","%20"))
                .placeholder(R.drawable.ic_transparent)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.img_category);

        // Concatenating with an empty string gives the text "null" for a null name instead of
        // throwing.
        holder.txt_category_name.setText(post.category_name + "");

        // Whatever the field's type, concatenation produces a String, so the text overload of
        // setText is used.
        holder.txt_total_wallpaper.setText(post.total_wallpaper + " ");

        // Only the image area responds to taps, and the reported position is the one captured when
        // this row was bound.
        holder.img_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, post, position);
                }
            }
        });
    }

    /**
     * Appends to the held list in place and makes no notify call, so the grid reflects the new
     * rows only after a later notification.
     */
    public void insertData(List<Category> items) {
        this.items.addAll(items);
    }

    /**
     * Replaces the held reference, so later calls to insertData or resetListData act on this new
     * list object.
     */
    public void setListData(List<Category> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list object itself, which after setListData is the list the caller passed
     * in.
     */
    public void resetListData() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
