/*
 * Robolectric tests for the saved-poster list and for reopening stored designs in the editor.
 * HomeTest.startLoaded runs the first-run setup, EditorTest helpers build and save posters, and
 * results are read back through DesignStore, where getTemplates(null).get(0) is taken to be the
 * design just saved, or the sample when none was saved. storedDesign builds the same intent the
 * list sends, so a design can be opened directly, and drawPoster renders the editor's poster view
 * for pixel comparison. Layer checks read the static PosterActivity.layersContainer, so they
 * always see the editor opened last.
 */
package com.jalsazo.invitation;

import static com.jalsazo.invitation.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.invitation.logic.demo.view.DemoItemView;
import com.jalsazo.invitation.logic.demo.view.StickerItem;
import com.jalsazo.invitation.logic.textmodule.TextItem;
import com.jalsazo.invitation.logic.textmodule.TextItemView;
import com.jalsazo.invitation.posterdesigner.main.PosterActivity;
import com.jalsazo.invitation.posterdesigner.main.PosterUtils;
import com.jalsazo.invitation.posterdesigner.newClass.MyPosterActivity;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.poster.tasks.DesignStore;
import app.poster.tasks.TemplateInfo;

/**
 * NATIVE graphics mode makes Canvas drawing produce real pixels, which the background, contrast
 * and saved-versus-shown comparisons depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPostersTest {

    /**
     * Carries the two extras the list's tap is asserted to send (loadUserFrame false and
     * design_id), so opening through this matches opening from the list.
     */
    static Intent storedDesign(int designId) {
        return new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class).putExtra("loadUserFrame", false)
                .putExtra("design_id", designId);
    }

    static Bitmap drawPoster(PosterActivity editor) throws Exception {
        // Waits until the first layer has been laid out, or there are no layers, because drawing
        // before layout would leave layers out of the bitmap.
        waitFor(() -> PosterActivity.layersContainer.getChildCount() == 0 || PosterActivity.layersContainer.getChildAt(0).getWidth() > 0);
        View poster = editor.findViewById(R.id.poster);
        Bitmap bitmap = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void listsTheSampleAfterTheFirstRunAndASavedDesignAfterASave() throws Exception {
        // After the first run the store holds only the sample design, so the list starts with one
        // row.
        HomeTest.startLoaded();
        ActivityController<MyPosterActivity> controller = Robolectric.buildActivity(MyPosterActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_my_posters);
        assertEquals(1, list.getAdapter().getItemCount());

        PosterActivity editor = EditorTest.open(EditorTest.newPoster("1:1", "", "#FFFF00"));
        editor.findViewById(R.id.tool_save).performClick();
        // The list shows the new design only after the pause and resume, so that is the point
        // where it re-reads the store.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
        // The click target exists only once both rows are bound and the first thumbnail has
        // loaded.
        waitFor(() -> list.getChildCount() == 2 && ((ImageView) list.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != null);
        list.getChildAt(0).findViewById(R.id.cv_image).performClick();
        // Row 0 holds the design just saved, so the started intent must carry that design's id
        // from get(0).
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertFalse(open.getBooleanExtra("loadUserFrame", true));
        assertEquals(DesignStore.getInstance(editor).getTemplates(null).get(0).templateId, open.getIntExtra("design_id", 0));
    }

    @Test
    public void theSampleOpensWithItsBackgroundOverlayAndTwelveLayersInOrder() throws Exception {
        HomeTest.startLoaded();
        // With no saves yet, the only stored design is the sample added by the first run.
        TemplateInfo sample = DesignStore.getInstance(RuntimeEnvironment.getApplication()).getTemplates(null).get(0);
        PosterActivity editor = EditorTest.open(storedDesign(sample.templateId));
        // Checks that the background was loaded from the b44 resource by comparing the pixel at
        // (10, 10) in both bitmaps.
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.b44).getPixel(10, 10),
                EditorTest.background(editor).getPixel(10, 10));
        ImageView overlay = editor.findViewById(R.id.img_overlay);
        assertEquals(73, overlay.getImageAlpha());
        assertTrue(overlay.getDrawable() != null);

        // Builds one letter per layer in container order: S for a DemoItemView and T for anything
        // else.
        String kinds = "";
        for (int i = 0; i < PosterActivity.layersContainer.getChildCount(); i++) {
            kinds += PosterActivity.layersContainer.getChildAt(i) instanceof DemoItemView ? "S" : "T";
        }
        // The string fixes both the count and the order: two stickers, six texts, two stickers,
        // two texts.
        assertEquals("SSTTTTTTSSTT", kinds);
        // Index 6 is the fifth text layer; child 2 of a TextItemView holds its words.
        TextItemView bloom = (TextItemView) PosterActivity.layersContainer.getChildAt(6);
        assertEquals("THE BLOOM", ((TextView) bloom.getChildAt(2)).getText().toString());
        // Stored x positions are multiplied by scaleX, so 125 × 320 / 1080 places this layer at
        // about 37.04.
        assertEquals(125 * PosterUtils.scaleX, bloom.getX(), 0.01);
        assertEquals(320 / 1080f, PosterUtils.scaleX, 1e-6);

        // the open layers panel lists a layer added meanwhile; a text's row is readable, and a long
        // text's row shows more than its first line
        editor.findViewById(R.id.layers_toggle).performClick();
        EditorTest.addText(editor, "SALE");
        DragListView layers = editor.findViewById(R.id.drag_list_view);
        // The twelve sample layers plus the text just added give 13 rows, which proves that the
        // open panel picked up the new layer.
        assertEquals(13, layers.getAdapter().getItemCount());
        RecyclerView rows = layers.getRecyclerView();
        int inkedLines = 0;
        TextView words = null;
        // Only the row-10 pass counts for the final line check, because inkedLines is reset on
        // each pass and words ends on row 10's view.
        for (int row : new int[]{0, 10}) {
            rows.scrollToPosition(row);
            // A view holder exists only after the scroll has been laid out, so the test waits for
            // it before drawing.
            waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null && rows.findViewHolderForAdapterPosition(row).itemView.getWidth() > 0);
            View shown = rows.findViewHolderForAdapterPosition(row).itemView;
            words = shown.findViewById(R.id.auto_fit_edit_text);
            Bitmap drawn = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
            shown.draw(new Canvas(drawn));
            // Subtracting the row's window position from the text's gives the text's offset inside
            // the row bitmap, which the pixel reads below need.
            int[] rowAt = new int[2], wordsAt = new int[2];
            shown.getLocationInWindow(rowAt);
            words.getLocationInWindow(wordsAt);
            Map<Integer, Integer> colours = new HashMap<>();
            inkedLines = 0;
            for (int y = 0; y < words.getHeight(); y++) {
                boolean inked = false;
                for (int x = 0; x < words.getWidth(); x++) {
                    int pixel = drawn.getPixel(wordsAt[0] - rowAt[0] + x, wordsAt[1] - rowAt[1] + y);
                    colours.merge(pixel, 1, Integer::sum);
                    // Only pixels that exactly match the text colour count as ink, so blended edge
                    // pixels do not mark a line.
                    inked |= pixel == words.getCurrentTextColor();
                }
                if (inked) inkedLines++;
            }
            // Takes the most frequent colour in the text area as its background.
            int ground = Collections.max(colours.entrySet(), Map.Entry.comparingByValue()).getKey();
            // Adding 0.05 to each luminance keeps the ratio finite; for black on white that gives
            // 1.05 / 0.05 = 21, and the test requires at least 3.
            float a = Color.luminance(ground) + 0.05f, b = Color.luminance(words.getCurrentTextColor()) + 0.05f;
            assertTrue("contrast " + Math.max(a, b) / Math.min(a, b), Math.max(a, b) / Math.min(a, b) >= 3);
        }
        // More inked pixel rows than one line height means that more than the first line of the
        // long text is visible.
        assertTrue("pixel rows with text: " + inkedLines, inkedLines > words.getLineHeight());
    }

    @Test
    public void aSavedDesignOpensAsItWasSaved() throws Exception {
        PosterActivity editor = EditorTest.open(EditorTest.newPoster("4:3", "", "#FFFFFF"));
        TextItemView text = EditorTest.addText(editor, "Wedding");
        // Pressing and then moving the text by (-50, -40) before saving means the reopened design
        // must restore a changed position, not the default one.
        EditorTest.touch(text, MotionEvent.ACTION_DOWN, 0, 0);
        EditorTest.touch(text, MotionEvent.ACTION_MOVE, -50, -40);
        DemoItemView sticker = EditorTest.addSticker(editor, 4);
        // Recolours the sticker to red; the check on the last line reads that colour back after
        // reopening.
        editor.onColorPicked(Color.RED, "sticker", 1);
        waitFor(() -> sticker.getWidth() > 0);
        editor.findViewById(R.id.tool_save).performClick();
        // Saving starts the share screen with the exported PNG's path in "uri", which becomes the
        // reference image.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getNextStartedActivity().getStringExtra("uri"));

        TemplateInfo design = DesignStore.getInstance(editor).getTemplates(null).get(0);
        PosterActivity reopened = EditorTest.open(storedDesign(design.templateId));
        assertEquals("4:3", design.ratio);
        Bitmap shown = drawPoster(reopened);
        // Counts differing pixels over the saved image's size, indexing the drawn poster at the
        // same coordinates.
        int differing = 0;
        for (int x = 0; x < saved.getWidth(); x++)
            for (int y = 0; y < saved.getHeight(); y++) if (saved.getPixel(x, y) != shown.getPixel(x, y)) differing++;
        // Allows under 1% of pixels to differ, using integer division: a 400×300 image allows
        // fewer than 1200.
        assertTrue("differing pixels: " + differing, differing < saved.getWidth() * saved.getHeight() / 100);
        // Child 1 is the sticker, because the text was added first and takes index 0.
        assertEquals(Color.RED, ((DemoItemView) PosterActivity.layersContainer.getChildAt(1)).getStickerInfo().color);
    }

    @Test
    public void removingTheFridayDesignsTakesTheirLayersAndLeavesTheOthers() throws Exception {
        DesignStore store = DesignStore.getInstance(RuntimeEnvironment.getApplication());
        // The two designs differ only in their type column, FRIDAY versus MY_TEMP, and insert's
        // long row id is narrowed to the int templateId.
        int friday = (int) store.insert(new TemplateInfo("raw_4", "b44", "1:1", "Background", "", "FRIDAY", "", "", "", 0, 0));
        int other = (int) store.insert(new TemplateInfo("raw_4", "b44", "1:1", "Background", "", "MY_TEMP", "", "", "", 0, 0));
        for (int id : new int[]{friday, other}) {
            // Each design gets one sticker and one text, so two layers per design are expected
            // unless startup removes them.
            store.insert(new StickerItem(id, 0, 0, 100, 100, 0, 0, "bh1", "STICKER", 0, 0, 0, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", null, null));
            store.insert(new TextItem(id, "Hi", "", 0, 100, 0, 0, "0", 0, 0, 0, 0, 100, 100, 0, "TEXT", 1, 0, 0, 0, 0, 0, "", "", ""));
        }
        File stickers = PosterUtils.categoryDir("category1");
        stickers.mkdirs();
        // The sticker layers name bh1, and files bh1 to bh7 are placed in the category folder
        // before startup runs.
        for (int i = 1; i <= 7; i++) new File(stickers, "bh" + i + ".png").createNewFile();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // With isDataStored already set, startup adds no sample, so only the two inserted designs
        // can remain.
        prefs.edit().putBoolean("isDataStored", true).commit();

        HomeTest.startLoaded();
        // Startup records the new flag and deletes the FRIDAY design together with its stickers
        // and texts, leaving the MY_TEMP design and both of its layers.
        assertTrue(prefs.getBoolean("isSaleAndSportDataStored", false));
        assertEquals(1, store.getTemplates(null).size());
        assertEquals(other, store.getTemplates(null).get(0).templateId);
        assertEquals(0, store.getStickers(friday).size() + store.getTexts(friday).size());
        assertEquals(2, store.getStickers(other).size() + store.getTexts(other).size());
    }
}
