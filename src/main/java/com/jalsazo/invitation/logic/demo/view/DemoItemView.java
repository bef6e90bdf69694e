package com.jalsazo.invitation.logic.demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsazo.invitation.posterdesigner.main.PosterUtils;

/**
 * A sticker layer on the poster: child 0 its selection border, child 1 its image. Its
 * StickerItem, in template units, follows what it shows.
 */
public class DemoItemView extends RelativeLayout {

    /**
     * The editor's touch listener reads this; when it is false, the layer lets touches pass.
     */
    public boolean unlocked = true;
    private StickerItem info;

    public DemoItemView(Context context, StickerItem info, Bitmap bitmap) {
        super(context);
        this.info = info;
        // setupLayer is called before the image is added, so the image is child 1, where setColor
        // looks for it.
        PosterUtils.setupLayer(this, info.posX, info.posY, info.width, info.height, info.rotation);
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This must come after addView, since setColor reads child 1.
        setColor(info.color);
    }

    /**
     * Tints the image with a colour; 0 shows it as it is.
     */
    public void setColor(int color) {
        info.color = color;
        ImageView image = (ImageView) getChildAt(1);
        // SRC_ATOP keeps the image's own alpha, so only its drawn pixels take the colour.
        if (color == 0) image.clearColorFilter();
        else image.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The item, with the place, size and rotation the view has now, in template units.
     */
    public StickerItem getStickerInfo() {
        // Pixels become template units by the poster scale. At scale 0.5, x 170 px is stored as
        // 340. The size comes from the layout params, not the measured size.
        info.posX = getX() / PosterUtils.scaleX;
        info.posY = getY() / PosterUtils.scaleY;
        info.width = getLayoutParams().width / PosterUtils.scaleX;
        info.height = getLayoutParams().height / PosterUtils.scaleY;
        // Rotation is in degrees and is not scaled.
        info.rotation = getRotation();
        return info;
    }

    public boolean setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        return unlocked;
    }
}
