/*
 * Shows a saved image passed in the "uri" extra and shares it with ACTION_SEND, either to one app
 * chosen by package name or through the system chooser. Every button goes through the single
 * onClick, which builds the share intent first and then switches on the view id. Back and home
 * leave only when NetworkUtils.isRated says the user has rated; otherwise they open the rating
 * dialog, and finishOnBack records which of the two was pressed so that the dialog's no button
 * leaves the same way. A missing or empty uri shows a toast and finishes.
 */
package com.jalsazo.invitation.posterdesigner.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.posterdesigner.utility.AdManager;
import com.jalsazo.invitation.posterdesigner.utility.NetworkUtils;

import java.io.File;

public class SaveAndShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView homeButton;
    private ImageView facebookButton;
    private ImageView whatsappButton;
    private ImageView instagramButton;
    private ImageView moreButton;
    ImageView shareImage;
    /**
     * true for back, false for home; set just before the rating check and read by exitToHome.
     */
    boolean finishOnBack = true;
    /**
     * Stays null when the intent carries no non-empty uri, and onCreate then skips loading the
     * image.
     */
    private Uri photoUri = null;

    String uriString;
    private AdManager adManager;

    @Override
    public void onClick(View view) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Also built for back and home, which don't use it.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The text extra carries this app's store page address, built from its package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoUri + "")));

        switch (view.getId()) {
            case R.id.iv_back:
                finishOnBack = true;
                if (NetworkUtils.isRated(SaveAndShareActivity.this)) {
                    finish();
                    // The interstitial is asked for after finish, in the rated path only.
                    adManager.showInterstitial();
                }
                else
                    showRateDialog();
                break;
            case R.id.iv_facebook:
                try {
                    // Limits the intent to one app; if that app is missing, startActivity throws
                    // ActivityNotFoundException, which is caught and shown as a toast.
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_home:
                finishOnBack = false;
                if (NetworkUtils.isRated(SaveAndShareActivity.this)) {
                    Intent intent = new Intent(SaveAndShareActivity.this, MainActivity.class);
                    // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to
                    // MainActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    intent.putExtra("ToHome", true);
                    startActivity(intent);
                    finish();
                }
                else
                    showRateDialog();
                break;
            case R.id.iv_instagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_more:
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
            case R.id.iv_whatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed!", Toast.LENGTH_LONG).show();
                }
                break;


            default:
                break;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save_and_share);
        adManager=new AdManager(SaveAndShareActivity.this);
        adManager.loadInterstitial();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        homeButton = (ImageView) findViewById(R.id.iv_home);
        homeButton.setOnClickListener(this);

        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);

        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);

        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);

        moreButton = (ImageView) findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        shareImage = (ImageView) findViewById(R.id.share_img);

        try {

            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                String way = bundle.getString("way");
                uriString = bundle.getString("uri");
                Log.e("oldpath", "=-==" + uriString);
                if (!uriString.equals("")) {

                    photoUri = Uri.parse(uriString);
                    Log.e("phototUri", "+" + photoUri);

                } else {
                    Toast.makeText(SaveAndShareActivity.this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
                    // finish does not return from onCreate; the code below still runs, with
                    // photoUri left null.
                    finish();

                }



            } else {

                Toast.makeText(SaveAndShareActivity.this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        // nothing to show when no image was passed in
        if (photoUri != null) {
            // Glide is given only the Uri's path, which it loads as a file path.
            Glide.with(SaveAndShareActivity.this)
                    .load(photoUri.getPath())
                    .into(shareImage);
        }



    }

    /**
     * Mirrors the rated branches of back and home without the rating check; the interstitial is
     * requested by the dialog's no handler instead.
     */
    void exitToHome(){
        if(finishOnBack){
            finish();
        }else {
        Intent intent = new Intent(SaveAndShareActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("ToHome", true);
        startActivity(intent);
            finish();
        }
    }

    /**
     * Builds a new dialog on each call: button2 rates, button1 declines. Rating opens the store
     * page and saves rate_us true but stays on this screen, so the next back or home press runs
     * the isRated check again.
     */
    void showRateDialog() {
        final Dialog dialog = new Dialog(SaveAndShareActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.new_rating_dialog);
        TextView ok = (TextView) dialog.findViewById(R.id.button2);
        View no = dialog.findViewById(R.id.button1);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                exitToHome();
                adManager.showInterstitial();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                NetworkUtils.saveBoolean("rate_us",true,SaveAndShareActivity.this);
            }
        });

        dialog.show();
    }
}
