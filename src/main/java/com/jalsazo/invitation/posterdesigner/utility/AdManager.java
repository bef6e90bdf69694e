package com.jalsazo.invitation.posterdesigner.utility;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.i;

/**
 * Holds one interstitial and adds banner views. Every method uses the context passed to the
 * constructor.
 */
public class AdManager {


    public i interstitialAd;
    public String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public Context context;

    public AdManager(Context context) {
        this.context = context;
    }


    /**
     * Each call replaces interstitialAd with a new instance. Call this before requestAd or
     * showInterstitial.
     */
    public void loadInterstitial() {
        interstitialAd = new i(context);
        interstitialAd.a(interstitialAdUnitId);

        // Request a new ad whenever the listener reports back
        interstitialAd.a(new b_2() {
            @Override
            public void a() {
                requestAd();
            }

            @Override
            public void a(int i) {
                requestAd();
            }
        });

        requestAd();
    }

    public void addBanner(RelativeLayout layout) {
        f_2 adView = new f_2(context);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(e_2.k);

        d_2 adRequest = new d_2.a_2()
                .a();

        adView.a(adRequest);

        layout.addView(adView);
    }

    /**
     * Throws NullPointerException until loadInterstitial has assigned interstitialAd.
     */
    protected void requestAd() {
        d_2 adRequest = new d_2.a_2()
                .a();
        interstitialAd.a(adRequest);
    }

    /**
     * Same as addBanner, but with size e_2.m. Both banner kinds share bannerAdUnitId.
     */
    public void addLargeBanner(RelativeLayout layout) {
        f_2 adView = new f_2(context);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(e_2.m);

        d_2 adRequest = new d_2.a_2()
                .a();

        adView.a(adRequest);

        layout.addView(adView);
    }


    /**
     * c() runs only when b() returns true, and otherwise nothing happens. Requires
     * loadInterstitial first.
     */
    public void showInterstitial() {
        if (interstitialAd.b()) {
            interstitialAd.c();
        }
    }


}
