/*
 * Searches wallpapers on demand. The button reads the text field, rejects an empty query with a
 * toast, and otherwise sends the query to the search API. The adapter's shared callback replaces
 * the grid contents with the results.
 */
package com.seldano.pubgwalls.activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.adapters.AdapterWallpaper;
import com.seldano.pubgwalls.rests.RestAdapter;
import com.seldano.pubgwalls.utilities.Tools;

/**
 * The wallpapers whose name, category or tags match the words typed.
 */
public class ActivitySearch extends AppCompatActivity {

    private EditText etSearch;
    private AdapterWallpaper adapterWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etSearch = findViewById(R.id.et_search);
        adapterWallpaper = AdapterWallpaper.setUpGrid(findViewById(R.id.recyclerView), 3);
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
    }

    private void search() {
        // The text is trimmed first, so a query of only spaces counts as empty and sends no
        // request.
        String query = etSearch.getText().toString().trim();
        if (query.isEmpty()) {
            Tools.toastMessage(this, getString(R.string.msg_search_empty));
            return;
        }
        // A successful answer replaces the whole grid. A failed one shows a toast and keeps the
        // previous results.
        RestAdapter.createAPI().getSearch(query).enqueue(adapterWallpaper.showResponse());
    }
}
