/*
 * SQLite storage for two lists, opened lazily by SQLiteOpenHelper on the first get*Database call.
 * Categories are a plain snapshot: callers clear a table with truncateTableCategory, refill it
 * with addListCategory, and read it back in the same order. Favorites are keyed by image_id, so
 * adding, removing and checking all go through that id.
 */
package com.seldano.pubgwalls.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.seldano.pubgwalls.models.Category;
import com.seldano.pubgwalls.models.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the last categories fetched (tbl_category) and the liked wallpapers
 * (tbl_favorite, each kept whole, as JSON, under its id).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wallpaper4k.db";
    private static final String TABLE_FAVORITE = "tbl_favorite";
    private final Gson gson = new Gson();

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This table has no key, so storing the same list twice without truncating first keeps
        // both copies.
        db.execSQL("CREATE TABLE tbl_category (category_id TEXT, category_name TEXT, category_image TEXT, total_wallpaper INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (image_id TEXT PRIMARY KEY, wallpaper TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A null where-clause deletes every row of whichever table is named.
     */
    public void truncateTableCategory(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    public void addListCategory(List<Category> categories, String table) {
        SQLiteDatabase db = getWritableDatabase();
        for (Category category : categories) {
            ContentValues values = new ContentValues();
            values.put("category_id", category.category_id);
            values.put("category_name", category.category_name);
            values.put("category_image", category.category_image);
            values.put("total_wallpaper", category.total_wallpaper);
            // Each row is a separate insert outside any transaction; a failed insert returns -1
            // and the loop goes on with the rest.
            db.insert(table, null, values);
        }
    }

    public List<Category> getAllCategory(String table) {
        List<Category> categories = new ArrayList<>();
        // A null projection returns the columns in CREATE TABLE order, which indices 0 to 3 rely
        // on; ordering by rowid returns rows in the order they were inserted.
        try (Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                Category category = new Category();
                category.category_id = cursor.getString(0);
                category.category_name = cursor.getString(1);
                category.category_image = cursor.getString(2);
                category.total_wallpaper = cursor.getInt(3);
                categories.add(category);
            }
        }
        return categories;
    }

    public void addOneFavorite(Wallpaper wallpaper) {
        ContentValues values = new ContentValues();
        values.put("image_id", wallpaper.image_id);
        values.put("wallpaper", gson.toJson(wallpaper));
        // REPLACE deletes an existing row with this id and inserts a new one, so a wallpaper liked
        // again gets a newer rowid and moves to the top of getAllFavorite.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFavorites(Wallpaper wallpaper) {
        // An id with no stored row deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE_FAVORITE, "image_id = ?", new String[]{wallpaper.image_id});
    }

    public boolean isFavoritesExist(String image_id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, null, "image_id = ?", new String[]{image_id}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    /** The liked wallpapers, the latest liked first. */
    public List<Wallpaper> getAllFavorite() {
        List<Wallpaper> wallpapers = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_FAVORITE, new String[]{"wallpaper"}, null, null, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                // Each entry is rebuilt from the JSON saved when it was liked, not fetched again.
                wallpapers.add(gson.fromJson(cursor.getString(0), Wallpaper.class));
            }
        }
        return wallpapers;
    }
}
