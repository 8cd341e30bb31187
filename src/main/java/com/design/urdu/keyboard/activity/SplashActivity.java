/*
 * Splash screen that starts loading an AdMob interstitial and, after a fixed delay, either shows
 * it or opens FirstActivity right away. When the ad is shown, FirstActivity is opened from the
 * ad's close callback instead, so the user reaches it either at once or after dismissing the ad.
 */
package com.design.urdu.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.example.sst.urdukeyboard.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

    public static final int REQUEST_PERMISSON_SORAGE = 1; // For STORAGE
    public static final int REQUEST_PERMISSON_CAPTURE = 2; // For CAPTURE
    TextView progtxt;

    /**
     * 5000 ms: the time the interstitial has to finish loading before showad checks it.
     */
    private static int SPLASH_TIME_OUT = 5000;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        // Load ads into Interstitial Ads

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showad();
            }
        }, SPLASH_TIME_OUT);
    }

    private void showad() {
        // isLoaded is checked once; an ad that finishes loading after this point is not shown.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent i = new Intent(SplashActivity.this, FirstActivity.class);
            startActivity(i);
            finish();
        }
        // The listener is attached after show(), which still works because onAdClosed fires only
        // later when the user dismisses the ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                Intent i = new Intent(SplashActivity.this, FirstActivity.class);
                startActivity(i);
                finish();

            }


        });
    }
}
