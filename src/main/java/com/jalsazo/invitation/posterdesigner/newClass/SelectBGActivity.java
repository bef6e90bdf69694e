/*
 * Lets the user choose a poster background (an image from server categories, a solid color, a
 * gallery picture or a camera photo) and a poster shape, then opens PosterActivity with that
 * choice. Categories arrive asynchronously from the Retrofit call in fetchThumbnails and fill the
 * RecyclerView through SnapAdapter2. A chosen image URL or color is cut by cropToRatio into five
 * preview shapes shown in imageContainer. Tapping a preview, or entering a custom width and
 * height, calls startPosterActivity, which sends the ratio plus either backgroundUrl or a hex
 * color; backgroundUrl takes precedence whenever it is non-empty. Gallery and camera pictures go
 * through CropActivityTwo instead, handed over in static bitmap fields, and come back to
 * onActivityResult, which opens PosterActivity in crop mode.
 */
package com.jalsazo.invitation.posterdesigner.newClass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.adapter.BackgroundAdapter;
import app.adapter.ColorAdapter;
import app.adapter.SnapAdapter2;

import com.jalsazo.invitation.R;
import com.jalsazo.invitation.model.MainBG;
import com.jalsazo.invitation.model.PosterBG;
import com.jalsazo.invitation.model.Snap;
import com.jalsazo.invitation.posterdesigner.callApi.ApiClient;
import com.jalsazo.invitation.posterdesigner.callApi.ApiInterface;
import com.jalsazo.invitation.posterdesigner.main.CropActivityTwo;
import com.jalsazo.invitation.posterdesigner.main.PosterActivity;
import com.jalsazo.invitation.posterdesigner.main.PosterUtils;
import com.jalsazo.invitation.posterdesigner.main.TempImageHolder;
import com.jalsazo.invitation.posterdesigner.utility.AdManager;
import com.jalsazo.invitation.posterdesigner.utility.BitmapUtils;
import com.jalsazo.invitation.posterdesigner.utility.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as the click listener for the six preview images and the three source buttons registered
 * in onCreate; onClick tells them apart by view id.
 */
public class SelectBGActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the last gallery or camera bitmap after it is loaded and resized in onActivityResult;
     * being static, it outlives this instance.
     */
    public static Bitmap croppedBitmap;
    /**
     * image1 to image5 show the same background cut to 1:1, 16:9, 9:16, 4:3 and 3:4; image6 gets
     * no preview and opens the custom-size dialog instead.
     */
    ImageView image1, image2, image3, image4, image5, image6;
    LinearLayout ll_gallary, ll_camera, ll_color;
    private RecyclerView recyclerView;
    /**
     * Saved to and restored from the instance state under the key "orientation"; it is true on a
     * fresh start.
     */
    private boolean orientationFlag;
    /**
     * Display size in pixels, read in onCreate; gallery and camera bitmaps are loaded and resized
     * to it.
     */
    float screenWidth, screenHeight;
    SnapAdapter2 adapter;
    private AdManager adHelper;
    /**
     * Index into colors of the last preset tapped; startPosterActivity sends
     * colors[selectedColorIndex] when neither an image nor a custom color is chosen.
     */
    int selectedColorIndex;

    /**
     * Both dialogs are created once in onCreate and reused; each show method sets their content
     * view again, which replaces the earlier content.
     */
    Dialog categoryDialog, colorDialog;
    /**
     * Overlay holding the five previews; its visibility decides whether back closes the overlay or
     * the activity.
     */
    RelativeLayout imageContainer;
    /**
     * Preset colors, passed to ColorAdapter in showColorDialog. startPosterActivity reads the
     * chosen entry by index, so an entry's position here is what selects it.
     */
    String[] colors = {"#4682B4", "#4169E1", "#32CD32", "#2F4F4F", "#2E8B57", "#FDF5E6", "#FAFAD2", "#FAF0E6", "#FAEBD7", "#FA8072", "#F8F8FF", "#F5FFFA", "#F5F5F5", "#F5F5DC", "#F5DEB3", "#F4A460", "#F0FFFF", "#F0FFF0", "#F0F8FF", "#F0E68C", "#F08080", "#EEE8AA", "#EE82EE", "#E9967A", "#E6E6FA", "#E0FFFF", "#DEB887", "#DDA0DD", "#DCDCDC", "#DC143C", "#DB7093", "#DAA520", "#DA70D6", "#D8BFD8", "#D3D3D3", "#D2B48C", "#D2691E", "#CD853F", "#CD5C5C", "#C71585", "#C0C0C0", "#BDB76B", "#FFFAFA", "#FCD8C5", "#FFFAFA", "#FFFAF0", "#FFFACD", "#FFF8DC", "#FFF5EE", "#FFF0F5", "#FFEFD5", "#FFEBCD", "#FFE4E1", "#FFE4C4", "#FFE4B5", "#FFDEAD", "#BC8F8F", "#BA55D3", "#B8860B", "#B22222", "#B0E0E6", "#40E0D0", "#3CB371", "#EFC1AA", "#FCCDAC", "#EFB69A", "#EBA991", "#D69B7E", "#FCD4A9", "#FAE9CD", "#1E90FF", "#191970", "#FFE6B1", "#C8A173", "#C18F71", "#B18265", "#B36A33", "#FFFFF0", "#FFFF00", "#B0C4DE", "#AFEEEE", "#ADFF2F", "#ADD8E6", "#A9A9A9", "#A52A2A", "#A0522D", "#9ACD32", "#228B22", "#20B2AA", "#00FFFF", "#00FFFF", "#00FF7F", "#00FF00", "#00FA9A", "#00CED1", "#00BFFF", "#008B8B", "#008080", "#008000", "#006400", "#0000FF", "#00008B", "#000080", "#FFDAB9", "#FFD700", "#FFC0CB", "#FFB6C1", "#FFA500", "#FFA07A", "#FF8C00", "#FF7F50", "#FF69B4", "#FF6347", "#FF4500", "#FF1493", "#FF00FF", "#FF00FF", "#FF0000", "#9932CC", "#98FB98", "#9400D3", "#9370DB", "#90EE90", "#8FBC8F", "#8B4513", "#8B008B", "#8B0000", "#8A2BE2", "#87CEFA", "#87CEEB", "#808080", "#808000", "#800080", "#FDE8DD", "#F4D6D1", "#FFD0BC", "#800000", "#7FFFD4", "#7FFF00", "#7CFC00", "#7B68EE", "#778899", "#708090", "#6B8E23", "#6A5ACD", "#696969", "#66CDAA", "#6495ED", "#5F9EA0", "#556B2F", "#4B0082", "#48D1CC", "#483D8B"};

    /**
     * Starting color of the AmbilWarna picker, and afterwards the last color chosen.
     */
    private int selectedColor = Color.parseColor("#4149b6");
    /**
     * Empty means no image background. Any non-empty value makes startPosterActivity send the
     * image and an empty hex.
     */
    String backgroundUrl = "";
    /**
     * Set to 1 by the custom button of the color dialog and to 0 by a preset tap; it picks which
     * hex startPosterActivity sends.
     */
    int customColorFlag = 0;
    /**
     * Hex digits without '#', from Integer.toHexString; an opaque color gives eight digits, with
     * the alpha first.
     */
    String hexColor = "";
    private Animation showAnimation, hideAnimation;

    /**
     * Camera output file in the cache directory; the camera case recreates the same path before
     * each capture.
     */
    File tempImageFile;
    /**
     * Server categories. The list is empty until fetchThumbnails succeeds, and then it is replaced
     * by the response list.
     */
    ArrayList<MainBG> backgroundCategories = new ArrayList<>();

    /**
     * Shows the overlay and fills image1 to image5 with a solid-color source cut to the five
     * ratios. For "Color", backgroundColor is hex digits without '#', so "ff4682b4" parses as ARGB
     * with alpha ff. The source is 300 by 300, so 1:1 comes back uncropped, and 16:9 becomes a 300
     * by 168 band starting at y 65.
     */
    public void showColorPreview(String type, String backgroundColor) {
        Bitmap source = null;
        imageContainer.startAnimation(showAnimation);
        imageContainer.setVisibility(View.VISIBLE);

        if (type.equals("Color")) {
            source = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            source.eraseColor(Color.parseColor("#" + backgroundColor));
        } else if (type.equals("Temp_Path")) {
            // Only touches the list; no preview bitmap is built for this type
            TempImageHolder.images.size();
        }


        // Each branch runs once, in order, so the loop amounts to five calls, one per preview
        // view.
        for (int i = 0; i < 5; i++) {

            if (i == 0) {
                Bitmap bitmap = cropToRatio(source, 1, 1);
                image1.setImageBitmap(bitmap);
            } else if (i == 1) {
                Bitmap bitmap = cropToRatio(source, 16, 9);
                image2.setImageBitmap(bitmap);

            } else if (i == 2) {
                Bitmap bitmap = cropToRatio(source, 9, 16);
                image3.setImageBitmap(bitmap);
            } else if (i == 3) {
                Bitmap bitmap = cropToRatio(source, 4, 3);
                image4.setImageBitmap(bitmap);
            } else if (i == 4) {
                Bitmap bitmap = cropToRatio(source, 3, 4);
                image5.setImageBitmap(bitmap);
            }


        }
    }

    /**
     * Public so that code holding this activity can close the color dialog; colorDialog is
     * assigned in onCreate.
     */
    public void dismissColorDialog() {
        colorDialog.dismiss();
    }

    /**
     * Rebuilds the category list from backgroundCategories. It adds one Snap per category,
     * carrying the category's name and item list, to a fresh SnapAdapter2 that replaces the
     * previous adapter. An empty list yields an empty adapter.
     */
    private void populateCategories() {

        adapter = new SnapAdapter2(this, 1);
        for (int i = 0; i < backgroundCategories.size(); i++) {
            adapter.addSnap(new Snap(Gravity.START, backgroundCategories.get(i).getCategory_name(), backgroundCategories.get(i).getCategory_list()));
        }
        recyclerView.setAdapter(adapter);
    }


    public void dismissCategoryDialog() {
        categoryDialog.dismiss();
    }

    public void fetchThumbnails() {
        // enqueue returns at once. On Android, Retrofit delivers the callback on the main thread,
        // so populateCategories can update the RecyclerView from it.
        ApiClient.getClient().create(ApiInterface.class).getPosterBackgrounds().enqueue(new Callback<PosterBG>() {
            @Override
            public void onResponse(Call<PosterBG> call, Response<PosterBG> response) {
                try {
                    // A null body throws here; the exception is caught, and backgroundCategories and
                    // the list on screen stay as they were.
                    backgroundCategories = response.body().getThumbnail_bg();
                    for (int i = 0; i < backgroundCategories.size(); i++) {
                    }

                    populateCategories();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PosterBG> call, Throwable th) {
                // A network or conversion failure is only logged; the list keeps its previous
                // contents and no retry is made.
                Log.e("onFailure loadAdStatus", "=====" + th.getMessage());
            }
        });
    }


    /**
     * Fills the shared color dialog with a back link, a banner when the network is up, a
     * custom-color link that closes this dialog and opens the picker, and a three-column grid of
     * the preset colors. An interstitial is requested after the dialog is shown.
     */
    public void showColorDialog() {
        colorDialog.setContentView(R.layout.item_color_list);
        colorDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView tv_header = (TextView) colorDialog.findViewById(R.id.tv_cat_name);
        TextView tv_back = (TextView) colorDialog.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorDialog.dismiss();
            }
        });

        RelativeLayout layout_banner_ad = (RelativeLayout) colorDialog.findViewById(R.id.rl_ad);
        // The banner is added only when connected; otherwise the ad area stays empty.
        if (NetworkUtils.isNetworkConnected(this)) {
            adHelper.addBanner(layout_banner_ad);
        }

        TextView custem = (TextView) colorDialog.findViewById(R.id.tv_custem);

        custem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Set before the picker opens so that startPosterActivity uses hexColor
                        // rather than a preset; setPickedColor does not set this flag.
                        customColorFlag = 1;
                        colorDialog.dismiss();
                        openColorPicker();
                    }
                }
        );
        tv_header.setText("SELECT COLOR");
        RecyclerView rv_item_list = (RecyclerView) colorDialog.findViewById(R.id.rv_sub_list);
        rv_item_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_item_list.setAdapter(new ColorAdapter(colors, this, 1));


        colorDialog.show();
        adHelper.loadInterstitial();

    }


    /**
     * Handles a preset tap. It clears the custom flag so the preset index is what gets sent,
     * stores the color and previews it. For example, 0xFF4682B4 at position 0 gives hexColor
     * "ff4682b4" and selectedColorIndex 0.
     */
    public void selectPresetColor(int color, int position) {
        customColorFlag = 0;
        selectedColorIndex = position;
        selectedColor = color;
        hexColor = Integer.toHexString(color);

        showColorPreview("Color", hexColor);
    }

    /**
     * Handles the picker result. It updates the color and the preview but leaves customColorFlag
     * as the custom button set it.
     */
    public void setPickedColor(int color) {
        selectedColor = color;
        hexColor = Integer.toHexString(selectedColor);
        showColorPreview("Color", hexColor);
    }

    void openColorPicker() {
        // Opens at selectedColor. Cancel changes nothing, and OK hands the color to
        // setPickedColor.
        new AmbilWarnaDialog(this, selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                setPickedColor(color);
            }
        }).show();
    }


    /**
     * Opens the full grid for one category. position picks the category in backgroundCategories,
     * and categoryName is shown upper-cased as the header. The items go to a BackgroundAdapter
     * laid out in three columns, and an interstitial is requested after showing.
     */
    public void showCategoryDialog(int position, String categoryName) {
        categoryDialog.setContentView(R.layout.dialog_see_more);
        categoryDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView tv_header = (TextView) categoryDialog.findViewById(R.id.tv_cat_name);
        TextView tv_back = (TextView) categoryDialog.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryDialog.dismiss();
            }
        });
        RelativeLayout layout_banner_ad = (RelativeLayout) categoryDialog.findViewById(R.id.rl_ad);
        if (NetworkUtils.isNetworkConnected(this)) {
            adHelper.addBanner(layout_banner_ad);
        }
        tv_header.setText("" + categoryName.toUpperCase());
        RecyclerView rv_item_list = (RecyclerView) categoryDialog.findViewById(R.id.rv_sub_list);
        rv_item_list.setLayoutManager(new GridLayoutManager(this, 3));
        // position indexes backgroundCategories, which is only filled once fetchThumbnails has
        // returned.
        rv_item_list.setAdapter(new BackgroundAdapter(backgroundCategories.get(position).getCategory_list(), this, 1));
        categoryDialog.show();
        adHelper.loadInterstitial();
    }

    /**
     * Forwards to loadBackgroundPreview without change.
     */
    public void setBackground(String profile) {

        loadBackgroundPreview(profile);

    }

    /**
     * Stores the URL first, so startPosterActivity sends it even if loading never finishes, and
     * then shows the overlay. Glide loads the image asynchronously, requested at 300 by 300, and
     * the previews are filled only once the bitmap is ready; a failed load leaves the previous
     * previews in place.
     */
    public void loadBackgroundPreview(String backgroundUrl) {

        imageContainer.startAnimation(showAnimation);
        imageContainer.setVisibility(View.VISIBLE);
        this.backgroundUrl = backgroundUrl;
        Glide.with(getApplicationContext()).asBitmap().load(backgroundUrl).into(new SimpleTarget<Bitmap>(300, 300) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {


                for (int i = 0; i < 5; i++) {

                    if (i == 0) {
                        Bitmap bitmap1 = cropToRatio(bitmap, 1, 1);
                        image1.setImageBitmap(bitmap1);
                    } else if (i == 1) {
                        Bitmap bitmap2 = cropToRatio(bitmap, 16, 9);
                        image2.setImageBitmap(bitmap2);

                    } else if (i == 2) {

                        Bitmap bitmap3 = cropToRatio(bitmap, 9, 16);
                        image3.setImageBitmap(bitmap3);
                    } else if (i == 3) {

                        Bitmap bitmap4 = cropToRatio(bitmap, 4, 3);
                        image4.setImageBitmap(bitmap4);
                    } else if (i == 4) {

                        Bitmap bitmap5 = cropToRatio(bitmap, 3, 4);
                        image5.setImageBitmap(bitmap5);
                    }


                }
            }
        });
    }


    /**
     * Euclid's algorithm by recursion: gcd(1920, 1080) steps through (1080, 840), (840, 240),
     * (240, 120) and (120, 0), and returns 120. gcd(0, 0) returns 0.
     */
    int gcd(int a, int b) {
        // Everything divides 0
        if (b == 0)
            return a;

        return gcd(b, a % b);


    }

    // Center-crops the bitmap to the given aspect ratio
    public Bitmap cropToRatio(Bitmap input, int widthRatio, int heightRatio) {
        // widthForRatio and heightForRatio give the side that would match the ratio if the other
        // side were kept. For a 300 by 400 input at 1:1, the width for the current height is 400,
        // wider than the image, so the first branch is skipped. The height for the current width
        // is 300, less than 400, so the second branch cuts 300 by 300 starting at y 50.
        float fromW = (float) input.getWidth();
        float fromH = (float) input.getHeight();
        float fromHeightForCurrentWidth = heightForRatio(widthRatio, heightRatio, fromW, fromH);
        float fromWidthForCurrentHeight = widthForRatio(widthRatio, heightRatio, fromW, fromH);
        Bitmap finalBitmap = null;
        // Image too wide for the ratio: the full height is kept and a centred strip is cut,
        // starting at x equal to half the excess width, truncated.
        if (fromWidthForCurrentHeight <= fromW && fromWidthForCurrentHeight < fromW) {
            finalBitmap = Bitmap.createBitmap(input, (int) ((fromW - fromWidthForCurrentHeight) / 2.0f), 0, (int) fromWidthForCurrentHeight, (int) fromH);
        }
        // Image too tall for the ratio: the full width is kept and a centred band is cut, starting
        // at y equal to half the excess height, truncated.
        if (fromHeightForCurrentWidth <= fromH && fromHeightForCurrentWidth < fromH) {
            finalBitmap = Bitmap.createBitmap(input, 0, (int) ((fromH - fromHeightForCurrentWidth) / 2.0f), (int) fromW, (int) fromHeightForCurrentWidth);
        }
        // An exact match returns the input object itself, so the preview shows that same bitmap.
        if (fromWidthForCurrentHeight == fromW && fromHeightForCurrentWidth == fromH) {
            finalBitmap = input;
        }
        return finalBitmap;
    }

    /**
     * Height that width fromW needs at widthRatio:heightRatio; 300 wide at 16:9 needs 168.75.
     */
    private float heightForRatio(int widthRatio, int heightRatio, float fromW, float fromH) {
        return (fromW * ((float) heightRatio)) / ((float) widthRatio);
    }

    /**
     * Width that height fromH needs; 300 high at 16:9 needs about 533.3.
     */
    private float widthForRatio(int widthRatio, int heightRatio, float fromW, float fromH) {
        return (fromH * ((float) widthRatio)) / ((float) heightRatio);
    }

    /**
     * Sets up a full-screen window, the ad helper, the screen size, the camera file, both reusable
     * dialogs, the animations and the views, and then starts the category fetch. Everything the
     * click handlers and the fetch callback use is assigned before fetchThumbnails is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_bg);
        final RelativeLayout layout_ad = (RelativeLayout) findViewById(R.id.rl_ad);
        adHelper = new AdManager(this);
        adHelper.loadInterstitial();


        // Display pixel size, used later to bound loaded pictures.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = (float) metrics.widthPixels;
        this.screenHeight = (float) metrics.heightPixels;

        tempImageFile = new File(getCacheDir(), "temp.jpg");

        categoryDialog = new Dialog(this, R.style.DialogTheme);
        colorDialog = new Dialog(this, R.style.DialogTheme);


        showAnimation = PosterUtils.createShowAnimation(this);
        hideAnimation = PosterUtils.createHideAnimation(this);
        imageContainer = (RelativeLayout) findViewById(R.id.image_container);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        image5 = (ImageView) findViewById(R.id.image5);
        image6 = (ImageView) findViewById(R.id.image6);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
        image5.setOnClickListener(this);
        image6.setOnClickListener(this);

        ll_gallary = (LinearLayout) findViewById(R.id.ll_gallary);
        ll_camera = (LinearLayout) findViewById(R.id.ll_camera);
        ll_color = (LinearLayout) findViewById(R.id.ll_color);

        ll_gallary.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        ll_color.setOnClickListener(this);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes to its content do not change its own size.
        this.recyclerView.setHasFixedSize(true);

        // Starts the server request; the list fills whenever the response arrives.
        fetchThumbnails();

        // A fresh start sets true; a recreated activity reads the value saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            this.orientationFlag = true;
        } else {
            this.orientationFlag = savedInstanceState.getBoolean("orientation");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back first closes the preview overlay if it is showing; only a back press with the overlay
     * hidden leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(hideAnimation);
            imageContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {

        // Preview taps map to ratio strings that match their previews, and image6 asks for a
        // custom size.
        switch (v.getId()) {

            case R.id.image1:

                startPosterActivity("1:1");

                break;
            case R.id.image2:
                startPosterActivity("16:9");

                break;
            case R.id.image3:
                startPosterActivity("9:16");

                break;
            case R.id.image4:
                startPosterActivity("4:3");

                break;
            case R.id.image5:
                startPosterActivity("3:4");

                break;
            case R.id.image6:
                showCustomSizeDialog();

                break;


            case R.id.ll_gallary:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 9072 marks the gallery pick in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture).toString()), 9072);

                break;
            case R.id.ll_camera:


                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera writes its photo to this file, through the app's FileProvider, and
                // onActivityResult for code 9062 reads the same path back.
                tempImageFile = new File(getCacheDir(), "temp.jpg");
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for this app.
                intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", tempImageFile));

                // Request code 9062 marks the camera result.
                startActivityForResult(intent_camera, 9062);

                break;
            case R.id.ll_color:
                // Clearing the URL lets a color win in startPosterActivity over any image picked
                // earlier.
                backgroundUrl = "";
                showColorDialog();
                adHelper.loadInterstitial();
                break;


            default:
                break;
        }

    }

    /**
     * Closes the overlay if it is open, then opens PosterActivity with the ratio, position 0, the
     * image URL under "profile" and a color under "hex". When a URL is set, hex is empty. A custom
     * color gets a '#' prefix here, while preset entries already carry one.
     */
    private void startPosterActivity(String ratio) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(hideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        Intent intent = new Intent(SelectBGActivity.this, PosterActivity.class);

        intent.putExtra("ratio", ratio);
        intent.putExtra("position", 0);
        intent.putExtra("profile", backgroundUrl);

        if (!backgroundUrl.equals("")) {
            intent.putExtra("hex", "");
        } else {

            if (customColorFlag == 1) {
                Log.e("hex custom", "==" + hexColor);

                intent.putExtra("hex", "#" + hexColor);
            } else {

                // selectedColorIndex defaults to 0, so with no preset tapped this sends
                // colors[0], "#4682B4".
                intent.putExtra("hex", "" + colors[selectedColorIndex]);
            }
        }
        // loadUserFrame is set on both routes that open PosterActivity.
        intent.putExtra("loadUserFrame", true);

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imgReturnIntent) {
        // Results other than OK, such as a cancelled pick, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9062:
                    try {
                        // The bitmap goes to CropActivityTwo through the static field
                        // SelectOtherBGActivity.selectedBitmap, not through the intent.
                        croppedBitmap = PosterUtils.loadBitmap(this, Uri.fromFile(tempImageFile), screenWidth, screenHeight);
                        // The bitmap is resized to the screen size and stored in both static
                        // fields before CropActivityTwo starts under request 4.
                        SelectOtherBGActivity.selectedBitmap = croppedBitmap = BitmapUtils.resizeBitmap(croppedBitmap, (int) screenWidth, (int) screenHeight);
                        Intent intent_crop = new Intent(this, CropActivityTwo.class);
                        intent_crop.putExtra("value", "image");
                        startActivityForResult(intent_crop, 4);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 9072:
                    try {
                        // The picked item's URI comes from the result intent; if that intent is
                        // null, the exception is caught and nothing opens.
                        croppedBitmap = PosterUtils.loadBitmap(this, imgReturnIntent.getData(), screenWidth, screenHeight);
                        SelectOtherBGActivity.selectedBitmap = croppedBitmap = BitmapUtils.resizeBitmap(croppedBitmap, (int) screenWidth, (int) screenHeight);
                        Intent intent_crop1 = new Intent(this, CropActivityTwo.class);
                        intent_crop1.putExtra("value", "image");
                        startActivityForResult(intent_crop1, 4);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }

                // Crop finished: PosterActivity opens with ratio "cropImg" instead of a shape, and
                // with no image extras.
                case 4: {

                    Intent intent_poster = new Intent(this, PosterActivity.class);
                    intent_poster.putExtra("ratio", "cropImg");
                    intent_poster.putExtra("loadUserFrame", true);
                    startActivity(intent_poster);

                    return;
                }
                default:
                    return;
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps orientationFlag across recreation; onCreate reads it back.
        super.onSaveInstanceState(outState);
        outState.putBoolean("orientation", this.orientationFlag);
    }

    /**
     * Builds a fresh dialog on each call. OK only closes it; continue closes it and opens the
     * poster with the typed width and height reduced to a ratio.
     */
    private void showCustomSizeDialog() {
        final EditText editText_width;
        final EditText editText_height;
        final Dialog customSizeDialog = new Dialog(this);
        customSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customSizeDialog.setCancelable(true);
        customSizeDialog.setContentView(R.layout.dailog_custom_size_poster);
        editText_width = (EditText) customSizeDialog.findViewById(R.id.edit_width);
        editText_height = (EditText) customSizeDialog.findViewById(R.id.edit_hieght);
        Button btn_ok = (Button) customSizeDialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customSizeDialog.dismiss();
            }
        });
        Button btn_conti = (Button) customSizeDialog.findViewById(R.id.btn_conti);
        btn_conti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customSizeDialog.dismiss();
                // An empty field (NumberFormatException) or a 0 x 0 size (ArithmeticException in
                // ratioString) opens nothing and says so. The dialog is dismissed before the parse.
                try {
                    startPosterActivity(ratioString(Integer.parseInt(editText_width.getText().toString()), Integer.parseInt(editText_height.getText().toString())));
                } catch (NumberFormatException | ArithmeticException e) {
                    Toast.makeText(SelectBGActivity.this, "Enter a width and a height", Toast.LENGTH_SHORT).show();
                }

            }
        });

        customSizeDialog.show();
    }

    /**
     * Reduces w:h by their gcd, so 1920 by 1080 divides by 120 and gives 16:9.
     */
    String ratioString(int w, int h) {
        Number ratio_x, ratio_y;

        int gcdValue = gcd(w, h);
        Log.e("gcd", "==" + gcdValue);

        int ratioWidth = w / gcdValue;
        int ratioHeight = h / gcdValue;

        // If either reduced side is above 20, both are divided by 100, keeping their proportion:
        // 1001x700 reduces to 143:100 and becomes "1.43:1.0"; smaller sides stay whole, as "16:9".
        if (ratioWidth > 20 || ratioHeight > 20) {
            ratio_x = ratioWidth / 100f;
            ratio_y = ratioHeight / 100f;
        } else {
            ratio_x = ratioWidth;
            ratio_y = ratioHeight;
        }
        // The Number fields print an Integer as "16" but a Float as "1.43", so the decimals appear
        // only after the 100f division.
        String ratioFinal = ratio_x + ":" + ratio_y;
        Log.e("ratioFinal", "====" + ratioFinal);

        return ratioFinal;


    }


}
