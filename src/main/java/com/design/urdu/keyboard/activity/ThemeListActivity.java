/*
 * Host screen for keyboard themes: a ViewPager holding a DesignFragTheme fragment, offline and
 * online tab buttons, a header popup menu for sharing and rating, and two ad placements. onCreate
 * requests the Facebook native banner first, then wires views, makes sure a cache directory
 * exists, initialises the ImageLoader singleton and, three seconds later on the shared handler,
 * asks FbAdsManage to show its ad. The static act field and the public progress dialog methods let
 * other code reach the current screen. onDestroy cancels the pending ad runnable, destroys both
 * ads and clears act only if it still points here.
 */
package com.design.urdu.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.design.urdu.keyboard.DesignFragTheme;
import com.design.urdu.keyboard.KeyboardConstant;
import com.design.urdu.keyboard.classes.FbAdsManage;
import com.design.urdu.keyboard.classes.StatusApp;
import com.example.sst.urdukeyboard.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeListActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    String TAG = "Native banner";
    /**
     * Set from the "fromKbd" intent extra in onCreate, false if absent; being static, it keeps the
     * value of the most recently created instance.
     */
    public static boolean fromKbd;
    NativeBannerAd mNativeBannerAd;
    DisplayImageOptions optsThumb;
    ViewPager pager;
    ProgressDialog pb;
    ImageButton btnOffline, btnOnline;
    LayoutInflater inflater;
    MyPagerAdapter adapter;
    /**
     * Set in onCreate to the most recently created instance, cleared when that instance is
     * destroyed.
     */
    public static ThemeListActivity act;
    View popUpView;
    /**
     * Popup menu labels; onItemClick relies on this order, position 0 for sharing and 1 for
     * rating.
     */
    String[] arr = {"Share with friend", "Rate Us"};
    LinearLayout mAdTop;

    private RelativeLayout adView;
    FbAdsManage fbAdsManage;
    private InterstitialAd iad;
    private NativeAd nativeAd;

    NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * Created on the main thread, so posted runnables run there; onDestroy empties it so the
     * delayed ad call cannot run after the screen is gone.
     */
    private final Handler handler = new Handler();

    /**
     * fbAdsManage is always created in onCreate, so it is non-null here. The delayed ad and the
     * banner go with the screen.
     */
    @Override
    protected void onDestroy() {
        System.gc();
        // A null token removes every pending callback and message, including the 3000 ms ad
        // runnable posted in onCreate.
        handler.removeCallbacksAndMessages(null);
        nativeBannerAd.destroy();
        // Clears act only if no newer instance has replaced it, so destroying an old screen does
        // not null out the live one.
        if (act == this) {
            act = null;
        }
        fbAdsManage.destroy_fbthemead();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.list_keypad_theme_activity_green);
        // setContentView has already run, so the ad container looked up in showAd exists when the
        // load result arrives.
        showAd();

        TextView heading = (TextView) findViewById(R.id.textHeader);
        Typeface typefaceForTexts = Typeface.createFromAsset(getAssets(),
                "heavy.otf");
        heading.setTypeface(typefaceForTexts);

        View btnback = findViewById(R.id.btnBack);
        btnback.setOnClickListener(new BackClickListener());
        // Published for outside access; onDestroy undoes this.
        act = this;
        final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnpreview);
        btnPopup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openPopupMenu(ThemeListActivity.this, btnPopup);
            }

        });

        // mkdirs also creates any missing parent directories of KeyboardConstant.SDPATH.
        File cacheDir = new File(KeyboardConstant.SDPATH);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // ImageLoader is a process-wide singleton, initialised here each time this screen is
        // created.
        initImageLoader();
        btnOffline = (ImageButton) findViewById(R.id.btnOffline);
        btnOnline = (ImageButton) findViewById(R.id.btnOnline);
        btnOffline.setOnClickListener(this);
        btnOnline.setOnClickListener(this);

        fromKbd = this.getIntent().getBooleanExtra("fromKbd", false);

        pager = (ViewPager) findViewById(R.id.offlineonlinePager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Routes page changes to onPageSelected so the tab buttons follow swipes as well as
        // clicks.
        pager.setOnPageChangeListener(this);


        fbAdsManage = new FbAdsManage();
        // Deferred by 3000 ms on the member handler, which is what lets onDestroy cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fbAdsManage.showFbAdstheme();
            }
        }, 3000);


    }

    private void showAd() {
        mAdTop = (LinearLayout) findViewById(R.id.adtop);
        // The placement ID comes from string resources; the ad object is kept in the field so
        // onDestroy can release it.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_nativebanner));

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignores callbacks for any ad object other than the current one.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                if (mAdTop.getVisibility() == View.GONE) {
                    mAdTop.setVisibility(View.VISIBLE);
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * The parameter shadows the field of the same name; both refer to the same ad when called from
     * onAdLoaded.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with the container as parent but attachToRoot false gives the view correct
        // layout params; addView then attaches it.
        adView = (RelativeLayout) inflater.inflate(R.layout.native_banner_ads_fb, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Clearing first keeps a single AdOptionsView in the choices container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = (AdIconView) adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Position 0 is the offline tab and 1 the online tab; each case sets both buttons so
        // exactly one shows as pressed.
        switch (arg0) {
            case 0:
                btnOffline.setBackgroundResource(R.drawable.localbtn_press);
                btnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);
                break;

            case 1:
                btnOffline.setBackgroundResource(R.drawable.localbtn_unpress);
                btnOnline.setBackgroundResource(R.drawable.onlinebtn_press);
                // Selecting the online tab while there is no connection only shows a toast; the
                // page still changes.
                if (!StatusApp.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Please Connect To internet!", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    private void initImageLoader() {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory;
        // EXACTLY scales images to the target view size.
        optsThumb = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache()).build();
        ImageLoader.getInstance().init(config);

    }

    @Override
    public void onClick(View v) {
        // Sets both backgrounds and then moves the pager; if the page actually changes,
        // onPageSelected fires and applies the same backgrounds again.
        switch (v.getId()) {

            case R.id.btnOffline:
                btnOffline.setBackgroundResource(R.drawable.localbtn_press);
                btnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);
                pager.setCurrentItem(0);
                break;
            case R.id.btnOnline:
                btnOffline.setBackgroundResource(R.drawable.localbtn_unpress);
                btnOnline.setBackgroundResource(R.drawable.onlinebtn_press);
                pager.setCurrentItem(1);
                break;

        }

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // A single page; every position gets a DesignFragTheme.
            return 1;
        }

        @Override
        public Fragment getItem(int arg0) {
            // FragmentPagerAdapter calls getItem only when it has no fragment stored for a
            // position, so a new fragment is not built on every page change.
            return new DesignFragTheme();
        }
    }

    /**
     * Builds a fullscreen translucent dialog whose content is a rotating image; any exception is
     * caught, which can leave pb unset or not shown.
     */
    public void showProgressBar() {
        try {
            pb = new ProgressDialog(this,
                    android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            // requestFeature has to come before the dialog's content is installed, so it is done
            // before show().
            pb.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            pb.setCanceledOnTouchOutside(false);

            inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popUpView = inflater.inflate(R.layout.content_loading, null);
            ImageView imageView = (ImageView) popUpView
                    .findViewById(R.id.imageDialog);
            Animation rotate = AnimationUtils.loadAnimation(this,
                    R.anim.progress_rotate);
            imageView.startAnimation(rotate);
            pb.show();
            // Content is set after show(), replacing the dialog's default view with the loading
            // layout.
            pb.setContentView(popUpView);

        } catch (Exception e) {
        }

    }

    public void hideProgressBar() {
        try {
            // If showProgressBar never assigned pb this throws NullPointerException, which the
            // catch absorbs.
            pb.dismiss();
        } catch (Exception e) {
        }

    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ThemeListActivity.this.onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: CLEAR_TOP finishes activities above an existing
        // FirstActivity in the task and brings it forward; this method does not call finish()
        // itself.
        Intent i = new Intent(getApplicationContext(), FirstActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @SuppressLint("NewApi")
    public void openPopupMenu(final Context context,
                              final ImageButton anchorButton) {

        // Inflated with the application context and no parent, so the root's size comes from the
        // PopupWindow's WRAP_CONTENT params.
        LayoutInflater mInflater = (LayoutInflater) ThemeListActivity.this
                .getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.content__popup, null);

        ListView listView = (ListView) layout.findViewById(R.id.listView1);
        listView.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
                R.layout.content_listitems, R.id.textdata, arr));

        // Focusable popup, so it takes key focus and can be closed by the back key or outside
        // touches.
        final PopupWindow mDropdown = new PopupWindow(layout,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        // A non-null background is what lets the popup close on outside touches on older platform
        // versions.
        mDropdown.setBackgroundDrawable(new BitmapDrawable());
        mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
        // Drops below the anchor button, offset by the popup_x and popup_y dimensions converted to
        // whole pixels.
        mDropdown.showAsDropDown(anchorButton, (int) getResources()
                        .getDimension(R.dimen.popup_x), (int) getResources()
                        .getDimension(R.dimen.popup_y));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                switch (position) {
                    case 0: {

                        // Share with friend //
                        try {
                            final Intent i = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, ThemeListActivity.this
                                    .getResources().getString(
                                            R.string.app_name));
                            // The store link is built from the running package name, so it follows
                            // any package rename.
                            i.putExtra(Intent.EXTRA_TEXT,
                                    "\nLet me recommend you this application\n\n"
                                            + "https://play.google.com/store/apps/details?id="
                                            + context.getPackageName() + " \n\n");

                            // The chooser lets the user pick the app to share with; any failure to
                            // start it is caught and the menu still closes.
                            startActivity(Intent.createChooser(i, "Choose one"));
                        } catch (Exception e) {

                        }

                        mDropdown.dismiss();
                    }
                    break;

                    case 1: {

                        // Rating Activity //
                        try {
                            // The market: scheme opens the store app; when no app handles it,
                            // ActivityNotFoundException switches to the web store page.
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + context.getPackageName())));

                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + context.getPackageName())));
                        }
                        // Closes the menu after either attempt; if the web fallback also fails,
                        // its exception is not caught and this line is not reached.
                        mDropdown.dismiss();

                        break;
                    }
                }
            }
        });

    }
}
