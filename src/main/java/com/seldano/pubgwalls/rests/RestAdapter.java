package com.seldano.pubgwalls.rests;

import android.os.Handler;
import android.os.Looper;

import com.seldano.pubgwalls.utilities.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.ADMIN_PANEL_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callers touch views in their callbacks: answer on the main thread, as Retrofit
                // does on Android, on every platform.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
