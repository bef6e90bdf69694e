/*
 * Runs the app's start screen: it asks for camera and storage permissions, copies the seven
 * bundled drawables bh1 to bh7 as PNG files into a hidden sticker folder under DCIM, and adds one
 * sample template with its stickers and texts to DesignStore a single time. Only after that does
 * it swap the loading text for the menu. Control passes from onCreate or
 * onRequestPermissionsResult either to downloadMissingImages, whose ImageSaveTask instances
 * recount the folder after each save, or to DataLoadTask. Both paths end in initData and
 * showContent. Two preference flags stop the sample data from being added again on later launches.
 * The menu buttons open other screens, the store listing or a share chooser, and each needs a
 * network connection.
 */
package com.jalsazo.invitation.posterdesigner.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.logic.demo.view.StickerItem;
import com.jalsazo.invitation.logic.textmodule.TextItem;
import com.jalsazo.invitation.posterdesigner.newClass.MyPosterActivity;
import com.jalsazo.invitation.posterdesigner.newClass.SelectBGActivity;
import com.jalsazo.invitation.posterdesigner.utility.AdManager;
import com.jalsazo.invitation.posterdesigner.utility.BitmapUtils;
import com.jalsazo.invitation.posterdesigner.utility.NetworkUtils;

import app.poster.tasks.DesignStore;
import app.poster.tasks.TemplateInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener itself, so onCreate registers this activity as the single click
 * handler for every menu view, and onClick tells them apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {


    /**
     * Default shared preferences, read in onCreate and written in initData. They hold the
     * isDataStored and isSaleAndSportDataStored flags that decide whether the sample template
     * still has to be added.
     */
    SharedPreferences prefs;
    AnimationDrawable animation;
    /**
     * Static, so other classes can read the display size; it is set only when initData runs.
     */
    public static int screenWidth;
    public static int screenHeight;
    File iconFile;
    /**
     * Filled in onCreate with bh1 to bh7. Its size (7) is the file count the sticker folder must
     * reach before the data load and the menu go ahead.
     */
    ArrayList<String> imageNames;
    /**
     * Cycles 0, 1, 2, 3 and back to 0, advanced once per tick of the loading-text runnable.
     */
    int animationStep = 0;
    private SharedPreferences.Editor editor;
    RelativeLayout adLayout;
    LinearLayout contentLayout;
    TextView loadingText;
    /**
     * Created during field initialisation on the main thread, so runnables posted to it run on the
     * UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so that showContent and onDestroy can remove exactly the runnable that keeps
     * reposting itself.
     */
    private Runnable textRunnable;
    private AdManager adManager;
    Typeface headerFont, bodyFont;

    /**
     * Mirrors the isDataStored preference; while false, initData still has to insert the sample
     * template.
     */
    private boolean isDataStored = false;
    /**
     * Set after any denial reported to onRequestPermissionsResult; from then on
     * showPermissionDialog also shows the button that opens the app's system settings.
     */
    private boolean permanentlyDenied = false;
    /**
     * Mirrors the isSaleAndSportDataStored preference. When true at start-up, onCreate skips
     * DataLoadTask and shows the menu at once.
     */
    private boolean isSaleDataStored = false;

    /**
     * Deletes the stored poster with the given name through DesignStore and returns the store's
     * own success result, logging it as well.
     */
    private boolean deleteStoredItem(String posterName) {

        boolean didSucceed;
        DesignStore store = DesignStore.getInstance(getApplicationContext());
        didSucceed = store.delete(posterName);

        Log.i("Delete Friday", "Did Succeed" + didSucceed);
        return didSucceed;
    }

    /**
     * Adds the sample data at most once, based on the two flags. On a first run it inserts one
     * template, then four stickers and eight texts tied to the new template id, and sets both
     * flags. If only the second flag is missing, it removes the poster named "FRIDAY" instead. The
     * mode decides who shows the menu: with "yesNo" (used by ImageSaveTask) this method calls
     * showContent itself, while with "yes" or "no" (used by DataLoadTask) it leaves that to the
     * task's onPostExecute.
     */
    private void initData(String modeString) {
        Log.e("st is", "" + modeString);
        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        // Records the display size as a static, so it is only known once initData has run.
        screenWidth = size.x;
        screenHeight = size.y;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        PosterUtils.displayWidth = width;
        // Uses the full display height minus the pixel value BitmapUtils.dpToPx returns for 47 dp.
        PosterUtils.displayHeight = height - BitmapUtils.dpToPx(this, 47);
        // initializing data
        if (!isDataStored) {
            DesignStore store = DesignStore.getInstance(getApplicationContext());
            // The id returned by the insert is cast to int and passed to every sticker and text
            // below, which ties them to this template.
            int templateId = (int) store.insert(new TemplateInfo("raw_4", "b44", "1:1", "Background", "90", "FREESTYLE", "", "", "o1", 73, 255));
            // The scale is fixed at 1 before the toX, toY, toWidth and toHeight conversions below
            // run.
            PosterUtils.scaleX = 1;
            PosterUtils.scaleY = 1;
            // stickers
            store.insert(new StickerItem(templateId, PosterUtils.toX(17.178528f), PosterUtils.toY(607.0f), PosterUtils.toWidth(1037.0f), PosterUtils.toHeight(823.0f), 0.000000f, 0.000000f, "g_28", "STICKER", 0, 0, 100, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", null, null));
            store.insert(new StickerItem(templateId, PosterUtils.toX(20.678528f), PosterUtils.toY(-352.0f), PosterUtils.toWidth(1037.0f), PosterUtils.toHeight(823.0f), 0.000000f, 0.000000f, "g_28", "STICKER", 1, 0, 100, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", null, null));
            store.insert(new StickerItem(templateId, PosterUtils.toX(801.919f), PosterUtils.toY(270.0f), PosterUtils.toWidth(277.0f), PosterUtils.toHeight(305.0f), 0.000000f, 0.000000f, "a_5", "STICKER", 8, 0, 0, 0, 0, 0, 0, "", "colored", 100, 0, "", "", "", null, null));
            store.insert(new StickerItem(templateId, PosterUtils.toX(740.500f), PosterUtils.toY(213.500f), PosterUtils.toWidth(309.0f), PosterUtils.toHeight(337.0f), 0.000000f, 0.000000f, "a_5", "STICKER", 9, 0, 100, 0, 0, 0, 0, "", "colored", 100, 0, "", "", "", null, null));

            // texts
            store.insert(new TextItem(templateId, "VISIT US AT 002, 2ND STREET EAST, CITY (123) 456 789", "font6.ttf", 0xffffffff, 100, 0xff000000, 0, "0", 0xff000000, 0, PosterUtils.toX(172.0f), PosterUtils.toY(804.0f), PosterUtils.toWidth(731.0f), PosterUtils.toHeight(99.0f), 0.000000f, "TEXT", 2, 0, 0, 0, 0, 0, "", "", ""));
            store.insert(new TextItem(templateId, "F R E S H   F L O W E R S   F O R   E V E R Y   O C C A S S I O N", "", 0xffffffff, 100, 0xff000000, 0, "0", 0xff000000, 0, PosterUtils.toX(218.01721f), PosterUtils.toY(656.0f), PosterUtils.toWidth(647.0f), PosterUtils.toHeight(119.0f), 0.000000f, "TEXT", 3, 0, 0, 0, 0, 0, "", "", ""));
            store.insert(new TextItem(templateId, "WWW.BLOOMFLOWERS.COM", "", 0xffffffff, 100, 0xff000000, 0, "0", 0xff000000, 0, PosterUtils.toX(303.0f), PosterUtils.toY(903.0f), PosterUtils.toWidth(473.0f), PosterUtils.toHeight(105.0f), 0.000000f, "TEXT", 4, 0, 0, 0, 0, 0, "", "", ""));
            store.insert(new TextItem(templateId, "FLOWERS", "", 0xffffffff, 100, 0xff000000, 0, "0", 0xff000000, 0, PosterUtils.toX(393.0f), PosterUtils.toY(190.0f), PosterUtils.toWidth(295.0f), PosterUtils.toHeight(141.0f), 0.000000f, "TEXT", 5, 0, 0, 0, 0, 0, "", "", ""));
            store.insert(new TextItem(templateId, "THE BLOOM", "ffont7.otf", 0xffffffff, 100, 0xff000000, 0, "0", 0xff000000, 0, PosterUtils.toX(125.0f), PosterUtils.toY(65.0f), PosterUtils.toWidth(819.0f), PosterUtils.toHeight(149.0f), 0.000000f, "TEXT", 6, 0, 0, 0, 0, 0, "", "", ""));
            store.insert(new TextItem(templateId, "F  O  R Y  O  U", "ffont6.ttf", 0xffffffff, 100, 0xff000000, 2, "0", 0xff000000, 0, PosterUtils.toX(377.0f), PosterUtils.toY(326.76074f), PosterUtils.toWidth(327.0f), PosterUtils.toHeight(301.0f), 0.000000f, "TEXT", 7, 0, 0, 0, 0, 0, "", "", ""));

            store.insert(new TextItem(templateId, "10 % OFF", "ffont3.ttf", 0xffffffff, 100, 0xff000000, 0, "0", 0xff000000, 0, PosterUtils.toX(816.9211f), PosterUtils.toY(270.93372f), PosterUtils.toWidth(189.0f), PosterUtils.toHeight(173.0f), 23.50966f, "TEXT", 10, 0, 0, 0, 0, 0, "", "", ""));
            store.insert(new TextItem(templateId, "1 DAY ONLY", "", 0xffffffff, 100, 0xff000000, 0, "0", 0xff000000, 0, PosterUtils.toX(767.00006f), PosterUtils.toY(412.86566f), PosterUtils.toWidth(193.0f), PosterUtils.toHeight(79.0f), 22.982195f, "TEXT", 11, 0, 0, 0, 0, 0, "", "", ""));
            // Both flags are set in memory and written with commit(), which writes synchronously.
            // The next launch then takes the branch that only shows content, so the inserts are
            // never repeated.
            isDataStored = true;
            editor = prefs.edit();
            editor.putBoolean("isDataStored", true);
            editor.commit();
            isSaleDataStored = true;
            editor = prefs.edit();
            editor.putBoolean("isSaleAndSportDataStored", true);
            editor.commit();
            // Compares as modeString.equals, so modeString must not be null; every caller passes a
            // literal.
            if (modeString.equals("yesNo"))
                showContent();
        } else if (!isSaleDataStored) {
            // Reached when the template already exists but the second flag was never set. The
            // removal runs once, because the flag is stored right after.
            deleteStoredItem("FRIDAY");
            isSaleDataStored = true;
            editor = prefs.edit();
            editor.putBoolean("isSaleAndSportDataStored", true);
            editor.commit();
            if (modeString.equals("yesNo"))
                showContent();
        } else {
            if (modeString.equals("yesNo"))
                showContent();
        }
    }

    /**
     * Ends the loading stage: it stops the repeating loading-text runnable, shows the menu layout
     * and hides the loading text. Calling it again is harmless, because removing an already
     * removed callback does nothing.
     */
    private void showContent() {
        handler.removeCallbacks(textRunnable);
        contentLayout.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Posts a runnable that advances animationStep every 400 ms and reposts itself after every
     * step. The cycle never stops on its own; it ends only through showContent or onDestroy.
     */
    private void startTextAnimation() {
        textRunnable = new Runnable() {
            @Override
            public void run() {
                if (animationStep == 0) {
                    animationStep = 1;
                    loadingText.setText("");
                } else if (animationStep == 1) {
                    animationStep = 2;
                    loadingText.setText("");
                } else if (animationStep == 2) {
                    animationStep = 3;
                    loadingText.setText("");
                } else if (animationStep == 3) {
                    animationStep = 0;
                    loadingText.setText("");
                }
                handler.postDelayed(textRunnable, 400);
            }
        };
        handler.postDelayed(textRunnable, 400);
    }

    /**
     * Makes sure the sticker folder exists, then starts an ImageSaveTask for each image name whose
     * PNG is missing. The folder listing is taken once, before any task starts, so files those
     * tasks write are not counted here; each task's onPostExecute recounts instead. For example,
     * with 7 names and 5 files present, two tasks start, and the 5 existing files do not trigger
     * showContent because 5 is below 7.
     */
    private void downloadMissingImages() {
        try {
            File outputDir = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    ".Invitation Card Maker Stickers/category1");
            // mkdirs runs only when the folder is missing; if it fails, a toast is shown and no
            // copying is tried.
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                Log.d("", "Can't create directory to save image.");
                Toast.makeText(MainActivity.this, getResources().getString(R.string.create_dir_err),
                        Toast.LENGTH_LONG).show();
            } else {
                final File outputDir1 = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        ".Invitation Card Maker Stickers/category1");
                // listFiles returns null for a path that is not a readable folder. Here it runs
                // after the folder exists or has just been created.
                final File[] imageFiles = outputDir.listFiles();
                if (outputDir1.exists()) {

                    for (int i = 0; i < imageNames.size(); i++) {
                        File iconPath = new File(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                ".Invitation Card Maker Stickers/category1/" + imageNames.get(i) + ".png");

                        // Each missing image gets its own task. Tasks started with execute run one
                        // at a time on the shared serial executor, so their saves do not overlap.
                        if (!iconPath.exists()) {
                            new ImageSaveTask().execute(imageNames.get(i), "" + i);
                        } else if (imageFiles.length >= imageNames.size()) {

                            showContent();
                        }
                    }

                } else {
                    for (int i = 0; i < imageNames.size(); i++) {
                        File iconPath = new File(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                ".Invitation Card Maker Stickers/category1/" + imageNames.get(i) + ".png");

                        if (!iconPath.exists()) {
                            new ImageSaveTask().execute(imageNames.get(i), "" + i);
                        } else if (imageFiles.length >= imageNames.size()) {

                            showContent();
                        }
                    }

                }

            }
        } catch (Exception e) {
        }
    }


    /**
     * Called from onActivityResult for request code 10001.
     */
    public void onAdClosed() {

    }

    /**
     * Copies one bundled drawable to the sticker folder as a PNG. It takes the image name and its
     * index as strings, and returns whether the PNG was written.
     */
    private class ImageSaveTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The name is looked up as a drawable resource of this package, so it must match a
            // drawable file name exactly.
            String imageName = params[0];
            Integer.parseInt(params[1]);

            try {
                // getIdentifier gives 0 when no such drawable exists. In that case decoding
                // produces no bitmap or throws, and both lead to false.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier(imageName, "drawable", getPackageName()));

                if (bitmap != null) {

                    return saveBitmap(bitmap, imageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            File imagesFolder;
            if (result) {
                imagesFolder = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        ".Invitation Card Maker Stickers/category1");
                File[] files = imagesFolder.listFiles();
                if (files.length >= imageNames.size()) {

                    initData("yesNo");
                }
            } else {
                imagesFolder = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        ".Invitation Card Maker Stickers/category1");
                File[] files = imagesFolder.listFiles();
                if (files.length >= imageNames.size()) {

                    initData("yesNo");
                }

            }
        }

        /**
         * Writes the bitmap into the folder returned by PosterUtils.categoryDir("category1"),
         * replacing any earlier file of the same name. It returns the result of Bitmap.compress,
         * or false if opening or writing the file throws.
         */
        private boolean saveBitmap(Bitmap bitmap, String imageName) {
            File dir = PosterUtils.categoryDir("category1");
            dir.mkdirs();

            File f = new File(dir, imageName + ".png");

            if (f.exists()) f.delete();

            try {
                FileOutputStream stream = new FileOutputStream(f);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                boolean status = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                return status;
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("testing", "Exception" + e.getMessage());
            }
            return false;
        }
    }

    /**
     * Shown from onBackPressed in place of the default back action. The R.id.yes button only
     * closes the dialog, while R.id.no closes it and finishes the activity. Because the dialog is
     * cancelable, back or a touch outside also just closes it. It relies on headerFont and
     * bodyFont, which onCreate loads.
     */
    public void showExitDialog() {


        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);


        dialog.setContentView(R.layout.exitalert_dialog);

        dialog.setCancelable(true);

        TextView headerTextView = (TextView) dialog.findViewById(R.id.header_text);
        headerTextView.setTypeface(headerFont);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.msg);
        messageTextView.setTypeface(bodyFont);
        Button noButton = (Button) dialog.findViewById(R.id.yes);
        noButton.setTypeface(bodyFont);
        Button yesButton = (Button) dialog.findViewById(R.id.no);
        yesButton.setTypeface(bodyFont);


        View.OnClickListener stayListener = new View.OnClickListener() {

            public void onClick(View v) {

                dialog.dismiss();

            }
        };
        dialog.findViewById(R.id.yes).setOnClickListener(stayListener);

        View.OnClickListener exitListener = new View.OnClickListener() {

            public void onClick(View v) {

                dialog.dismiss();
                MainActivity.this.finish();

            }
        };
        dialog.findViewById(R.id.no).setOnClickListener(exitListener);
        dialog.show();

    }

    /**
     * Writes the app icon to icon.png at the root of external storage and opens a share chooser.
     * The message text is the store listing link built from this package name, and the icon file
     * is attached as a file URI. The chooser is started with request code 1, so onActivityResult
     * deletes the icon file once the chooser returns.
     */
    public void shareApp() {

        Bitmap bm = BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.icon);
        iconFile = new File(Environment.getExternalStorageDirectory() + "/" + "icon.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The icon is compressed into memory first and then written to the file in one go; a
        // failure while writing is only logged, and the share still goes ahead.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        try {
            iconFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(iconFile);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String shareBody = "https://play.google.com/store/apps/details?id="
                + getApplicationContext().getPackageName();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Sharing a plain file URI depends on the empty StrictMode VM policy set in onCreate;
        // under a policy that detects file URI exposure, putting one in an intent that leaves the
        // app throws.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(iconFile));
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), 1);

    }

    /**
     * Asks for camera and both storage permissions in a dialog the user cannot cancel. The OK
     * button sends the request with code 100, whose answer arrives in onRequestPermissionsResult.
     * Once permanentlyDenied is set, a settings button also appears that opens this app's system
     * details page with code 101, and onActivityResult checks the permissions again when the user
     * comes back.
     */
    public void showPermissionDialog() {


        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);


        dialog.setContentView(R.layout.permissionsdialog);

        dialog.setTitle(getResources().getString(R.string.permission).toString());

        dialog.setCancelable(false);

        Button settingsbutton = (Button) dialog.findViewById(R.id.settings);


        View.OnClickListener requestListener = new View.OnClickListener() {

            public void onClick(View v) {

                MainActivity.this.requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.ok).setOnClickListener(requestListener);

        // The settings button is shown and wired only in this case; otherwise it keeps the
        // visibility set in the layout and has no listener.
        if (permanentlyDenied) {
            settingsbutton.setVisibility(View.VISIBLE);

            View.OnClickListener settingsListener = new View.OnClickListener() {

                public void onClick(View v) {

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 101);
                    dialog.dismiss();
                }
            };
            dialog.findViewById(R.id.settings).setOnClickListener(settingsListener);
        }

        dialog.show();

    }

    /**
     * Handles three request codes, each checked separately. For 101, on API 23 and up, it checks
     * all three permissions again and shows the dialog once more if any is still missing. For
     * 10001 it calls onAdClosed. For 1 it deletes the temporary icon written by shareApp. iconFile
     * is set by shareApp, which is the only place code 1 is used.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 101) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            boolean permissionsGranted = (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                    (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            if (!permissionsGranted) {

                showPermissionDialog();

            }
        }
        if (requestCode == 10001) {
            onAdClosed();
        }

        if (requestCode == 1) {
            if (iconFile.exists()) {
                Log.e("delete", "====" + iconFile);
                iconFile.delete();
            }
        }
    }

    /**
     * Replaces the default back action with the exit dialog, so the activity closes only through
     * that dialog's R.id.no button.
     */
    @Override
    public void onBackPressed() {


        showExitDialog();


    }


    /**
     * Every menu action first checks NetworkUtils.isNetworkConnected and shows the same toast when
     * it is offline. The poster, template and photos entries start their screen first and then ask
     * AdManager to show an interstitial. Rate and more open web pages with a VIEW intent, and
     * share runs shareApp.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.iv_rate:
                if (NetworkUtils.isNetworkConnected(MainActivity.this)) {


                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));

                } else {
                    Toast.makeText(MainActivity.this, "internet connection required!", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_share:
                if (NetworkUtils.isNetworkConnected(MainActivity.this)) {
                    shareApp();
                } else {
                    Toast.makeText(MainActivity.this, "internet connection required!", Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.lay_more:
                if (NetworkUtils.isNetworkConnected(MainActivity.this)) {


                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                    startActivity(in);

                } else {
                    Toast.makeText(MainActivity.this, "internet connection required!", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.lay_poster:
                if (NetworkUtils.isNetworkConnected(MainActivity.this)) {


                    startActivity(new Intent(this, SelectBGActivity.class));
                    adManager.showInterstitial();

                } else {
                    Toast.makeText(MainActivity.this, "internet connection required!", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.lay_template:
                if (NetworkUtils.isNetworkConnected(MainActivity.this)) {


                    startActivity(new Intent(this, PosterCatActivity.class));
                    adManager.showInterstitial();

                } else {
                    Toast.makeText(MainActivity.this, "internet connection required!", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.lay_photos:
                if (NetworkUtils.isNetworkConnected(MainActivity.this)) {


                    startActivity(new Intent(this, MyPosterActivity.class));
                    adManager.showInterstitial();

                } else {
                    Toast.makeText(MainActivity.this, "internet connection required!", Toast.LENGTH_LONG).show();
                }

                break;


            default:
                break;
        }
    }

    /**
     * Sets up the window, ads, fonts and click listeners before any data work, so the buttons are
     * wired even when the method returns early for permissions. It then decides how to reach the
     * menu: copy the images if the sticker folder is missing or short of files; otherwise show the
     * loading text and either show the menu at once or run DataLoadTask("yes").
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);


        // The initialisation listener is empty, so nothing here waits for ads to finish starting.
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adManager = new AdManager(MainActivity.this);
        // initialize StrictMode
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences myPrefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        editor = myPrefs.edit();

        myPrefs = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        editor.putString("rating123", "yes"); // rating123
        editor.commit();

        adManager.loadInterstitial();

        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
        // The banner is added only when a network is present at start-up; later connections do not
        // add it.
        if (NetworkUtils.isNetworkConnected(this))
            adManager.addBanner(adLayout);


        ImageView imgView = (ImageView) findViewById(R.id.img_drawable);

        imgView.setImageResource(R.drawable.anim);

        animation = (AnimationDrawable) imgView.getDrawable();

        animation.start();


        headerFont = PosterUtils.loadHeaderFont(this);
        bodyFont = PosterUtils.loadBodyFont(this);

        // The loading flags come from the default preferences, a different file from MY_PREFS_NAME
        // used just above.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        isDataStored = prefs.getBoolean("isDataStored", false);
        isSaleDataStored = prefs.getBoolean("isSaleAndSportDataStored", false);

        RelativeLayout poster_layout = (RelativeLayout) findViewById(R.id.lay_poster);
        poster_layout.setOnClickListener(this);

        RelativeLayout template_layout = (RelativeLayout) findViewById(R.id.lay_template);
        template_layout.setOnClickListener(this);

        RelativeLayout photos_layout = (RelativeLayout) findViewById(R.id.lay_photos);
        photos_layout.setOnClickListener(this);

        RelativeLayout more_layout = (RelativeLayout) findViewById(R.id.lay_more);
        more_layout.setOnClickListener(this);

        ImageView share_iv = (ImageView) findViewById(R.id.iv_share);
        share_iv.setOnClickListener(this);

        ImageView rate_iv = (ImageView) findViewById(R.id.iv_rate);
        rate_iv.setOnClickListener(this);

        Typeface typeface = PosterUtils.loadHeaderFont(MainActivity.this);


        TextView at_tv = (TextView) findViewById(R.id.app_name);
        at_tv.setTypeface(typeface);

        TextView at_tv1 = (TextView) findViewById(R.id.txt1);
        at_tv1.setTypeface(typeface);

        TextView at_tv2 = (TextView) findViewById(R.id.txt2);
        at_tv2.setTypeface(typeface);

        TextView at_tv3 = (TextView) findViewById(R.id.txt3);
        at_tv3.setTypeface(typeface);

        TextView at_tv4 = (TextView) findViewById(R.id.txt4);
        at_tv4.setTypeface(typeface);

        TextView at_tv5 = (TextView) findViewById(R.id.txt5);
        at_tv5.setTypeface(typeface);

        TextView at_tv6 = (TextView) findViewById(R.id.txt6);
        at_tv6.setTypeface(typeface);


        contentLayout = (LinearLayout) findViewById(R.id.layView);
        loadingText = (TextView) findViewById(R.id.txt_load);

        imageNames = new ArrayList<String>();
        imageNames.clear();

        // Produces exactly the seven names bh1 to bh7; their count is the folder file count
        // required everywhere else in this class.
        for (int i = 1; i <= 7; i++) {
            imageNames.add("bh" + i);
        }


        // On API 23 and up, all three permissions must be granted. If any is missing, the dialog
        // is shown and onCreate returns with the menu not shown; the flow then continues in
        // onRequestPermissionsResult.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            boolean permissionsGranted = (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                    (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (!permissionsGranted) {
                showPermissionDialog();


                return;
            }

        }

        final File outputDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".Invitation Card Maker Stickers/category1");

        // Listed before the existence check, but used only after it. For a missing folder,
        // listFiles returns null, so the !exists branch must stay first, or the length test would
        // throw.
        final File[] imageFiles = outputDir.listFiles();
        if (!outputDir.exists()) {
            downloadMissingImages();
            startTextAnimation();
        } else if (imageFiles.length >= imageNames.size()) {

            contentLayout.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            startTextAnimation();

            // When the second flag is already set, the sample data is in place, so the menu is
            // shown without starting DataLoadTask.
            if (isSaleDataStored) {
                showContent();
            } else {
                new DataLoadTask().execute("yes");
            }
        } else {
            downloadMissingImages();
            startTextAnimation();
        }


    }


    /**
     * Runs initData off the main thread, so the DesignStore writes do not block the UI, then shows
     * the menu on the main thread. The mode it receives is "yes" or "no", never "yesNo", so
     * initData leaves showContent to onPostExecute here.
     */
    private class DataLoadTask extends AsyncTask<String, String, Boolean> {
        String mode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            mode = params[0];

            initData(mode);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Runs whatever initData did, because doInBackground always returns true.
            showContent();

        }
    }

    /**
     * Handles the answer to request code 100. Since grantResults[0] covers only the first
     * permission asked for, both branches check all three permissions again; because && binds
     * tighter than ||, the test reads "before API 23, or all three granted". If all are granted,
     * it follows the same folder check as onCreate, but always runs DataLoadTask("no") instead of
     * the shortcut based on the second flag. If any is missing, permanentlyDenied is set and the
     * dialog is shown again with the settings button.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                boolean permissionsGranted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                        (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (permissionsGranted) {

                    final File outputDir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            ".Invitation Card Maker Stickers/category1");

                    // As in onCreate, the !exists test must come before the length test because
                    // listFiles returns null for a missing folder.
                    final File[] imageFiles = outputDir.listFiles();
                    if (!outputDir.exists()) {
                        downloadMissingImages();
                        startTextAnimation();
                    } else if (imageFiles.length >= imageNames.size()) {


                        startTextAnimation();
                        contentLayout.setVisibility(View.GONE);
                        loadingText.setVisibility(View.VISIBLE);
                        new DataLoadTask().execute("no");
                    } else {
                        downloadMissingImages();
                        startTextAnimation();
                    }

                } else {
                    permanentlyDenied = true;
                    showPermissionDialog();
                }

            } else {

                // Checked again here as well: the first entry may have been denied while all three
                // turn out to be granted, for example before API 23, where the short-circuit also
                // skips checkSelfPermission.
                boolean permissionsGranted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                        (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                        (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (permissionsGranted) {
                    final File outputDir = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            ".Invitation Card Maker Stickers/category1");

                    final File[] imageFiles = outputDir.listFiles();
                    // The existence test sits in the same condition ahead of the length test, so a
                    // null listing is never read; a missing or incomplete folder both lead to
                    // downloadMissingImages.
                    if (outputDir.exists() && imageFiles.length >= imageNames.size()) {
                        startTextAnimation();
                        contentLayout.setVisibility(View.GONE);
                        loadingText.setVisibility(View.VISIBLE);
                        new DataLoadTask().execute("no");
                    } else {
                        downloadMissingImages();
                        startTextAnimation();
                    }
                } else {
                    // Any denial in this branch turns on the settings button in the next dialog.
                    permanentlyDenied = true;
                    showPermissionDialog();
                }

            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();


    }

    @Override
    protected void onDestroy() {
        // Stops the loading-text cycle if the screen closes before the content shows.
        handler.removeCallbacks(textRunnable);
        super.onDestroy();
    }

}
