/*
 * Exercises PosterActivity end to end under Robolectric. It opens posters from each kind of
 * background, adds and drags text and sticker layers, applies fonts, textures and picked colours,
 * restacks and locks layers, and saves. Helpers build and wait for an editor, tap list items with
 * real touch events, and add a text or sticker layer. Layers are read through the static
 * PosterActivity.layersContainer, which belongs to whichever editor last claimed it. Results from
 * the crop, background and colour screens are handed back either by relaying the result through
 * the editor's shadow or through statics that the screens share.
 */
package com.jalsazo.invitation;

import static com.jalsazo.invitation.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsazo.invitation.logic.demo.view.DemoItemView;
import com.jalsazo.invitation.logic.textmodule.TextItemView;
import com.jalsazo.invitation.posterdesigner.callApi.ApiClient;
import com.jalsazo.invitation.posterdesigner.main.CropActivityTwo;
import com.jalsazo.invitation.posterdesigner.main.PickColorImageActivity;
import com.jalsazo.invitation.posterdesigner.main.PosterActivity;
import com.jalsazo.invitation.posterdesigner.main.PosterUtils;
import com.jalsazo.invitation.posterdesigner.main.SaveAndShareActivity;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import androidx.core.util.Pair;
import app.poster.tasks.DesignStore;
import app.poster.tasks.TemplateInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * The background bitmap and the poster's laid-out size both appear only after setup, so open
     * waits for both before returning.
     */
    static PosterActivity open(Intent intent) throws Exception {
        final PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        waitFor(() -> background(editor) != null && editor.findViewById(R.id.poster).getWidth() > 0);
        return editor;
    }

    /**
     * Carries the same extras that SelectBGActivity sends: profile holds an image URL or is empty,
     * hex holds a colour or is empty.
     */
    static Intent newPoster(String ratio, String profile, String hex) {
        return new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class).putExtra("loadUserFrame", true)
                .putExtra("ratio", ratio).putExtra("profile", profile).putExtra("hex", hex);
    }

    /**
     * Returns null until a background has been drawn, so waits can poll it.
     */
    static Bitmap background(Activity editor) {
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_background)).getDrawable();
        return shown == null ? null : shown.getBitmap();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is obtained from the pool and recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Taps a list's item as a finger would, so RecyclerItemTouchListener sees it.
     */
    static void tapItem(RecyclerView list, int position) throws Exception {
        // findViewByPosition returns null until the item is laid out, so the wait comes first.
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View item = list.getLayoutManager().findViewByPosition(position);
        // The tap goes to the list itself at the item's centre in list coordinates, so a touch
        // listener on the list receives it.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The text tool's alert uses an EditText as its view. Idling the main looper lets posted work
     * add the layer. The method returns the top layer only if it is text, so nothing new is
     * expected when the input is blank.
     */
    static TextItemView addText(PosterActivity editor, String text) {
        editor.findViewById(R.id.tool_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View last = PosterActivity.layersContainer.getChildAt(PosterActivity.layersContainer.getChildCount() - 1);
        return last instanceof TextItemView ? (TextItemView) last : null;
    }

    static DemoItemView addSticker(PosterActivity editor, int position) throws Exception {
        editor.findViewById(R.id.tool_sticker).performClick();
        tapItem(editor.findViewById(R.id.sticker_list), position);
        return (DemoItemView) PosterActivity.layersContainer.getChildAt(PosterActivity.layersContainer.getChildCount() - 1);
    }

    @Test
    public void newPosterTakesEachKindOfBackground() throws Exception {
        // A 16:9 poster at width 320 is 320*9/16=180 high.
        PosterActivity colour = open(newPoster("16:9", "", "#FF0000"));
        assertEquals(320, colour.findViewById(R.id.poster).getWidth());
        assertEquals(180, colour.findViewById(R.id.poster).getHeight());
        assertEquals(Color.RED, background(colour).getPixel(5, 5));

        // The poster API is needed only for the image background.
        TestUtil.startPosterApi();
        String url = System.getProperty(ApiClient.BASE_URL_SETTING) + "images/backgrounds/Wedding/2.png";
        PosterActivity image = open(newPoster("9:16", url, ""));
        // 9:16 at height 423 gives a width of 423*9/16=237.9, truncated to 237.
        assertEquals(423, image.findViewById(R.id.poster).getHeight());
        assertEquals(237, image.findViewById(R.id.poster).getWidth());
        assertTrue(TestUtil.shows(image.findViewById(R.id.img_background), "backgrounds/Wedding/2.png"));

        Bitmap cropped = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.GREEN);
        CropActivityTwo.croppedBitmap = cropped;
        // "cropImg" with no profile or hex makes the editor show the very bitmap left in
        // croppedBitmap; its 200 by 100 size at width 320 gives a height of 160.
        PosterActivity crop = open(newPoster("cropImg", null, null));
        assertEquals(160, crop.findViewById(R.id.poster).getHeight());
        assertSame(cropped, background(crop));
    }

    @Test
    public void aTemplateOfThePosterApiOpensAtItsOwnAspect() throws Exception {
        TestUtil.startPosterApi();
        // A stored template is addressed by pos_id and cat_id, with loadUserFrame false.
        Intent template = new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class).putExtra("pos_id", 203)
                .putExtra("cat_id", 2).putExtra("loadUserFrame", false).putExtra("Temp_Type", "MY_TEMP");
        PosterActivity editor = open(template);
        assertTrue(TestUtil.shows(editor.findViewById(R.id.img_background), "posters/2-Wedding/203.png"));
        assertEquals(423, editor.findViewById(R.id.poster).getHeight());
        // Integer arithmetic: 423*150/210 = 302.
        assertEquals(423 * 150 / 210, editor.findViewById(R.id.poster).getWidth());
    }

    @Test
    public void textsAndStickersAreAddedMovedAndTakeAFont() throws Exception {
        PosterActivity editor = open(newPoster("1:1", "", "#FFFFFF"));
        TextItemView text = addText(editor, "Party");
        assertEquals("Party", ((TextView) text.getChildAt(2)).getText().toString());
        // Child 0 is visible on the text just added and gone once a sticker is added after it.
        assertEquals(View.VISIBLE, text.getChildAt(0).getVisibility());
        // Whitespace-only text adds no layer, so the count stays 1.
        addText(editor, "  ");
        assertEquals(1, PosterActivity.layersContainer.getChildCount());

        DemoItemView sticker = addSticker(editor, 2);
        // List position 2 is the sticker named bh3.
        assertEquals("bh3", sticker.getStickerInfo().resName);
        assertNotNull(editor.findViewById(R.id.sticker_list));
        assertEquals(View.GONE, text.getChildAt(0).getVisibility());

        float x = text.getX(), y = text.getY();
        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_MOVE, 40, 30);
        touch(text, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(x + 30, text.getX(), 0.01);
        // posY is stored in 1080-wide units, with screen pixels scaled by 320/1080. The 20-pixel
        // drag therefore adds 20*1080/320=67.5 units.
        assertEquals((y + 20) / (320 / 1080f), text.getTextInfo().posY, 0.1);

        editor.findViewById(R.id.tool_font).performClick();
        GridView fonts = editor.findViewById(R.id.font_grid);
        // The clicked font's name, the adapter's item 1, is stored on the text and changes its
        // typeface.
        fonts.performItemClick(null, 1, 0);
        assertEquals(fonts.getAdapter().getItem(1), text.getTextInfo().fontName);
        assertNotEquals(Typeface.DEFAULT, ((TextView) text.getChildAt(2)).getTypeface());
    }

    @Test
    public void anImageStickerGoesThroughTheCrop() throws Exception {
        PosterActivity editor = open(newPoster("1:1", "", "#FFFFFF"));
        editor.findViewById(R.id.tool_image).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        // The chooser result is a 120 by 80 magenta PNG, and the editor reacts by starting the
        // crop with "value" set to "sticker".
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(TestUtil.png(null, Color.MAGENTA, 120, 80))));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals("sticker", crop.getStringExtra("value"));

        CropActivityTwo cropScreen = Robolectric.buildActivity(CropActivityTwo.class, crop).setup().get();
        // Pressing Done with the default ratio puts the sticker straight into the layers
        // container, with no result relayed back to the editor.
        cropScreen.findViewById(R.id.done).performClick();
        DemoItemView sticker = (DemoItemView) PosterActivity.layersContainer.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.getChildAt(1)).getDrawable()).getBitmap();
        assertEquals(Color.MAGENTA, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // An image sticker has an empty resName, unlike a resource sticker such as bh3.
        assertEquals("", sticker.getStickerInfo().resName);
    }

    @Test
    public void aTextureTilesOverThePoster() throws Exception {
        PosterActivity editor = open(newPoster("1:1", "", "#FFFFFF"));
        editor.findViewById(R.id.tool_texture).performClick();
        tapItem(editor.findViewById(R.id.texture_list), 1);
        // The texture loads asynchronously, so the test waits until the white corner changes.
        waitFor(() -> background(editor).getPixel(0, 0) != Color.WHITE);
        Bitmap tile = BitmapFactory.decodeResource(editor.getResources(), R.drawable.tex2);
        Bitmap shown = background(editor);
        assertEquals(320, shown.getWidth());
        assertEquals(tile.getPixel(3, 5), shown.getPixel(3, 5));
        // The same pixel one tile width and height further along shows the texture is repeated at
        // its own size, not stretched.
        assertEquals(tile.getPixel(3, 5), shown.getPixel(3 + tile.getWidth(), 5 + tile.getHeight()));
    }

    @Test
    public void aNewBackgroundComesFromSelectOtherBGActivity() throws Exception {
        // The controller is kept so the test can drive this editor's lifecycle later.
        ActivityController<PosterActivity> front = Robolectric.buildActivity(PosterActivity.class, newPoster("1:1", "", "#FFFFFF")).setup();
        PosterActivity editor = front.get();
        waitFor(() -> background(editor) != null);
        editor.findViewById(R.id.tool_background).performClick();
        Intent change = shadowOf(editor).getNextStartedActivity();
        assertEquals("1:1", change.getStringExtra("ratio"));

        SelectOtherBGActivity other = Robolectric.buildActivity(SelectOtherBGActivity.class, change).setup().get();
        other.findViewById(R.id.image3).performClick();
        // The chooser's result is relayed to the editor by hand.
        shadowOf(editor).receiveResult(change, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        // image3 gives a #4682B4 fill, and the new background is expected to be 237 wide.
        waitFor(() -> background(editor).getPixel(0, 0) == Color.parseColor("#4682B4"));
        assertEquals(237, background(editor).getWidth());

        // Gallery, crop, Done open a second editor over this one; once it has closed, this one owns its layers again
        other = Robolectric.buildActivity(SelectOtherBGActivity.class, change).setup().get();
        // This editor is paused and stopped before the second one opens, as it would be when
        // covered.
        front.pause().stop();
        Intent second = TestUtil.pickImage(other, R.id.ll_gallary, Color.RED, Activity.RESULT_OK);
        // The second editor needs a crop to open with, so a 100 by 400 bitmap is placed in the
        // static first.
        CropActivityTwo.croppedBitmap = Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888);
        // The second editor runs its whole lifecycle, through destroy.
        Robolectric.buildActivity(PosterActivity.class, second).setup().pause().stop().destroy();
        front.restart().start().resume();
        addText(editor, "Back");
        // Exactly one layer shows that the new text landed here and nothing from the second editor
        // is left behind.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.layers_container)).getChildCount());
        // The shared static scale is back to this editor's 237/1080, not the second editor's.
        assertEquals(237 / 1080f, PosterUtils.scaleX, 1e-6);
    }

    @Test
    public void aColourPickedFromThePosterGoesToTheSelectedText() throws Exception {
        PosterActivity editor = open(newPoster("1:1", "", "#00FF00"));
        TextItemView text = addText(editor, "Hello");
        editor.findViewById(R.id.tool_color).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // With a text selected, the colour tool opens the picker with "way" set to "text".
        assertEquals("text", pick.getStringExtra("way"));

        PickColorImageActivity picker = Robolectric.buildActivity(PickColorImageActivity.class, pick).setup().get();
        touch(picker.findViewById(R.id.img_base), MotionEvent.ACTION_DOWN, 3, 3);
        // The move goes to x=-5, outside the image, and the picked colour still comes out green.
        touch(picker.findViewById(R.id.img_base), MotionEvent.ACTION_MOVE, -5, 3);
        picker.findViewById(R.id.img_done).performClick();
        assertEquals(Color.GREEN, ((TextView) text.getChildAt(2)).getCurrentTextColor());

        // A second picker closed with back leaves the text colour as it was.
        Robolectric.buildActivity(PickColorImageActivity.class, pick).setup().get().onBackPressed();
        assertEquals(Color.GREEN, text.getTextInfo().textColor);
    }

    @Test
    public void layersListTopmostFirstRestackOnADragAndALockHolds() throws Exception {
        PosterActivity editor = open(newPoster("1:1", "", "#FFFFFF"));
        TextItemView bottom = addText(editor, "One");
        DemoItemView middle = addSticker(editor, 0);
        // Stacking order from the bottom up is One, the sticker, Two.
        TextItemView top = addText(editor, "Two");
        editor.findViewById(R.id.layers_toggle).performClick();
        assertEquals(View.VISIBLE, PosterActivity.layersPanel.getVisibility());
        DragListView list = editor.findViewById(R.id.drag_list_view);
        @SuppressWarnings("unchecked") List<Pair<Long, View>> rows = list.getAdapter().getItemList();
        assertSame(top, rows.get(0).second);
        // The list shows the topmost layer first, so row 0 is Two and row 2 is One.
        assertSame(bottom, rows.get(2).second);

        RecyclerView recycler = list.getRecyclerView();
        // All three rows must be laid out, with the third below the top, before row heights are
        // used for the drag.
        waitFor(() -> recycler.getChildCount() == 3 && recycler.getChildAt(2).getTop() > 0);
        View handle = recycler.getChildAt(0).findViewById(R.id.touch_rel);
        float x = handle.getWidth() / 2f, y = recycler.getChildAt(0).getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // The drag moves down in ten steps of a quarter row each, idling the looper between steps
        // so the list can follow.
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + i * recycler.getChildAt(0).getHeight() * 0.25f);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Release 2.5 rows down moves Two from the top of the list to the bottom, so the list
        // reads sticker, One, Two. In reverse, the container goes from bottom to top as Two, One,
        // sticker.
        touch(list, MotionEvent.ACTION_UP, x, y + recycler.getChildAt(0).getHeight() * 2.5f);
        waitFor(() -> PosterActivity.layersContainer.getChildAt(2) == middle);
        assertSame(bottom, PosterActivity.layersContainer.getChildAt(1));
        assertSame(top, PosterActivity.layersContainer.getChildAt(0));

        // Row 0 is now the sticker, and its lock clears unlocked.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_lock).performClick();
        assertFalse(middle.unlocked);
        float before = middle.getX();
        touch(middle, MotionEvent.ACTION_DOWN, 10, 10);
        touch(middle, MotionEvent.ACTION_MOVE, 60, 10);
        // A locked sticker does not move under a drag, and its child 0 stays hidden.
        assertEquals(before, middle.getX(), 0.01);
        assertEquals(View.GONE, middle.getChildAt(0).getVisibility());

        editor.findViewById(R.id.lay_frame).performClick();
        waitFor(() -> PosterActivity.layersPanel.getVisibility() == View.GONE);
        // Tapping lay_frame closes the panel and shows the toggle again.
        assertEquals(View.VISIBLE, PosterActivity.layersToggle.getVisibility());
    }

    @Test
    public void savingWritesThePosterStoresTheDesignAndOpensSaveAndShare() throws Exception {
        PosterActivity editor = open(newPoster("1:1", "", "#0000FF"));
        addText(editor, "Sale");
        DemoItemView sticker = addSticker(editor, 0);
        // The sticker's centre is computed from its laid-out size, so the test waits for a width
        // first.
        waitFor(() -> sticker.getWidth() > 0);
        editor.findViewById(R.id.tool_save).performClick();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        // "uri" holds a file path that BitmapFactory can decode.
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("uri"));
        assertEquals(320, saved.getWidth());
        assertEquals(Color.BLUE, saved.getPixel(2, 2));
        int[] at = {(int) (sticker.getX() + sticker.getWidth() / 2), (int) (sticker.getY() + sticker.getHeight() / 2)};
        // The sticker at position 0 is bh1, and its bitmap's pixel (48, 48) must appear at the
        // sticker's centre in the saved poster.
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.bh1).getPixel(48, 48), saved.getPixel(at[0], at[1]));

        DesignStore store = DesignStore.getInstance(editor);
        // The saved design is the first template in the store, typed MY_TEMP and using the saved
        // file as its thumbnail.
        TemplateInfo design = store.getTemplates(null).get(0);
        assertEquals("MY_TEMP", design.type);
        assertEquals(share.getStringExtra("uri"), design.thumbUri);
        assertEquals("Sale", store.getTexts(design.templateId).get(0).text);
        // Its stored text is "Sale", and its sticker has order 1.
        assertEquals(1, store.getStickers(design.templateId).get(0).order);
        assertTrue(new File(design.frameName).exists());
    }
}
