/*
 * Lists the backend's notifications. One API call fills a two-line ListView with each
 * notification's title and message, and tapping a row opens its link in a viewer when it has one.
 * A failed call shows a toast, and an answer without a body leaves the list empty.
 */
package com.seldano.pubgwalls.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.seldano.pubgwalls.R;
import com.seldano.pubgwalls.callbacks.CallbackNotification;
import com.seldano.pubgwalls.models.Notification;
import com.seldano.pubgwalls.rests.RestAdapter;
import com.seldano.pubgwalls.utilities.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The notifications that the backend has sent: title and message; a tap opens the link.
 */
public class ActivityNotification extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // RestAdapter posts callbacks to the main looper, so the views can be changed inside these
        // callbacks.
        RestAdapter.createAPI().getNotifications().enqueue(new Callback<CallbackNotification>() {
            @Override
            public void onResponse(Call<CallbackNotification> call, Response<CallbackNotification> response) {
                // A response with no parsed body (for example a non-2xx status) reaches
                // onResponse, not onFailure, and shows nothing: no list and no toast.
                if (response.body() == null) {
                    return;
                }
                List<Notification> notifications = response.body().notifications;
                // Each row maps the keys "title" and "message". The from and to arrays below pair
                // them, in that order, with text1 and text2 of simple_list_item_2.
                List<Map<String, String>> rows = new ArrayList<>();
                for (Notification notification : notifications) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", notification.title);
                    row.put("message", notification.message);
                    rows.add(row);
                }
                listView.setAdapter(new SimpleAdapter(ActivityNotification.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "message"}, new int[]{android.R.id.text1, android.R.id.text2}));
                // "no_url" marks a notification without a link, as ActivitySplash reads it.
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    // The rows were built in the same order as notifications, so the clicked
                    // position indexes the right notification, and its link is compared with
                    // "no_url".
                    if (!notifications.get(position).link.equals("no_url")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notifications.get(position).link)));
                    }
                });
            }

            @Override
            public void onFailure(Call<CallbackNotification> call, Throwable t) {
                // Reached on network or parsing errors. The list stays empty.
                Tools.toastMessage(ActivityNotification.this, getString(R.string.msg_failed));
            }
        });
    }
}
