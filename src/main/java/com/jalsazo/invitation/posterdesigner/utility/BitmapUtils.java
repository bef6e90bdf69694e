/*
 * Static helpers for sizing and producing bitmaps and styled text. They compute a decode sample
 * size or a fitted size, decode resources either down-sampled or tiled, scale a bitmap into a box,
 * wrap a string in a bold span, resolve a content Uri to a path and convert dp to pixels. Each
 * method stands alone, with three links: decodeSampledBitmap relies on calculateInSampleSize,
 * applyBoldSpan relies on BoldTypefaceSpan, and resizeBitmap also clears the static
 * CropActivityTwo.croppedBitmap as a side effect.
 */
package com.jalsazo.invitation.posterdesigner.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.jalsazo.invitation.posterdesigner.main.CropActivityTwo;

public class BitmapUtils {


    /**
     * Finds the largest n with n * reqSize not above the longer side. Example: 4000x3000 with
     * reqSize 1000 stops at n = 5 (5000 > 4000), steps back and returns 4. When reqSize already
     * exceeds the longer side, n drops to 0 and the final guard returns 1.
     */
    public static int calculateInSampleSize(int width, int height, int reqSize) {
        int inSampleSize;
        int size = Math.max(width, height);
        for (inSampleSize = 1; inSampleSize < Integer.MAX_VALUE; inSampleSize++) {
            if (inSampleSize * reqSize > size) {
                inSampleSize--;
                break;
            }
        }
        return inSampleSize > 0 ? inSampleSize : 1;


    }


    /**
     * Decodes a drawable down-sampled with calculateInSampleSize to about width x height.
     */
    public static Bitmap decodeSampledBitmap(Context context, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the bounds into outWidth/outHeight. The second pass decodes the
        // pixels using the sample size worked out from those bounds.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // The larger requested side is used as the target, so the image's longer side is reduced
        // toward it without going below it.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, Math.max(width, height));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * Uses the system display density, not the density of the context's resources. The result is
     * truncated: 10 dp at density 2.75 gives 27.
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Fills a new ARGB_8888 bitmap of scaledWidth x scaledHeight by repeating the drawable from
     * the top-left corner in both directions.
     */
    public static Bitmap createTiledBitmap(Context context, int drawableResId, int scaledWidth, int scaledHeight) {

        Rect rect = new Rect(0, 0, scaledWidth, scaledHeight);

        Paint paint = new Paint();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Turning off inScaled keeps the tile at its stored pixel size instead of scaling it for
        // screen density.
        opts.inScaled = false;

        Bitmap bm = BitmapFactory.decodeResource(
                context.getResources(), drawableResId, opts);

        paint.setShader(new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        Bitmap rectBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(rectBitmap);
        canvas.drawRect(rect, paint);

        return rectBitmap;
    }

    // Scales the bitmap to fit maxw x maxh, keeping its aspect ratio
    public static Bitmap resizeBitmap(final Bitmap bitmap, int maxw, int maxh) {
        if (bitmap == null)
            return null;

        float w = bitmap.getWidth();
        float h = bitmap.getHeight();

        float w0 = maxw, h0 = maxh;

        final float sw = w / h, sh = h / w;

        // Wider than the box: width is pinned to maxw and height follows the ratio. If that height
        // overflows maxh, height is pinned instead. Example: 2000x1000 into 800x800 gives h0 = 800
        // * 0.5 = 400, so 800x400.
        if (w > maxw) {
            h0 = w0 * sh;
            if (h0 > maxh) {
                h0 = maxh;
                w0 = h0 * sw;
            }
        } else if (h > maxh) {
            w0 = h0 * sw;
            if (w0 > maxw) {
                w0 = maxw;
                h0 = w0 * sh;
            }
        } else if (sw > 0.75f) {
            h0 = w0 * sh;
            if (h0 > maxh) {
                h0 = maxh;
                w0 = h0 * sw;
            }
        } else if (sh > 1.5f) {
            w0 = h0 * sw;
            if (w0 > maxw) {
                w0 = maxw;
                h0 = w0 * sh;
            }
        } else {
            h0 = w0 * sh;
            if (h0 > maxh) {
                h0 = maxh;
                w0 = h0 * sw;
            }
        }

        // Clears the static crop result. A caller that passed that bitmap in still scales it,
        // because the parameter keeps its own reference.
        CropActivityTwo.croppedBitmap = null;

        // The float sizes are truncated toward zero when cast to int.
        return Bitmap.createScaledBitmap(bitmap, (int) w0, (int) h0, false);
    }

    /**
     * Applies the span over the whole resource string with flags 0. The returned subSequence of
     * the builder keeps that span.
     */
    public static CharSequence applyBoldSpan(Context context, Typeface typeface, int textId) {

        SpannableString boldSpannable = new SpannableString(context.getResources().getString(textId));
        boldSpannable.setSpan(new BoldTypefaceSpan(typeface), 0, context.getResources().getString(textId).length(), 0);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(boldSpannable);

        return ssb.subSequence(0, ssb.length());
    }

    /**
     * Returns the DATA column of the first row when a cursor comes back. It returns the Uri's path
     * when the query gives a null cursor. Any exception (for example an empty cursor, or a missing
     * column giving index -1) falls through to the Uri's string form. The inner finally closes the
     * cursor before the outer catch runs.
     */
    public static String getRealPathFromUri(Uri contentUri, Context context) {
        try {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(contentUri, null, null, null, null);
            if (cursor == null) {
                return contentUri.getPath();
            } else {
                try {
                    cursor.moveToFirst();
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    return cursor.getString(idx);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentUri.toString();
    }

    /**
     * Same fitting rules as resizeBitmap, but it returns the truncated width and height instead of
     * scaling a bitmap. Example: 1200x1600 into 600x600 first gives height 800, which is then
     * pinned to 600 with width 450, so the result is [450, 600].
     */
    public static int[] fitDimensions(float originalWidth, float originalHeight, int limitWidth, int limitHeight) {
        float scaledWidth = limitWidth;
        float scaledHeight = limitHeight;
        float wRatio = originalWidth / originalHeight;
        float hRatio = originalHeight / originalWidth;
        if (originalWidth > limitWidth) {
            scaledHeight = scaledWidth * hRatio;
            if (scaledHeight > limitHeight) {
                scaledHeight = limitHeight;
                scaledWidth = scaledHeight * wRatio;
            }
        } else if (originalHeight > limitHeight) {
            scaledWidth = scaledHeight * wRatio;
            if (scaledWidth > limitWidth) {
                scaledWidth = limitWidth;
                scaledHeight = scaledWidth * hRatio;
            }
        } else if (wRatio > 0.75f) {
            scaledHeight = scaledWidth * hRatio;
            if (scaledHeight > limitHeight) {
                scaledHeight = limitHeight;
                scaledWidth = scaledHeight * wRatio;
            }
        } else if (hRatio > 1.5f) {
            scaledWidth = scaledHeight * wRatio;
            if (scaledWidth > limitWidth) {
                scaledWidth = limitWidth;
                scaledHeight = scaledWidth * hRatio;
            }
        } else {
            scaledHeight = scaledWidth * hRatio;
            if (scaledHeight > limitHeight) {
                scaledHeight = limitHeight;
                scaledWidth = scaledHeight * wRatio;
            }
        }
        return new int[]{(int) scaledWidth, (int) scaledHeight};
    }

    /**
     * Sets only outWidth and outHeight on a fresh Options object, scaling the longer side to
     * limitWidth (a square uses width) and rounding by adding 0.5. Example: 3000x2000 with limit
     * 1000 gives 1000x667.
     */
    public static BitmapFactory.Options createOptions(int width, int height, int limitWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        float scale = width > height ?
                (float) limitWidth / width :
                height > width ?
                        (float) limitWidth / height :
                        (float) limitWidth / width;

        options.outWidth = (int) (width * scale + 0.5f);
        options.outHeight = (int) (height * scale + 0.5f);

        return options;
    }


}
