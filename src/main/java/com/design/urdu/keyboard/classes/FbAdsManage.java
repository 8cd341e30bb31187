package com.design.urdu.keyboard.classes;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

/**
 * The "change setting" and "theme" interstitials. They are static: FirstActivity loads them, and
 * the settings and theme screens show and release them through their own instances.
 */
public class FbAdsManage
{
    private static final String CHANGE_SETTING_PLACEMENT = "000000000000000_000000000000000";
    private static final String THEME_PLACEMENT = "000000000000000_000000000000000";

    private static InterstitialAd changesettingAd;
    private static InterstitialAd themeAd;

    public void loadFbchangesettingInstertial(Activity activity)
    {
        changesettingAd = new InterstitialAd(activity, CHANGE_SETTING_PLACEMENT);
        changesettingAd.loadAd();
    }

    public void loadFbthemeInstertial(Activity activity)
    {
        themeAd = new InterstitialAd(activity, THEME_PLACEMENT);
        themeAd.loadAd();
    }

    /** Shows the ad only when it has loaded. */
    public void showFbAdschangesetting()
    {
        if (changesettingAd != null && changesettingAd.isAdLoaded())
        {
            changesettingAd.show();
        }
    }

    public void showFbAdstheme()
    {
        if (themeAd != null && themeAd.isAdLoaded())
        {
            themeAd.show();
        }
    }

    public void destroy_fbchangesettingad()
    {
        if (changesettingAd != null)
        {
            changesettingAd.destroy();
            changesettingAd = null;
        }
    }

    public void destroy_fbthemead()
    {
        if (themeAd != null)
        {
            themeAd.destroy();
            themeAd = null;
        }
    }
}
