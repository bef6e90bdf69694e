/*
 * Lets the user crop either a background image or a sticker, then hands the result back. onCreate
 * reads the "value" extra to pick the source bitmap from a static field of another activity and
 * shows it in the CropImageView with a 1:1 frame. It also fills five thumbnails with centered
 * crops made by cropToAspectRatio. Tapping a thumbnail or ratio button changes the frame's ratio,
 * and the custom button unlocks it. The done button puts the crop in the static croppedBitmap and
 * then either sets RESULT_OK for images or resizes the crop and calls the poster's sticker
 * listener, before finishing.
 */
package com.jalsazo.invitation.posterdesigner.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsazo.invitation.R;
import com.jalsazo.invitation.posterdesigner.crop.CropImageView;
import com.jalsazo.invitation.posterdesigner.newClass.SelectOtherBGActivity;
import com.jalsazo.invitation.posterdesigner.utility.BitmapUtils;

public class CropActivityTwo extends Activity {

    /**
     * Display width, and display height less 47dp. The done handler uses them as bounds only when
     * resizing a cropped sticker.
     */
    float screenWidth, availableHeight;

    /**
     * Ratio buttons are numbered by position, not by ratio; for example ratio1Button sets 1:2 and
     * ratio15Button sets 16:9.
     */
    Button doneButton, customButton,  squareButton, ratio1Button,
            ratio2Button, ratio3Button, ratio4Button, ratio5Button, ratio6Button,
            ratio7Button, ratio8Button, ratio9Button, ratio10Button, ratio11Button,
            ratio12Button, ratio13Button, ratio14Button, ratio15Button;

    /**
     * Holds the bitmap being cropped until done is tapped, when it is overwritten with the cropped
     * result.
     */
    Bitmap sourceBitmap;

    /**
     * Either "image" or "sticker", copied from the "value" extra; it decides which hand-off path
     * the done handler takes.
     */
    String sourceType;


    /**
     * Taken from PosterActivity's static field in onCreate and called only when a sticker crop is
     * finished.
     */
    StickerCropListener posterUpdater;

    CropImageView cropImageView;


    Typeface buttonTypeface, headerTypeface;


    /**
     * Static so the launching screen can read the crop after this activity finishes; only the done
     * handler writes it.
     */
    public static Bitmap croppedBitmap;
    /**
     * Thumbnails of preset ratios; preview1View to preview5View get an image in onCreate.
     */
    private ImageView preview1View,preview2View,preview3View,preview4View,preview5View,preview6View;

    private TextView headerText;


    /**
     * Returns a centered crop of src at width:height by trimming only the surplus side, or src
     * itself if it already has that ratio, or null if src is null. Example: src 1000x500 at 1:1
     * gives newWidth 500 and newHeight 1000, so only the width is cut: x offset (1000-500)/2 =
     * 250, giving a 500x500 result.
     */
    public Bitmap cropToAspectRatio(Bitmap src, int width, int height) {

        // Safety check
        if (src == null) return null;

        // Store the src dimensions
        float srcWidth = src.getWidth();
        float srcHeight = src.getHeight();

        // Cut the surplus width or height, centered, so the result has the requested aspect ratio
        Bitmap result=null;

        // The two branches below exclude each other: newWidth < srcWidth means width*srcHeight <
        // height*srcWidth, which makes newHeight > srcHeight. So at most one side is trimmed.
        float newHeight = scaledHeight(width, height, srcWidth, srcHeight);
        float newWidth = scaledWidth(width, height, srcWidth, srcHeight);
        if (newWidth < srcWidth) {
            // Half the surplus is dropped from each side, which keeps the crop centered
            // horizontally at full height.
            result = Bitmap.createBitmap(src, (int) ((srcWidth - newWidth) / 2), 0,
                    (int) newWidth, (int) srcHeight);
        }

        if (newHeight < srcHeight) {
            // Same centering, done vertically at full width; for 500x1000 at 1:1 the y offset is
            // 250.
            result = Bitmap.createBitmap(src, 0, (int) ((srcHeight - newHeight) / 2),
                    (int) srcWidth, (int) newHeight);
        }

        // An exact match returns the same Bitmap object that came in, with no new bitmap created.
        // For example, 1920x1080 at 16:9 gives newWidth 1920 and newHeight 1080.
        if (newWidth == srcWidth && newHeight == srcHeight) {
            result = src;
        }


        return result;
    }

    // Height matching the given ratio for the full source width
    private float scaledHeight(int width, int height, float srcWidth, float srcHeight) {
        // Height a crop of the full source width needs for this ratio; for 16:9 and a width of
        // 1600 this gives 900.
        return height * srcWidth / width;
    }

    // Width matching the given ratio for the full source height
    private float scaledWidth(int width, int height, float srcWidth, float srcHeight) {
        // Width a crop of the full source height needs for this ratio; for 9:16 and a height of
        // 1600 this gives 900.
        return width * srcHeight / height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws when the
        // feature is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_crop);

        // The listener is read once here, so it must already be set on PosterActivity when this
        // screen opens.
        posterUpdater = PosterActivity.stickerCropListener;
        RelativeLayout headerContainer = (RelativeLayout) findViewById(R.id.header);
        RelativeLayout bottomContainer = (RelativeLayout) findViewById(R.id.rel);
        cropImageView = (CropImageView) findViewById(R.id.cropimage);
        doneButton = (Button) findViewById(R.id.done);
        customButton = (Button) findViewById(R.id.cutom);
        squareButton = (Button) findViewById(R.id.square);
        ratio1Button = (Button) findViewById(R.id.ratio1);
        ratio2Button = (Button) findViewById(R.id.ratio2);
        ratio3Button = (Button) findViewById(R.id.ratio3);
        ratio4Button = (Button) findViewById(R.id.ratio4);
        ratio5Button = (Button) findViewById(R.id.ratio5);
        ratio6Button = (Button) findViewById(R.id.ratio6);
        ratio7Button = (Button) findViewById(R.id.ratio7);
        ratio8Button = (Button) findViewById(R.id.ratio8);
        ratio9Button = (Button) findViewById(R.id.ratio9);
        ratio10Button = (Button) findViewById(R.id.ratio10);
        ratio11Button = (Button) findViewById(R.id.ratio11);
        ratio12Button = (Button) findViewById(R.id.ratio12);
        ratio13Button = (Button) findViewById(R.id.ratio13);
        ratio14Button = (Button) findViewById(R.id.ratio14);
        ratio15Button = (Button) findViewById(R.id.ratio15);

        headerText = (TextView) findViewById(R.id.headertext);

        Animation animationBottomContainerUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        Animation animationBottomContainerDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);

        buttonTypeface = PosterUtils.loadBodyFont(CropActivityTwo.this);
        headerTypeface = PosterUtils.loadHeaderFont(CropActivityTwo.this);

        headerText.setTypeface(headerTypeface);
        customButton.setTypeface(buttonTypeface, Typeface.BOLD);
        squareButton.setTypeface(buttonTypeface, Typeface.BOLD);
        // "image" takes the bitmap chosen in SelectOtherBGActivity, and "sticker" takes
        // PosterActivity's sticker bitmap. Both are read by reference from static fields.
        if (getIntent().getExtras().getString("value").equals("image")) {
            sourceType = "image";
            sourceBitmap = SelectOtherBGActivity.selectedBitmap;
        } else if (getIntent().getExtras().getString("value").equals("sticker")) {
            sourceType = "sticker";
            sourceBitmap = PosterActivity.stickerBitmap;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // The same 47dp is reserved off the display height every time, and the result bounds
        // sticker resizing on done.
        availableHeight = (displayMetrics.heightPixels - BitmapUtils.dpToPx(this, 47));
        int forCal = getIntent().getIntExtra("forcal", 44);
        cropImageView.setImageBitmap(sourceBitmap);
        // The starting 1:1 frame matches the first thumbnail and the square button.
        cropImageView.setAspectRatio(1, 1);
        preview1View = (ImageView) findViewById(R.id.image1);
        preview2View = (ImageView) findViewById(R.id.image2);
        preview3View = (ImageView) findViewById(R.id.image3);
        preview4View = (ImageView) findViewById(R.id.image4);
        preview5View = (ImageView) findViewById(R.id.image5);
        preview6View = (ImageView) findViewById(R.id.image6);

        // Each thumbnail is cut once from the full source, so it shows the preset ratio rather
        // than the current crop frame.
        preview1View.setImageBitmap( cropToAspectRatio(sourceBitmap,1,1));
        preview2View.setImageBitmap( cropToAspectRatio(sourceBitmap,16,9));
        preview3View.setImageBitmap( cropToAspectRatio(sourceBitmap,9,16));
        preview4View.setImageBitmap( cropToAspectRatio(sourceBitmap,4,3));
        preview5View.setImageBitmap( cropToAspectRatio(sourceBitmap,3,4));


        preview1View.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                // Every ratio handler turns the fixed ratio back on, because the custom button may
                // have turned it off.
                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);

            }
        });

        preview2View.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);

            }
        });
        preview3View.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(9, 16);

            }
        });

        preview4View.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 3);

            }
        });

        preview5View.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 4);

            }
        });

        preview6View.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {



            }
        });


        findViewById(R.id.btn_bck).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back closes without setting a result or touching croppedBitmap, so the
                        // caller keeps whatever the static field held before.
                        finish();

                    }
                });

        doneButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                // Whatever the source type, the crop taken from the frame replaces sourceBitmap
                // before it is handed off.
                sourceBitmap = cropImageView.getCroppedImage();

                if (sourceType.equals("image")) {
                    // For images the result travels only through the static field; RESULT_OK tells
                    // the caller to read it.
                    croppedBitmap = sourceBitmap;
                    setResult(RESULT_OK);
                } else {
                    // For stickers the crop goes through BitmapUtils.resizeBitmap with the screen
                    // width and available height as limits. The caller is then told by the
                    // listener instead of by setResult.
                    sourceBitmap = BitmapUtils.resizeBitmap(sourceBitmap, (int) screenWidth, (int) availableHeight);
                    croppedBitmap = sourceBitmap;
                    posterUpdater.onStickerCropped();
                }
                CropActivityTwo.this.finish();
            }
        });

        customButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                // Frees the frame so both sides can be dragged on their own, until a thumbnail or
                // ratio button fixes a ratio again.
                cropImageView.setFixedAspectRatio(false);
            }
        });

        // Gives the same 1:1 frame as the first thumbnail.
        squareButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 1);
            }
        });

        // Portrait 1:2, height twice the width.
        ratio1Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(1, 2);

            }
        });

        // Landscape 2:1.
        ratio2Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 1);

            }
        });

        // Portrait 2:3.
        ratio3Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(2, 3);

            }
        });

        // Landscape 3:2.
        ratio4Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 2);

            }
        });

        // Same 3:4 frame as the fifth thumbnail.
        ratio5Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 4);

            }
        });

        // Portrait 3:5.
        ratio6Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(3, 5);

            }
        });

        // Same 4:3 frame as the fourth thumbnail.
        ratio7Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 3);

            }
        });

        // Portrait 4:5.
        ratio8Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 5);

            }
        });

        // Portrait 4:7.
        ratio9Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(4, 7);

            }
        });

        // Landscape 5:3.
        ratio10Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 3);

            }
        });

        // Landscape 5:4.
        ratio11Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 4);

            }
        });

        // Portrait 5:6.
        ratio12Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 6);

            }
        });

        // Portrait 5:7.
        ratio13Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(5, 7);

            }
        });

        // Same 9:16 frame as the third thumbnail.
        ratio14Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(9, 16);

            }
        });

        // Same 16:9 frame as the second thumbnail.
        ratio15Button.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {


                cropImageView.setFixedAspectRatio(true);
                cropImageView.setAspectRatio(16, 9);

            }
        });


    }
}
