/*
 * A static bitmap list, shared by class rather than by fragment instance.
 */
package com.jalsazo.invitation.posterdesigner.main;

import android.app.Fragment;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapHolderFragment extends Fragment {
    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
}
