package com.jalsazo.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import com.jalsazo.invitation.posterdesigner.callApi.ApiClient;
import com.jalsazo.invitation.posterdesigner.main.CropActivityTwo;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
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
        // Up to 200 rounds, each running 50 ms of looper time and sleeping 50 ms, so about 10 s in
        // all. The condition is checked after each idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(50);
        }
        // A final check turns a timeout into an assertion failure rather than a silent return.
        assertTrue("timed out", condition.call());
    }

    /**
     * Starts the poster API's stand-in server on a free port, once a JVM, and points the app's
     * "poster.api.url" setting at it.
     */
    public static void startPosterApi() throws IOException {
        // The system property marks that the server has started, so it starts once per JVM; port 0
        // lets the system pick a free port.
        if (System.getProperty(ApiClient.BASE_URL_SETTING) == null) {
            int port = PosterApiServer.start(0, new File(PosterApiServer.IMAGES)).getAddress().getPort();
            System.setProperty(ApiClient.BASE_URL_SETTING, "http://localhost:" + port + "/");
        }
    }

    /**
     * The image view of one tile in a list of snap rows: row, then place in the row.
     */
    public static ImageView tile(ViewGroup rows, int row, int index) {
        ViewGroup tiles = rows.getChildAt(row).findViewById(R.id.recyclerView);
        return tiles.getChildAt(index).findViewById(R.id.imageView);
    }

    /**
     * Taps "see more" on a row and waits until the grid dialog shows the row's title and that many
     * tiles, each square; returns the grid.
     */
    public static ViewGroup seeMore(ViewGroup rows, int row, String title, int tiles) throws Exception {
        rows.getChildAt(row).findViewById(R.id.seeMoreTextView).performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) grid.findViewById(R.id.tv_cat_name)).getText());
        ViewGroup list = grid.findViewById(R.id.rv_sub_list);
        waitFor(() -> list.getChildCount() == tiles);
        View card = list.getChildAt(0).findViewById(R.id.cv_image);
        assertTrue(card.getWidth() > 0);
        assertEquals(card.getWidth(), card.getHeight());
        return list;
    }

    /**
     * True when the view shows the stand-in server's image (a path under its images folder): the
     * centre pixels match.
     */
    public static boolean shows(ImageView view, String image) {
        // Only a BitmapDrawable counts, so no drawable or any other drawable gives false.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap served = BitmapFactory.decodeFile(new File(PosterApiServer.IMAGES, image).getPath());
        // Only the centre pixels are compared, so two images that share a centre colour also
        // match.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
    }

    /**
     * Writes a picture of one colour as a PNG into file, or into a new file in the cache when file
     * is null.
     */
    public static File png(File file, int colour, int width, int height) throws IOException {
        // Creates a new cache file named "picked…png".
        if (file == null) file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the gallery or camera button, hands back a picture of one colour as the gallery (a file
     * Uri) or the camera (through the content Uri it was asked to write) would, checks that the crop
     * screen opens on that picture, and hands back the crop's result code. Returns the intent
     * started then, if any.
     */
    public static Intent pickImage(Activity activity, int button, int colour, int cropResult) throws IOException {
        SelectOtherBGActivity.selectedBitmap = null;
        // FileProvider keeps the first test's folders in a static map, and each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        activity.findViewById(button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is 200×100 in one colour, so any pixel of it is that colour.
        File file = png(new File(activity.getCacheDir(), "picked.png"), colour, 200, 100);
        // When the picker carries an output Uri, it acts as the camera: the picture is written
        // through that content Uri and no data intent comes back. Otherwise it acts as the gallery
        // and returns a file Uri.
        if (output != null) {
            assertEquals("content", output.getScheme());
            try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, output != null ? null : new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropActivityTwo.class.getName(), crop.getComponent().getClassName());
        assertEquals("image", crop.getStringExtra("value"));
        assertEquals(colour, SelectOtherBGActivity.selectedBitmap.getPixel(0, 0));
        // The caller chooses the crop's result code, for example RESULT_OK or a cancel.
        shadowOf(activity).receiveResult(crop, cropResult, null);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Null when nothing was started after the crop.
        return next == null ? null : next.intent;
    }
}
