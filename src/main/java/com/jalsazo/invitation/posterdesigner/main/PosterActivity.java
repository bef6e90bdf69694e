package com.jalsazo.invitation.posterdesigner.main;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class PosterActivity extends AppCompatActivity implements ColorPickListener, StickerCropListener {

    public static PosterActivity instance;
    public static RelativeLayout layersContainer;
    public static View layersPanel, layersToggle;
    public static Bitmap colorPickBitmap, stickerBitmap;
    public static StickerCropListener stickerCropListener;

    @Override
    public void onColorPicked(int color, String way, int visiCount) {
    }

    @Override
    public void onStickerCropped() {
    }
}
