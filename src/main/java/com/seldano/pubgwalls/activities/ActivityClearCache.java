/*
 * Shows how much space the app cache takes and clears it. The size is the recursive total of every
 * file under getCacheDir(). Clearing first wipes Glide's disk cache and then empties that folder
 * on a worker thread, then measures the cache again on the UI thread.
 */
package com.seldano.pubgwalls.activities;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.seldano.pubgwalls.R;

import java.io.File;

/**
 * The size of the app's cache (Glide's images and the shared files), and a button that clears it.
 */
public class ActivityClearCache extends AppCompatActivity {

    private TextView txtCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        txtCacheSize = findViewById(R.id.txt_cache_size);
        showCacheSize();
        // Glide's clearDiskCache must not run on the main thread, so the deletion runs on a new
        // thread.
        findViewById(R.id.btn_clear_cache).setOnClickListener(v -> new Thread(() -> {
            Glide.get(this).clearDiskCache();
            delete(getCacheDir());
            // TextView changes must happen on the UI thread, so the new size is posted back there.
            runOnUiThread(this::showCacheSize);
        }).start());
    }

    private void showCacheSize() {
        txtCacheSize.setText(Formatter.formatShortFileSize(this, sizeOf(getCacheDir())));
    }

    /**
     * A plain file (listFiles returns null) counts its own length, and a folder counts the sum of
     * its children. For example, a folder holding 10 and 20 byte files plus a subfolder with a 5
     * byte file gives 35.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /** Deletes what the folder holds, not the folder. */
    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
                // The child's contents are deleted first, because File.delete fails on a non-empty
                // folder.
                child.delete();
            }
        }
    }
}
