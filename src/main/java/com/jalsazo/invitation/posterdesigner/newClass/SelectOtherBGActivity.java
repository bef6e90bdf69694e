/*
 * Lets the user choose a poster background and either hands the choice back to the screen that
 * started it or, for photos, opens the poster editor. There are four routes: a ratio tile, a solid
 * color from a dialog, a background picked from the downloaded categories, or a gallery or camera
 * photo. The ratio, color and profile choices each end in one of the finishWith methods, which put
 * ratio, position, profile, color and loadUserFrame into a result bundle and finish. Photos go
 * through onActivityResult in a chain: source, then crop (request 4), then PosterActivity (request
 * 1123), with the bitmap held in the static selectedBitmap. Categories arrive from a Retrofit call
 * started in onCreate, and the dialogs and adManager set up there must exist before any click or
 * dialog method runs.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.jalsazo.invitation.posterdesigner.utility.AdManager;
import com.jalsazo.invitation.posterdesigner.utility.BitmapUtils;
import com.jalsazo.invitation.posterdesigner.utility.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;

/**
 * One onClick handler serves all five ratio tiles and the gallery, camera and color buttons,
 * dispatching on view id.
 */
public class SelectOtherBGActivity extends AppCompatActivity implements View.OnClickListener {

    int selectedColorIndex;
    private Animation slideAnimation;
    /**
     * An empty string means no image was chosen. The color button clears it, and finishWithColor
     * and finishWithRatio send its current value as "profile".
     */
    String profile = "";
    /**
     * Both dialogs are created once in onCreate and reused; their content view is rebuilt on every
     * show.
     */
    Dialog seeMoreDialog,colorDialog;
    /**
     * Adapter positions index this array, and the chosen entry is returned as its hex string, not
     * as a parsed int.
     */
    String[] colors = {"#4682B4", "#4169E1", "#32CD32", "#2F4F4F", "#2E8B57", "#FDF5E6", "#FAFAD2", "#FAF0E6", "#FAEBD7", "#FA8072", "#F8F8FF", "#F5FFFA", "#F5F5F5", "#F5F5DC", "#F5DEB3", "#F4A460", "#F0FFFF", "#F0FFF0", "#F0F8FF", "#F0E68C", "#F08080", "#EEE8AA", "#EE82EE", "#E9967A", "#E6E6FA", "#E0FFFF", "#DEB887", "#DDA0DD", "#DCDCDC", "#DC143C", "#DB7093", "#DAA520", "#DA70D6", "#D8BFD8", "#D3D3D3", "#D2B48C", "#D2691E", "#CD853F", "#CD5C5C", "#C71585", "#C0C0C0", "#BDB76B", "#FFFAFA", "#FCD8C5", "#FFFAFA", "#FFFAF0", "#FFFACD", "#FFF8DC", "#FFF5EE", "#FFF0F5", "#FFEFD5", "#FFEBCD", "#FFE4E1", "#FFE4C4", "#FFE4B5", "#FFDEAD", "#BC8F8F", "#BA55D3", "#B8860B", "#B22222", "#B0E0E6", "#40E0D0", "#3CB371", "#EFC1AA", "#FCCDAC", "#EFB69A", "#EBA991", "#D69B7E", "#FCD4A9", "#FAE9CD", "#1E90FF", "#191970", "#FFE6B1", "#C8A173", "#C18F71", "#B18265", "#B36A33", "#FFFFF0", "#FFFF00", "#B0C4DE", "#AFEEEE", "#ADFF2F", "#ADD8E6", "#A9A9A9", "#A52A2A", "#A0522D", "#9ACD32", "#228B22", "#20B2AA", "#00FFFF", "#00FFFF", "#00FF7F", "#00FF00", "#00FA9A", "#00CED1", "#00BFFF", "#008B8B", "#008080", "#008000", "#006400", "#0000FF", "#00008B", "#000080", "#FFDAB9", "#FFD700", "#FFC0CB", "#FFB6C1", "#FFA500", "#FFA07A", "#FF8C00", "#FF7F50", "#FF69B4", "#FF6347", "#FF4500", "#FF1493", "#FF00FF", "#FF00FF", "#FF0000", "#9932CC", "#98FB98", "#9400D3", "#9370DB", "#90EE90", "#8FBC8F", "#8B4513", "#8B008B", "#8B0000", "#8A2BE2", "#87CEFA", "#87CEEB", "#808080", "#808000", "#800080", "#FDE8DD", "#F4D6D1", "#FFD0BC", "#800000", "#7FFFD4", "#7FFF00", "#7CFC00", "#7B68EE", "#778899", "#708090", "#6B8E23", "#6A5ACD", "#696969", "#66CDAA", "#6495ED", "#5F9EA0", "#556B2F", "#4B0082", "#48D1CC", "#483D8B"};
    private AdManager adManager;
    /**
     * True on a fresh start; after recreation it is restored from the saved "orientation" key.
     */
    private boolean orientationFlag;
    ImageView ratio1x1Image,ratio16x9Image,ratio9x16Image,ratio4x3Image,ratio3x4Image;
    /**
     * Taken from the launching intent's "ratio" extra, so it is null if that extra is absent.
     * finishWithColor and finishWithProfile return it unchanged.
     */
    String ratio;
    private RecyclerView categoryList;
    /**
     * Starts empty and is replaced wholesale by the API response. buildCategoryAdapter adds one
     * Snap per entry in order, so a list position equals the index used by showCategoryDialog.
     */
    ArrayList<MainBG> backgroundCategories;
    /**
     * Whenever it is visible, back presses and each finishWith method first hide it with
     * slideAnimation.
     */
    RelativeLayout imageContainer;
    LinearLayout galleryLayout, cameraLayout, colorLayout;
    /**
     * Always the same cache path, so each capture overwrites the previous one.
     */
    File tempImageFile;
    /**
     * Static, so the bitmap outlives this activity call; the crop intent carries only the string
     * extra, not the image.
     */
    public static Bitmap selectedBitmap;
    /**
     * Pixel size of the default display, used as the target size when loading and resizing photos.
     */
    float screenWidth,screenHeight;
    SnapAdapter2 categoryAdapter;

    public SelectOtherBGActivity() {
        Color.parseColor("#4149b6");
        backgroundCategories = new ArrayList<>();
    }

    /**
     * Builds a new adapter on each call from the current backgroundCategories, one start-aligned
     * Snap per category with its name and item list. With Retrofit's default Android callback
     * executor it runs on the main thread, so setting the adapter here is allowed.
     */
    private void buildCategoryAdapter(){

        categoryAdapter = new SnapAdapter2(SelectOtherBGActivity.this, 2);
        Log.e("thumbnail_bg", "===" + backgroundCategories.size());
        for (int i = 0; i < backgroundCategories.size(); i++) {
            categoryAdapter.addSnap(new Snap(Gravity.START, backgroundCategories.get(i).getCategory_name(), backgroundCategories.get(i).getCategory_list()));
        }

        categoryList.setAdapter(categoryAdapter);
    }

    /**
     * adapterPosition must be a valid index into backgroundCategories; categoryName is only
     * displayed. A banner is added only while a network connection is reported.
     */
    public void showCategoryDialog(int adapterPosition, String categoryName) {
        seeMoreDialog.setContentView(R.layout.dialog_see_more);
        seeMoreDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView tvCatName = (TextView) seeMoreDialog.findViewById(R.id.tv_cat_name);
        TextView tvBack = (TextView) seeMoreDialog.findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seeMoreDialog.dismiss();
            }
        });
        RelativeLayout rl_ad = (RelativeLayout) seeMoreDialog.findViewById(R.id.rl_ad);
        if (NetworkUtils.isNetworkConnected(SelectOtherBGActivity.this)) {
            adManager.addBanner(rl_ad);
        }
        // Concatenating with "" shows a null name as the text "null" instead of throwing.
        tvCatName.setText("" + categoryName);
        RecyclerView rcvSubList = (RecyclerView) seeMoreDialog.findViewById(R.id.rv_sub_list);
        rcvSubList.setLayoutManager(new GridLayoutManager(SelectOtherBGActivity.this, 3));
        // Shows the chosen category's items in a three-column grid.
        rcvSubList.setAdapter(new BackgroundAdapter(backgroundCategories.get(adapterPosition).getCategory_list(), SelectOtherBGActivity.this, 2));
        seeMoreDialog.show();
    }

    /**
     * position must be from 0 to colors.length - 1; for example, 0 sends "#4682B4". The result
     * carries the launch ratio, position 0, the current profile (empty after the color button was
     * tapped) and the hex color.
     */
    public void finishWithColor(int position) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(slideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        adManager.loadInterstitial();
        Bundle bundle = new Bundle();
        bundle.putString("ratio", ratio);
        bundle.putInt("position", 0);
        bundle.putString("profile", profile);
        Log.e("colorList", "===" + colors[position]);
        bundle.putString("color", "" + colors[position]);
        bundle.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Sends the tapped ratio instead of the launch ratio, and unlike the other two finishWith
     * methods does not load an interstitial first.
     */
    public void finishWithRatio(String selectedRatio) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(slideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        Bundle bundle = new Bundle();
        bundle.putString("ratio", selectedRatio);
        bundle.putInt("position", 0);
        bundle.putString("profile", profile);
        // selectedColorIndex is never assigned in this class, so this sends the color at index 0
        // unless it is set elsewhere.
        bundle.putString("color", "" + colors[this.selectedColorIndex]);
        bundle.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the chosen image URL as "profile" with an empty "color", keeping the launch ratio.
     */
    public void finishWithProfile(String imageUrl) {
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(slideAnimation);
            imageContainer.setVisibility(View.GONE);
        }
        adManager.loadInterstitial();
        Bundle bundle = new Bundle();
        bundle.putString("ratio", ratio);
        bundle.putInt("position", 0);
        bundle.putString("profile", imageUrl);
        bundle.putString("color", "");
        bundle.putBoolean("loadUserFrame", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Public entry that just delegates to finishWithProfile.
     */
    public void selectProfile(String imageUrl) {
        finishWithProfile(imageUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 9072: gallery pick, 9062: camera capture, 4: crop finished
        if(data!=null || requestCode == 9062 || requestCode == 4 || requestCode == 1123)
        {

            if (requestCode == 9072) {
                try {
                    // The image is loaded against the screen size and then resized to exactly
                    // screenWidth by screenHeight before the crop screen opens.
                    selectedBitmap = PosterUtils.loadBitmap(this, data.getData(), screenWidth, screenHeight);
                    selectedBitmap = BitmapUtils.resizeBitmap(selectedBitmap, (int) screenWidth, (int) screenHeight);
                    Intent it = new Intent(this, CropActivityTwo.class);
                    it.putExtra("value", "image");
                    // Request code 4 brings the crop result back into this method.
                    startActivityForResult(it, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A cancelled capture opens nothing.
            if (requestCode == 9062 && resultCode == RESULT_OK) {
                try {
                    // Reads the capture straight from the cache file, while the camera was given a
                    // FileProvider content URI for writing it.
                    selectedBitmap = PosterUtils.loadBitmap(this, Uri.fromFile(tempImageFile), screenWidth, screenHeight);
                    selectedBitmap = BitmapUtils.resizeBitmap(selectedBitmap, (int) screenWidth, (int) screenHeight);
                    Intent it = new Intent(this, CropActivityTwo.class);
                    it.putExtra("value", "image");
                    startActivityForResult(it, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Crop result: opens the poster editor with "cropImg" as the ratio. A cancelled crop
            // opens nothing.
            if (requestCode == 4 && resultCode == RESULT_OK) {
                Intent it = new Intent(this, PosterActivity.class);
                it.putExtra("ratio", "cropImg");
                it.putExtra("loadUserFrame", true);
                // The editor is started for a result under 1123.
                startActivityForResult(it, 1123);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only slides the container away; a later one, with the container
        // gone, leaves the activity.
        if (imageContainer.getVisibility() == View.VISIBLE) {
            imageContainer.startAnimation(slideAnimation);
            imageContainer.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // image1 to image5 map to 1:1, 16:9, 9:16, 4:3 and 3:4. Any other id is ignored.
        switch (view.getId()) {
            case R.id.image1:
                finishWithRatio("1:1");
                return;
            case R.id.image2:
                finishWithRatio("16:9");
                return;
            case R.id.image3:
                finishWithRatio("9:16");
                return;
            case R.id.image4:
                finishWithRatio("4:3");
                return;
            case R.id.ll_camera:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full-size output to this file, through the app's
                // FileProvider, and the 9062 branch reads it back.
                tempImageFile = new File(getCacheDir(),
                        "temp.jpg");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getPackageName() + ".provider", tempImageFile));

                startActivityForResult(cameraIntent, 9062);
                return;
            case R.id.ll_color:
                // Clearing the profile here means a color returned afterwards carries no image.
                profile = "";
                showColorDialog();
                adManager.loadInterstitial();
                return;
            case R.id.ll_gallary:
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);

                // Lets the user choose among apps that can return an image, under a localized
                // title.
                startActivityForResult(Intent.createChooser(i,
                        getString(R.string.select_picture).toString()), 9072);
                return;
            case R.id.image5:
                finishWithRatio("3:4");
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // requestWindowFeature must come before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_select_other_bg);

        adManager = new AdManager(SelectOtherBGActivity.this);
        // Preloads an interstitial as soon as the activity starts.
        adManager.loadInterstitial();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // Setting the same path here lets a camera result still find the file if the activity was
        // recreated while the camera was open.
        tempImageFile = new File(getCacheDir(),
                "temp.jpg");

        ratio = getIntent().getStringExtra("ratio");

        // DialogTheme applies to both dialogs.
        seeMoreDialog = new Dialog(SelectOtherBGActivity.this, R.style.DialogTheme);
        colorDialog = new Dialog(SelectOtherBGActivity.this, R.style.DialogTheme);

        PosterUtils.setupFullscreen(this);
        slideAnimation = PosterUtils.createSlideAnimation(this);

        imageContainer = (RelativeLayout) findViewById(R.id.image_container);

        ratio1x1Image = (ImageView) findViewById(R.id.image1);
        ratio16x9Image = (ImageView) findViewById(R.id.image2);
        ratio9x16Image = (ImageView) findViewById(R.id.image3);
        ratio4x3Image= (ImageView) findViewById(R.id.image4);
        ratio3x4Image = (ImageView) findViewById(R.id.image5);

        ratio1x1Image.setOnClickListener(this);
        ratio16x9Image.setOnClickListener(this);
        ratio9x16Image.setOnClickListener(this);
        ratio4x3Image.setOnClickListener(this);
        ratio3x4Image.setOnClickListener(this);

        galleryLayout = (LinearLayout) findViewById(R.id.ll_gallary);
        cameraLayout = (LinearLayout) findViewById(R.id.ll_camera);
        colorLayout = (LinearLayout) findViewById(R.id.ll_color);
        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);

        categoryList = (RecyclerView) findViewById(R.id.recyclerView);
        categoryList.setLayoutManager(new LinearLayoutManager(SelectOtherBGActivity.this));
        // The list stays empty until loadPosterBackgrounds' response arrives.
        categoryList.setHasFixedSize(true);

        loadPosterBackgrounds();

        // A null bundle means a fresh start rather than recreation.
        if (bundle == null) {
            orientationFlag = true;
        } else {
            orientationFlag = bundle.getBoolean("orientation");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the key that onCreate reads back after recreation.
        bundle.putBoolean("orientation", orientationFlag);
    }

    /**
     * Public and not called within this class.
     */
    public void dismissColorDialog() {
        colorDialog.dismiss();
    }

    /**
     * Public and not called within this class.
     */
    public void dismissSeeMoreDialog() {
        seeMoreDialog.dismiss();
    }

    /**
     * The request is asynchronous. On failure the error is only logged and the category list stays
     * empty.
     */
    public void loadPosterBackgrounds() {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getPosterBackgrounds().enqueue(new Callback<PosterBG>() {
            @Override
            public void onResponse(Call<PosterBG> call, Response<PosterBG> response) {
                try {
                    // An error response has a null body; the resulting exception is caught and
                    // printed, leaving the earlier list and adapter in place.
                    backgroundCategories = response.body().getThumbnail_bg();
                    buildCategoryAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<PosterBG> call, Throwable t) {
                Log.e("onFailure loadAdStatus", "=====" + t.getMessage());
            }
        });
    }

    /**
     * Reuses the see-more layout with a fixed title. ColorAdapter gets the same colors array
     * object that finishWithColor indexes, in a three-column grid.
     */
    public void showColorDialog() {
        colorDialog.setContentView(R.layout.dialog_see_more);
        colorDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView tvCatName = (TextView) colorDialog.findViewById(R.id.tv_cat_name);
        TextView tvBack = (TextView) colorDialog.findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorDialog.dismiss();
            }
        });
        RelativeLayout rl_ad = (RelativeLayout) colorDialog.findViewById(R.id.rl_ad);
        if (NetworkUtils.isNetworkConnected(SelectOtherBGActivity.this)) {
            adManager.addBanner(rl_ad);
        }
        tvCatName.setText("SELECT COLOR");
        RecyclerView rcvSubList = (RecyclerView) colorDialog.findViewById(R.id.rv_sub_list);
        rcvSubList.setLayoutManager(new GridLayoutManager(SelectOtherBGActivity.this, 3));
        rcvSubList.setAdapter(new ColorAdapter(colors, SelectOtherBGActivity.this, 2));
        colorDialog.show();
    }
}
