/*
 * Splash screen that starts Crashlytics, resets a set of saved flags, stores a timestamp and after
 * about four seconds opens MainActivity. The nine flag resets run on every launch, so each one
 * starts as false. The current time is saved under "date" only when NetworkUtils.getDate returns
 * the text "date". The wait runs on a background thread, and MainActivity is opened only if the
 * splash isn't already finishing.
 */
package com.jalsazo.invitation.posterdesigner.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.jalsazo.invitation.R;
import com.jalsazo.invitation.posterdesigner.utility.NetworkUtils;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SlashActivity extends AppCompatActivity {

    String lastDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the rest of setup, so crashes in the steps below are
        // reported.
        Fabric.with(SlashActivity.this, new Kit[]{new Crashlytics()});
        // The title bar must be removed before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slash);
        // An empty builder yields a VM policy with no checks, replacing the current one for the
        // whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        NetworkUtils.saveBoolean("flag_rate_later", false, SlashActivity.this);
        NetworkUtils.saveBoolean("show_ad_unlock", false, SlashActivity.this);
        NetworkUtils.saveBoolean("rate_unlock", false, SlashActivity.this);
        NetworkUtils.saveBoolean("show_ad_unlock_water", false, SlashActivity.this);
        NetworkUtils.saveBoolean("rate_unlock_water", false, SlashActivity.this);
        NetworkUtils.saveBoolean("show_ad_unlock_overlay", false, SlashActivity.this);
        NetworkUtils.saveBoolean("rate_unlock_overlay", false, SlashActivity.this);
        NetworkUtils.saveBoolean("show_ad_unlock_filter", false, SlashActivity.this);
        NetworkUtils.saveBoolean("rate_unlock_filter", false, SlashActivity.this);



        lastDate = NetworkUtils.getDate(SlashActivity.this);

        if(lastDate.equalsIgnoreCase("date")){
            NetworkUtils.saveString("date",currentDateTime(),SlashActivity.this);
        }

        // The wait runs on its own thread so the main thread stays free to draw the splash.
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // 40 sleeps of 100 ms make 4000 ms. An interrupt cuts the wait short, but
                    // finally still opens MainActivity, unless the user has left the splash.
                    int waited = 0;
                    while (waited < 4000) {
                        sleep(100);
                        waited += 100;
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    if (!SlashActivity.this.isFinishing()) SlashActivity.this
                            .startActivity(new Intent(getApplicationContext(),
                                    MainActivity.class));
                    // finish is called whether or not MainActivity was started, so the splash
                    // doesn't stay on the back stack.
                    SlashActivity.this.finish();
                }
            }
        };
        splashTread.start();
    }

    public String currentDateTime() {
        try {
            // Formats local time, 24-hour clock, in the default time zone; on an exception null is
            // returned and passed on to saveString.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
