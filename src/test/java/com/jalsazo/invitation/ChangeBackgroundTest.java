/*
 * Robolectric tests, with native graphics, for the screen that picks a ratio, colour, background
 * or photo for a new poster. Before each test the poster API is started, and start() opens
 * SelectOtherBGActivity with a "4:3" ratio extra. The first test finishes the screen three ways,
 * by tapping the 16:9 ratio label, by choosing the fourth colour, or by choosing a background
 * tile, and checks the result intent each time. The second checks that a gallery or camera picture
 * opens PosterActivity with the ratio "cropImg", and that a cancelled pick opens nothing.
 */
package com.jalsazo.invitation;

import static com.jalsazo.invitation.TestUtil.pickImage;
import static com.jalsazo.invitation.TestUtil.tile;
import static com.jalsazo.invitation.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsazo.invitation.posterdesigner.callApi.ApiClient;
import com.jalsazo.invitation.posterdesigner.main.PosterActivity;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeBackgroundTest {

    @Before
    public void startServer() throws Exception {
        // Restarted before every test, so the background and colour lists can load from it.
        TestUtil.startPosterApi();
    }

    private static SelectOtherBGActivity start() {
        // The "4:3" extra is the ratio the results carry whenever no ratio tile is tapped, as in
        // the colour and background cases.
        return Robolectric.buildActivity(SelectOtherBGActivity.class, new Intent().putExtra("ratio", "4:3")).setup().get();
    }

    @Test
    public void aRatioAColourOrABackgroundFinishesWithItsResult() throws Exception {
        SelectOtherBGActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_container).getVisibility());
        String[] words = {"1:1", "16:9", "9:16", "4:3", "3:4"};
        int[] ratios = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
        for (int i = 0; i < ratios.length; i++) {
            assertEquals(words[i], ((TextView) ((ViewGroup) activity.findViewById(ratios[i]).getParent()).getChildAt(1)).getText().toString());
        }
        // The ratio is chosen by touching the middle of the "16:9" label, the second child of
        // image2's parent, not by performClick on it.
        View word = ((ViewGroup) activity.findViewById(R.id.image2).getParent()).getChildAt(1);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up are both sent to the window's decor view, so the view that takes them is
            // found by hit testing at those window coordinates.
            EditorTest.touch(activity.getWindow().getDecorView(), action, at[0] + word.getWidth() / 2f, at[1] + word.getHeight() / 2f);
        }
        // Runs the main looper's queued work so the screen's response to the touch is done before
        // the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertResult(activity, "16:9", "", "#4682B4");

        activity = start();
        activity.findViewById(R.id.ll_color).performClick();
        ViewGroup colours = ShadowDialog.getLatestDialog().findViewById(R.id.rv_sub_list);
        // The colour list fills in later, so this waits until child 3, the one clicked next,
        // exists.
        waitFor(() -> colours.getChildCount() > 3);
        colours.getChildAt(3).findViewById(R.id.cv_image).performClick();
        assertResult(activity, "4:3", "", "#2F4F4F");

        activity = start();
        ViewGroup rows = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 3);
        tile(rows, 2, 1).performClick();
        // The expected profile is the Wedding/2.png path under the base URL read from the
        // ApiClient.BASE_URL_SETTING system property, with no colour.
        assertResult(activity, "4:3", System.getProperty(ApiClient.BASE_URL_SETTING) + "images/backgrounds/Wedding/2.png", "");
    }

    /**
     * Every way out must finish with RESULT_OK, position 0 and loadUserFrame true; the choice that
     * was not made comes back as an empty string, profile for a colour and colour for a
     * background.
     */
    private static void assertResult(Activity activity, String ratio, String profile, String color) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(ratio, result.getStringExtra("ratio"));
        assertEquals(0, result.getIntExtra("position", -1));
        assertEquals(profile, result.getStringExtra("profile"));
        assertEquals(color, result.getStringExtra("color"));
        assertTrue(result.getBooleanExtra("loadUserFrame", false));
    }

    @Test
    public void aGalleryOrCameraPictureGoesThroughTheCropToTheEditor() throws Exception {
        SelectOtherBGActivity activity = start();
        // A cancelled gallery pick yields null here, meaning no editor was started.
        assertNull(pickImage(activity, R.id.ll_gallary, Color.RED, Activity.RESULT_CANCELED));
        for (int button : new int[]{R.id.ll_gallary, R.id.ll_camera}) {
            Intent editor = pickImage(activity, button, Color.GREEN, Activity.RESULT_OK);
            assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals("cropImg", editor.getStringExtra("ratio"));
            assertTrue(editor.getBooleanExtra("loadUserFrame", false));
        }
        // A cancelled capture opens nothing, though the camera's file still holds the last photo.
        activity.findViewById(R.id.ll_camera).performClick();
        // The camera intent just started is answered with a cancel and no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
