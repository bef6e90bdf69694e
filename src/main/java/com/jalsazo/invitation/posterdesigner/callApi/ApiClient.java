package com.jalsazo.invitation.posterdesigner.callApi;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the poster API. Its address is the "poster.api.url" setting, by default
 * the stand-in server on this machine.
 */
public class ApiClient {

    public static final String BASE_URL_SETTING = "poster.api.url";
    /**
     * The cached client is rebuilt whenever the setting differs from its base URL, so the address
     * can change between calls.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // This is a system property, not an Android resource. Retrofit rejects a base URL that
        // does not end in "/".
        String baseUrl = System.getProperty(BASE_URL_SETTING, "http://localhost:8765/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    // Callbacks run on the main thread, as Retrofit runs them on a phone; it only
                    // does so by itself on a Dalvik VM, not in Robolectric.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
