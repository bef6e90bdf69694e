/*
 * Wraps the Google Mobile Ads calls the app makes. Banners are built, requested and added to a
 * caller's RelativeLayout in one call. A single interstitial is created by loadInterstitial and
 * kept loaded. The interstitialAd field is shared state, so loadInterstitial must run before
 * showInterstitial or requestAd, since both dereference it. After each close or failed load, the
 * interstitial's listener requests a fresh ad, so a later showInterstitial finds one ready once a
 * load succeeds.
 */
package com.jalsazo.invitation.posterdesigner.utility;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {


    /**
     * Null until loadInterstitial runs; each call to loadInterstitial replaces it with a new
     * instance and a new listener.
     */
    public InterstitialAd interstitialAd;
    /**
     * Read each time a banner is built, so a change affects only banners created afterwards.
     */
    public String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public Context context;

    public AdManager(Context context) {
        this.context = context;
    }


    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdUnitId);

        // Request a new ad whenever the listener reports back
        interstitialAd.setAdListener(new AdListener() {
            // Requesting again after a close means the next showInterstitial call can find a
            // loaded ad without the caller reloading.
            @Override
            public void onAdClosed() {
                requestAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                requestAd();
            }
        });

        // First request; every later one comes from the listener above.
        requestAd();
    }

    /**
     * Builds a standard-size banner, starts its load and adds it to layout with default layout
     * params, before the ad has arrived.
     */
    public void addBanner(RelativeLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        layout.addView(adView);
    }

    /**
     * Shared by loadInterstitial and the listener callbacks; throws NullPointerException if called
     * while interstitialAd is still null.
     */
    protected void requestAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Same as addBanner, but with size AdSize.LARGE_BANNER. Both banner kinds share bannerAdUnitId.
     */
    public void addLargeBanner(RelativeLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(AdSize.LARGE_BANNER);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        layout.addView(adView);
    }


    /**
     * show() runs only when isLoaded() returns true, and otherwise nothing happens. Requires
     * loadInterstitial first.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


}
