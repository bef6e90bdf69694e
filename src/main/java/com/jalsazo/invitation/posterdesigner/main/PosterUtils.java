package com.jalsazo.invitation.posterdesigner.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.jalsazo.invitation.R;
import com.jalsazo.invitation.posterdesigner.utility.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Screen sizes, template-unit scaling, fonts, folders and animations shared by the poster screens.
 */
public class PosterUtils {

    /**
     * The drawing area: the screen width, and the screen height less the 47dp top bar.
     */
    public static int displayWidth, displayHeight;
    /**
     * The poster's size on screen over its size in template units.
     */
    public static float scaleX = 1, scaleY = 1;

    /**
     * Template units to pixels, e.g. x = 200 with scaleX = 0.5 gives 100.
     */
    public static float toX(float x) {
        return x * scaleX;
    }

    public static float toY(float y) {
        return y * scaleY;
    }

    public static float toWidth(float width) {
        return width * scaleX;
    }

    public static float toHeight(float height) {
        return height * scaleY;
    }

    /**
     * Gives a layer view its selection border, child 0, hidden until the layer is selected, and
     * places it on the poster; the place, size and rotation are in template units.
     */
    public static void setupLayer(RelativeLayout layer, float x, float y, float width, float height, float rotation) {
        // The border is added before any content, so it is child 0 and later children draw over
        // it.
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, Color.parseColor("#FF4081"));
        View borderView = new View(layer.getContext());
        borderView.setBackground(border);
        borderView.setVisibility(View.GONE);
        layer.addView(borderView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The cast truncates: a width of 100.7 px becomes 100.
        layer.setLayoutParams(new RelativeLayout.LayoutParams((int) toWidth(width), (int) toHeight(height)));
        layer.setX(toX(x));
        layer.setY(toY(y));
        // Rotation is in degrees and is not scaled; only position and size go through scaleX and
        // scaleY.
        layer.setRotation(rotation);
    }

    public static Typeface loadHeaderFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "ffont7.otf");
    }

    public static Typeface loadBodyFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font6.ttf");
    }

    /**
     * The sticker folder of one category, under DCIM.
     */
    public static File categoryDir(String name) {
        // This only names the folder; nothing here creates it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".Invitation Card Maker Stickers/" + name);
    }

    public static Animation createShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_up);
    }

    public static Animation createHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_down);
    }

    public static Animation createSlideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.bottom_down);
    }

    public static void setupFullscreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Decodes the image at uri down-sampled so that its longer side stays near the longer of
     * maxWidth and maxHeight.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, float maxWidth, float maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // The larger bound is the limit, e.g. 800 for 800 by 600; the cast drops any fraction.
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight, (int) Math.max(maxWidth, maxHeight));
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        // BitmapFactory returns null when the data cannot be decoded, and so does this method
        // then.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
