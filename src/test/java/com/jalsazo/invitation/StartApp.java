package com.jalsazo.invitation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.jalsazo.invitation.posterdesigner.callApi.ApiClient;
import com.jalsazo.invitation.posterdesigner.main.PosterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher would, in Robolectric: the activity the manifest marks
 * LAUNCHER, then each screen it hands over to, then from the home screen's buttons the templates,
 * a new poster (a background from the picker, a text, save and share) and My posters, fed by the
 * poster API's stand-in server that it starts first. Each screen
 * is saved as a PNG in target/screens and its texts are printed. Run by README's start command;
 * not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be up before the home screen loads anything.
        TestUtil.startPosterApi();
        System.out.println("== poster API stand-in at " + System.getProperty(ApiClient.BASE_URL_SETTING));
        Application app = RuntimeEnvironment.getApplication();
        // the user allows camera and storage when the home screen asks on the first run
        shadowOf(app).grantPermissions(HomeTest.PERMISSIONS);
        // This is the activity the manifest marks LAUNCHER.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        show(splash, "1-splash");

        // Same polling as SplashTest: up to 10 s for the splash to hand over.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity home = start(next);
        // The home screen is ready once layView becomes visible.
        TestUtil.waitFor(() -> home.findViewById(R.id.layView).getVisibility() == View.VISIBLE);
        show(home, "2-home");

        home.findViewById(R.id.lay_template).performClick();
        // Each picker is taken right after its tap, so that each started intent belongs to the
        // button just pressed.
        showPicker(home, R.id.recycler, "3-templates");
        home.findViewById(R.id.lay_poster).performClick();
        Activity create = showPicker(home, R.id.recyclerView, "4-create-poster");

        // a background, its square preview, a text on the poster, then save
        TestUtil.tile(create.findViewById(R.id.recyclerView), 0, 0).performClick();
        TestUtil.waitFor(() -> ((ImageView) create.findViewById(R.id.image1)).getDrawable() != null);
        create.findViewById(R.id.image1).performClick();
        PosterActivity editor = (PosterActivity) start(shadowOf(create).getNextStartedActivity());
        TestUtil.waitFor(() -> EditorTest.background(editor) != null);
        EditorTest.addText(editor, "You are invited");
        show(editor, "5-editor");
        editor.findViewById(R.id.tool_save).performClick();
        Activity share = start(shadowOf(editor).getNextStartedActivity());
        TestUtil.waitFor(() -> ((ImageView) share.findViewById(R.id.share_img)).getDrawable() != null);
        show(share, "6-save-and-share");
        // Home is still live here, so its button can be tapped after the share screen.
        home.findViewById(R.id.lay_photos).performClick();
        show(start(shadowOf(home).getNextStartedActivity()), "7-my-posters");
    }

    /**
     * Starts the picker that home has just opened and shows it once the rows on screen show all
     * their images.
     */
    private static Activity showPicker(Activity home, int rowsId, String name) throws Exception {
        // Waits for every tile on screen to finish its Glide request before saving the screen.
        Activity picker = start(shadowOf(home).getNextStartedActivity());
        ViewGroup rows = picker.findViewById(rowsId);
        TestUtil.waitFor(() -> {
            for (int row = 0; row < rows.getChildCount(); row++) {
                ViewGroup tiles = rows.getChildAt(row).findViewById(R.id.recyclerView);
                for (int i = 0; i < tiles.getChildCount(); i++) {
                    // Glide keeps its request on the view under this tag. A missing or unfinished
                    // request keeps the wait going.
                    Object request = tiles.getChildAt(i).findViewById(R.id.imageView).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
                    if (!(request instanceof Request) || !((Request) request).isComplete()) return false;
                }
            }
            // An empty list does not count as loaded.
            return rows.getChildCount() > 0;
        });
        show(picker, name);
        return picker;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The intent must name a component; otherwise getComponent() is null.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Saves what the screen shows and prints its texts.
     */
    static void show(Activity activity, String name) throws Exception {
        // The decor view covers the whole window, not just the content.
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so quality 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped along with all its children. Empty texts are left
        // out, and order is depth-first by child index.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append('[').append(((TextView) view).getText()).append("] ");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
