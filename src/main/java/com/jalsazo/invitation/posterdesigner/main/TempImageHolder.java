package com.jalsazo.invitation.posterdesigner.main;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * There is one list for the whole process, and it is unsynchronized, so use it from one thread.
 */
public class TempImageHolder {
    /**
     * Images kept between screens; static, so entries stay until they are removed.
     */
    public static ArrayList<Bitmap> images = new ArrayList<>();
}
