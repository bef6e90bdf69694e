/*
 * Fits the text to the view at each layout by trying sizes from the largest downward. The largest
 * is the size last set through setTextSize, kept in maxTextSize. The fitting size found in
 * onLayout is applied through the parent's setTextSize, so it does not replace that largest.
 */
package com.jalsazo.invitation.logic.textmodule;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks from the size set on it until it fits the view, but not below the
 * minimum size (in pixels), without breaking a word.
 */
public class AutoResizeTextView extends TextView {

    /**
     * minTextSize is 20 pixels until setMinTextSize changes it.
     */
    private float maxTextSize, minTextSize = 20;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // TextView.setTextSize(float) goes through this two-argument form, so every outside call,
        // in any unit, resets the starting size in pixels.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // While the view has no room for text there is nothing to fit, and the size is left as it
        // is.
        if (width <= 0 || height <= 0) return;
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size > minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
            if (layout.getHeight() <= height && widestWord(paint) <= width) break;
            // Each step takes 90% of the size, clamped at the minimum. From 200 px the tries go
            // 200, 180, 162, 145.8 and so on, until one fits or the minimum is reached.
            size = Math.max(minTextSize, size * 0.9f);
        }
        // If maxTextSize is already below the minimum the loop never runs, and this still applies
        // the minimum.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
    }

    /**
     * Words are not broken, so the widest one must fit a line.
     */
    private float widestWord(TextPaint paint) {
        float max = 0;
        for (String word : getText().toString().split("\\s+")) max = Math.max(max, paint.measureText(word));
        return max;
    }
}
