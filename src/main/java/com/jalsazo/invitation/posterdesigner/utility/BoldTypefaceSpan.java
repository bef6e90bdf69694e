/*
 * A text span that renders and measures its range with the given typeface plus fake bold. Both the
 * draw path and the measure path go through applyBold, so the width the layout measures matches
 * the glyphs that are drawn.
 */
package com.jalsazo.invitation.posterdesigner.utility;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BoldTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public BoldTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    private void applyBold(Paint paint) {
        // Fake bold thickens the strokes even when the typeface itself has no bold style.
        paint.setFakeBoldText(true);
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint p) {
        applyBold(p);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyBold(paint);
    }

}
