/*
 * Builds a text layer's views from a TextItem and keeps that same object. setTextInfo pushes its
 * text, font, colours and background onto the children. getTextInfo writes the view's current
 * place, size and rotation back into the item in template units. PosterActivity edits a layer by
 * calling getTextInfo, changing a field and passing the item back to setTextInfo. The unlocked
 * flag is read by the editor's touch handling to decide whether the layer can be dragged.
 */
package com.jalsazo.invitation.logic.textmodule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsazo.invitation.posterdesigner.main.PosterUtils;

/**
 * A text layer on the poster: child 0 its selection border, child 1 its background image, child 2
 * its text. Its TextItem, in template units, follows what it shows.
 */
public class TextItemView extends RelativeLayout {

    public boolean unlocked = true;
    private TextItem info;

    public TextItemView(Context context, TextItem info) {
        super(context);
        PosterUtils.setupLayer(this, info.posX, info.posY, info.width, info.height, info.rotation);
        ImageView background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        // The class comment has child 0 as the border, so this background is child 1 and the text
        // below is child 2, the indexes setTextInfo reads them by.
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AutoResizeTextView text = new AutoResizeTextView(context);
        text.setGravity(Gravity.CENTER);
        // 200 is the starting size the text shrinks from to fit the layer, down to 8 pixels at the
        // least.
        text.setTextSize(200f);
        text.setMinTextSize(8f);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setTextInfo(info);
    }

    /**
     * Shows the item's text, font, colour, shadow and background.
     */
    public void setTextInfo(TextItem info) {
        this.info = info;
        AutoResizeTextView text = (AutoResizeTextView) getChildAt(2);
        text.setText(info.text);
        text.setTypeface(info.fontName == null || info.fontName.equals("") ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), info.fontName));
        // textAlpha, from 0 to 100, becomes the top byte. A value of 50 gives 50*255/100 = 127, so
        // 0x7F replaces whatever alpha textColor had.
        text.setTextColor((info.textColor & 0xffffff) | (info.textAlpha * 255 / 100) << 24);
        // shadowProg is both the blur radius and the switch: 0 gives a transparent shadow.
        text.setShadowLayer(info.shadowProg, 0, 0, info.shadowProg > 0 ? info.shadowColor : Color.TRANSPARENT);
        ImageView background = (ImageView) getChildAt(1);
        // A non-zero bgColor wins over the drawable. Only when it is 0 is bgDrawable used, and "0"
        // clears the image.
        if (info.bgColor != 0) background.setImageDrawable(new ColorDrawable(info.bgColor));
        else if (!info.bgDrawable.equals("0"))
            background.setImageResource(getResources().getIdentifier(info.bgDrawable, "drawable", getContext().getPackageName()));
        else background.setImageDrawable(null);
        background.setImageAlpha(info.bgAlpha);
    }

    /**
     * The item, with the place, size and rotation the view has now, in template units.
     */
    public TextItem getTextInfo() {
        // Dividing by the poster scale turns pixels into template units: at scale 0.5, a view at x
        // 170 px is stored at 340.
        info.posX = getX() / PosterUtils.scaleX;
        info.posY = getY() / PosterUtils.scaleY;
        info.width = getLayoutParams().width / PosterUtils.scaleX;
        info.height = getLayoutParams().height / PosterUtils.scaleY;
        info.rotation = getRotation();
        return info;
    }

    public boolean setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        return unlocked;
    }
}
