package com.jalsazo.invitation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsazo.invitation.posterdesigner.callApi.ApiClient;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import posterapi.PosterApiServer;

/**
 * Helpers shared by the tests.
 */
public class TestUtil {

    /**
     * Runs the main looper while background work (AsyncTask, Glide, Retrofit) finishes.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Starts the poster API's stand-in server on a free port, once a JVM, and points the app's
     * "poster.api.url" setting at it.
     */
    public static void startPosterApi() throws IOException {
        if (System.getProperty(ApiClient.BASE_URL_SETTING) == null) {
            int port = PosterApiServer.start(0, new File(PosterApiServer.IMAGES)).getAddress().getPort();
            System.setProperty(ApiClient.BASE_URL_SETTING, "http://localhost:" + port + "/");
        }
    }
}
