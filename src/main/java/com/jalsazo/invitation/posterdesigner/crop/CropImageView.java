package com.jalsazo.invitation.posterdesigner.crop;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop view of the served cropper library, under the name the crop screen's layout uses.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    /**
     * The two-argument constructor is the one layout inflation calls; the one-argument form is for
     * code.
     */
    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
