/*
 * Lets the user pick a colour by touching a scaled copy of PosterActivity.colorPickBitmap and
 * hands the result to PosterActivity.instance through ColorPickListener. The intent's way,
 * visiPosition and colour are read once in onCreate, and way and visiPosition are passed back
 * unchanged with the result. Touch down and move both sample the pixel under the finger into
 * selectedColor and paint it on the swatch. Done reports that colour; back, by key or button,
 * reports 0.
 */
package com.jalsazo.invitation.posterdesigner.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsazo.invitation.R;
import com.jalsazo.invitation.posterdesigner.utility.BitmapUtils;

public class PickColorImageActivity extends Activity {
    /**
     * Replaced in onCreate by the intent's colour extra, which is 0 when absent.
     */
    int selectedColor=Color.WHITE;
    Bitmap baseBitmap;
    /**
     * availableHeight is the screen height less bottomOffset dp, the room the scaled image may
     * fill; touchX and touchY hold the last sampled point.
     */
    float screenWidth,availableHeight,touchX,touchY;
    int bottomOffset;
    ColorPickListener colorListener;
    String way;
    int visiPosition=0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        colorListener.onColorPicked(0,way,visiPosition);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_color);

        // PosterActivity.instance must implement ColorPickListener, or this cast throws
        // ClassCastException and onCreate fails.
        colorListener = (ColorPickListener) PosterActivity.instance;
        way=getIntent().getStringExtra("way");

        visiPosition=getIntent().getIntExtra("visiPosition",0);
        selectedColor=getIntent().getIntExtra("color",0);

        DisplayMetrics displayMetrics= new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth=displayMetrics.widthPixels;
        bottomOffset=60;
        // bottomOffset is in dp and goes through BitmapUtils.dpToPx before being subtracted from
        // the pixel height.
        availableHeight=displayMetrics.heightPixels-BitmapUtils.dpToPx(PickColorImageActivity.this,bottomOffset);

        ImageView img_base= (ImageView) findViewById(R.id.img_base);
        TextView txtHead= (TextView) findViewById(R.id.txt_head);

        Bitmap bitmap=PosterActivity.colorPickBitmap;
        baseBitmap=bitmap;

        // dimens[0] and dimens[1] serve as width and height for both the scaled bitmap and the
        // ImageView, so the two sizes match.
        int[] dimens=BitmapUtils.fitDimensions(bitmap.getWidth(),bitmap.getHeight(),(int)screenWidth,(int)availableHeight);
        // filter false gives nearest-neighbour scaling, so sampled pixels are colours taken from
        // the source rather than blends of neighbours.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,dimens[0],dimens[1], false);

        // With the view sized to the bitmap, touch x and y are used directly as bitmap pixel
        // coordinates in getPixel below.
        img_base.getLayoutParams().width=dimens[0];
        img_base.getLayoutParams().height=dimens[1];

        img_base.setImageBitmap(scaledBitmap);

        final ImageView swatch = (ImageView) findViewById(R.id.img_putcolor);
        swatch.setBackgroundColor(selectedColor);

        ImageView img_done= (ImageView) findViewById(R.id.img_done);
        ImageView img_back= (ImageView) findViewById(R.id.img_back);

        img_base.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only down and move sample a colour; up and other actions leave it as is, and
                // returning true keeps the gesture's later events coming to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            // A touch outside the bitmap makes getPixel throw; the colour and
                            // the swatch then keep their last colour.
                            selectedColor = scaledBitmap.getPixel((int) (touchX), (int) (touchY));
                            swatch.setBackgroundColor(selectedColor);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        touchX = event.getX();
                        touchY = event.getY();
                        try {
                            selectedColor = scaledBitmap.getPixel((int) (touchX), (int) (touchY));
                            swatch.setBackgroundColor(selectedColor);

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        break;
                    }


                }
                return true;
            }
        });

        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the last colour sampled, or the intent's colour if the image was never
                // touched.
                colorListener.onColorPicked(selectedColor,way,visiPosition);
                finish();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }


}
