/*
 * A FrameLayout made square from its width. The normal measure pass runs first, then the width
 * measure spec is reported as both the measured width and the measured height.
 */
package com.jalsazo.invitation.posterdesigner.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout {

    public CustomSquareFrameLayout(Context context) {
        super(context);
    }

    public CustomSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Forwards w as the new height as well, so the superclass sees a square size change
        // whatever height arrived.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
