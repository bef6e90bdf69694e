/*
 * Checks CropActivityTwo with a 300 by 200 picture that is half red and half blue. The picture is
 * handed over through the static SelectOtherBGActivity.selectedBitmap, and the activity is started
 * with "value" set to "image". One test checks the five preview cuts and the result after Done,
 * and the other checks that back returns no result.
 */
package com.jalsazo.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalsazo.invitation.posterdesigner.main.CropActivityTwo;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    /**
     * The static has to be set before the activity is built, because its previews already exist
     * right after setup.
     */
    private static CropActivityTwo startCrop() {
        // the picked picture: 300 x 200, red on the left half, blue on the right
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(picture).drawRect(0, 0, 150, 200, red);
        SelectOtherBGActivity.selectedBitmap = picture;
        return Robolectric.buildActivity(CropActivityTwo.class, new Intent().putExtra("value", "image")).setup().get();
    }

    @Test
    public void previewsCutThePictureAndDoneHandsBackTheCropInTheChosenRatio() {
        CropActivityTwo crop = startCrop();
        int[] previews = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
        // Each preview fills as much of the 300 by 200 source as its ratio allows, with integer
        // truncation: 16:9 is 300 by 300*9/16=168.75, giving 168. 9:16 is 200*9/16=112.5, giving
        // 112, by 200. 4:3 is 200*4/3=266.67, giving 266, by 200. 3:4 is 150 by 200.
        int[][] sizes = {{200, 200}, {300, 168}, {112, 200}, {266, 200}, {150, 200}};
        for (int i = 0; i < 5; i++) {
            Bitmap preview = ((BitmapDrawable) ((ImageView) crop.findViewById(previews[i])).getDrawable()).getBitmap();
            assertEquals(sizes[i][0], preview.getWidth());
            assertEquals(sizes[i][1], preview.getHeight());
            // Red at column 0 and blue at the last column show that each cut spans the colour
            // boundary at x=150.
            assertEquals(Color.RED, preview.getPixel(0, 0));
            assertEquals(Color.BLUE, preview.getPixel(preview.getWidth() - 1, 0));
        }

        crop.findViewById(R.id.ratio15).performClick();
        crop.findViewById(R.id.done).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop comes back through the static croppedBitmap rather than through the result
        // intent; its ratio must be within 0.03 of 16:9.
        Bitmap cropped = CropActivityTwo.croppedBitmap;
        assertEquals(16 / 9f, cropped.getWidth() / (float) cropped.getHeight(), 0.03);
    }

    @Test
    public void backFinishesWithoutAResult() {
        CropActivityTwo crop = startCrop();
        crop.findViewById(R.id.btn_bck).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Back finishes with RESULT_CANCELED and no result intent at all.
        assertNull(shadowOf(crop).getResultIntent());
    }
}
