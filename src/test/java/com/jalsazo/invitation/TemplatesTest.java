/*
 * Robolectric tests for the template category screen, fed by the poster API server that the
 * @Before method starts once per JVM. Rows and tiles are reached through TestUtil's tile and
 * seeMore, and a loaded image is recognised by its centre pixel. A tile tap must start
 * PosterActivity for a result with the poster and category ids, while being offline must block
 * both loading and opening, with a toast.
 */
package com.jalsazo.invitation;

import static com.jalsazo.invitation.TestUtil.seeMore;
import static com.jalsazo.invitation.TestUtil.shows;
import static com.jalsazo.invitation.TestUtil.tile;
import static com.jalsazo.invitation.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.invitation.posterdesigner.main.PosterActivity;
import com.jalsazo.invitation.posterdesigner.main.PosterCatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesTest {

    @Before
    public void startServer() throws Exception {
        TestUtil.startPosterApi();
    }

    @Test
    public void categoriesLoadAndAPosterOpensTheEditorOnlyWhileOnline() throws Exception {
        PosterCatActivity activity = Robolectric.buildActivity(PosterCatActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycler);
        // Waits for both category rows and for the third tile of row 1 to show the server's 203
        // image, so that every row has finished loading before any tap.
        waitFor(() -> rows.getChildCount() == 2 && shows(tile(rows, 1, 2), "posters/2-Wedding/203.png"));
        assertEquals("BIRTHDAY", ((TextView) rows.getChildAt(0).findViewById(R.id.snapTextView)).getText());
        tile(rows, 0, 1).performClick();
        // The second tile of the first row opens poster 102 of category 1.
        assertOpens(activity, 102, 1);

        seeMore(rows, 1, "WEDDING", 3).getChildAt(2).findViewById(R.id.cv_image).performClick();
        // Tapping a tile in the see-more grid closes the dialog before the editor starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertOpens(activity, 203, 2);

        // Going offline after the rows have loaded shows that the connection check runs at each
        // tap, not only at load.
        HomeTest.goOffline(activity);
        tile(rows, 0, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("internet connection required!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Besides the ids, the editor must be asked not to load a user frame and to open the MY_TEMP
     * template type.
     */
    private static void assertOpens(Activity activity, int posId, int catId) {
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PosterActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(posId, editor.intent.getIntExtra("pos_id", 0));
        assertEquals(catId, editor.intent.getIntExtra("cat_id", 0));
        assertFalse(editor.intent.getBooleanExtra("loadUserFrame", true));
        assertEquals("MY_TEMP", editor.intent.getStringExtra("Temp_Type"));
    }

    @Test
    public void offlineSaysSoAndLoadsNothing() throws Exception {
        HomeTest.goOffline(RuntimeEnvironment.getApplication());
        PosterCatActivity offline = Robolectric.buildActivity(PosterCatActivity.class).setup().get();
        assertEquals("internet connection required!", ShadowToast.getTextOfLatestToast());
        // Lets real time pass and then drains the looper, so any load that finished late would
        // have set an adapter; a null adapter shows that none ran.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) offline.findViewById(R.id.recycler)).getAdapter());
    }
}
