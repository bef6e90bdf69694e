/*
 * Drives the new-poster chooser screen under Robolectric and checks that each way of picking a
 * background it tries ends either in an Intent for PosterActivity with the expected extras or in
 * nothing started. The ways are a category image, a custom or preset colour, a typed size, and a
 * gallery or camera picture. Each test works on the activity that start() builds after the poster
 * API helper is running. Results are read from preview bitmaps on the screen or from the next
 * started activity that the activity's shadow records. customSize wraps the size-dialog round
 * trip, and preview wraps the bitmap lookup.
 */
package com.jalsazo.invitation;

import static com.jalsazo.invitation.TestUtil.pickImage;
import static com.jalsazo.invitation.TestUtil.seeMore;
import static com.jalsazo.invitation.TestUtil.shows;
import static com.jalsazo.invitation.TestUtil.tile;
import static com.jalsazo.invitation.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.invitation.posterdesigner.callApi.ApiClient;
import com.jalsazo.invitation.posterdesigner.main.PosterActivity;
import com.jalsazo.invitation.posterdesigner.newClass.SelectBGActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics gives bitmaps real pixels and sizes, which the ratio and colour assertions read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePosterTest {

    SelectBGActivity activity;

    @Before
    public void start() throws Exception {
        // The rows fill with no further action after setup, so the server has to be up before the
        // activity is built.
        TestUtil.startPosterApi();
        activity = Robolectric.buildActivity(SelectBGActivity.class).setup().get();
    }

    @Test
    public void categoriesLoadAndABackgroundOpensTheEditorInTheChosenRatio() throws Exception {
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // The condition needs the first tile to show the Baby Shower image as well as the row to
        // exist, so the wait also covers the image load.
        waitFor(() -> rows.getChildCount() > 0 && shows(tile(rows, 0, 0), "backgrounds/Baby Shower/1.png"));
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("BIRTHDAY", ((TextView) rows.getChildAt(1).findViewById(R.id.snapTextView)).getText());

        // seeMore opens BIRTHDAY's full list, and child 1 is its second background; the editor
        // later receives it as Birthday/2.png.
        seeMore(rows, 1, "BIRTHDAY", 4).getChildAt(1).findViewById(R.id.cv_image).performClick();
        waitFor(() -> preview(R.id.image5) != null);
        int[] previews = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
        // Ratios pair with previews by index: image1 1:1, image2 16:9, image3 9:16, image4 4:3,
        // image5 3:4. The 0.01 tolerance absorbs whole-pixel rounding, for example 320 by 180 for
        // 16:9.
        float[] ratios = {1, 16 / 9f, 9 / 16f, 4 / 3f, 3 / 4f};
        for (int i = 0; i < 5; i++)
            assertEquals(ratios[i], preview(previews[i]).getWidth() / (float) preview(previews[i]).getHeight(), 0.01);

        // Clicking the 16:9 preview launches the editor, and its extras are checked below.
        activity.findViewById(R.id.image2).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("16:9", editor.getStringExtra("ratio"));
        // The profile is the full URL, made from the base-url system property plus the image path.
        assertEquals(System.getProperty(ApiClient.BASE_URL_SETTING) + "images/backgrounds/Birthday/2.png", editor.getStringExtra("profile"));
        // The hex is empty because an image was chosen; in the colour test it is the reverse, with
        // an empty profile.
        assertEquals("", editor.getStringExtra("hex"));
        assertTrue(editor.getBooleanExtra("loadUserFrame", false));
    }

    @Test
    public void theCustomAndAPresetColourOpenTheEditorWithTheirHex() throws Exception {
        activity.findViewById(R.id.ll_color).performClick();
        // The custom entry opens an alert, and confirming it unchanged takes its starting colour,
        // which is expected to be #4149b6.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_custem).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> preview(R.id.image1) != null);
        assertEquals(Color.parseColor("#4149b6"), preview(R.id.image1).getPixel(0, 0));
        activity.findViewById(R.id.image4).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("4:3", editor.getStringExtra("ratio"));
        // The custom picker hands over the 8-digit "#ff4149b6" form, while the preset below keeps
        // its list spelling "#32CD32", so the editor receives both formats.
        assertEquals("#ff4149b6", editor.getStringExtra("hex"));

        activity.findViewById(R.id.ll_color).performClick();
        RecyclerView colours = ShadowDialog.getLatestDialog().findViewById(R.id.rv_sub_list);
        // At least three swatches must be laid out before child 2 can be clicked.
        waitFor(() -> colours.getChildCount() > 2);
        colours.getChildAt(2).findViewById(R.id.cv_image).performClick();
        // A preset click fills the preview at once, so no wait is needed here.
        assertEquals(Color.parseColor("#32CD32"), preview(R.id.image3).getPixel(0, 0));
        activity.findViewById(R.id.image3).performClick();
        editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("9:16", editor.getStringExtra("ratio"));
        assertEquals("", editor.getStringExtra("profile"));
        assertEquals("#32CD32", editor.getStringExtra("hex"));
        assertTrue(editor.getBooleanExtra("loadUserFrame", false));
    }

    @Test
    public void aCustomSizeOpensTheEditorInItsRatioAndAnEmptyOrZeroSizeOpensNothing() {
        // 1920 by 1080 reduces to 16:9.
        assertEquals("16:9", customSize("1920", "1080"));
        // 210 x 297 reduces to 70:99, and keeps that proportion.
        assertEquals("0.7:0.99", customSize("210", "297"));
        // An empty width shows a toast and starts no editor; 0 by 0 also starts none.
        assertNull(customSize("", "1080"));
        assertEquals("Enter a width and a height", ShadowToast.getTextOfLatestToast());
        assertNull(customSize("0", "0"));
    }

    /**
     * Opens the custom-size dialog from image6, types both fields and presses continue.
     * getNextStartedActivity consumes the recorded intent, so each call sees only its own launch,
     * and null means nothing started.
     */
    private String customSize(String width, String height) {
        activity.findViewById(R.id.image6).performClick();
        Dialog size = ShadowDialog.getLatestDialog();
        ((EditText) size.findViewById(R.id.edit_width)).setText(width);
        ((EditText) size.findViewById(R.id.edit_hieght)).setText(height);
        size.findViewById(R.id.btn_conti).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        return editor == null ? null : editor.getStringExtra("ratio");
    }

    @Test
    public void aGalleryOrCameraPictureGoesThroughTheCropToTheEditor() throws Exception {
        // pickImage feeds a red picture back with RESULT_OK. The returned editor intent carries
        // ratio "cropImg", which EditorTest shows makes the editor take
        // CropActivityTwo.croppedBitmap.
        Intent editor = pickImage(activity, R.id.ll_gallary, Color.RED, Activity.RESULT_OK);
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("cropImg", editor.getStringExtra("ratio"));
        assertTrue(editor.getBooleanExtra("loadUserFrame", false));

        // A cancelled camera pick opens no editor.
        assertNull(pickImage(activity, R.id.ll_camera, Color.BLUE, Activity.RESULT_CANCELED));
    }

    /**
     * Returns null while the ImageView is still empty, so waitFor conditions can poll it before a
     * bitmap arrives.
     */
    private Bitmap preview(int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }
}
