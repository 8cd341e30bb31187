/*
 * Runs the home screen of a custom input-method app and prepares the static state the keyboard
 * reads. At creation it starts the ad SDKs and reads the screen size into KeyboardConstant and
 * preferences. It loads the suggestion dictionary in the background and sends the user to an
 * activation screen unless this keyboard is both enabled and the default; it ends itself if that
 * screen returns anything but RESULT_OK. Menu tiles are RippleViews: touches change their
 * highlight, and a finished ripple runs the tile's action. The Image tile leads through a
 * permission check, a camera-or-gallery dialog, downsampling, EXIF rotation and re-encoding into
 * mFileTemp, then a crop screen and a confirmation toast.
 */
package com.design.urdu.keyboard.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.design.urdu.keyboard.DesignKeypad;
import com.design.urdu.keyboard.KeyboardConstant;
import com.design.urdu.keyboard.classes.FbAdsManage;
import com.example.sst.urdukeyboard.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.gc.materialdesign.views.RippleView;
import com.gc.materialdesign.views.RippleView.OnRippleCompleteListener;
import com.karan.churi.PermissionManager.PermissionManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity is its own listener in three roles. The plain click role is registered only on the
 * preview button, the touch role drives tile highlighting, and the ripple role dispatches each
 * tile's action by view id.
 */
public class FirstActivity extends Activity implements OnClickListener, OnTouchListener, OnRippleCompleteListener {

	RippleView themeclick, imageclick, previewclick, rateUsClick, settingclick, moreclick, privacyclick, tellfrndClick;
	ImageView themeimg, imageimg, previewimg, rateimg, settingimg, tellfrndimg;
	TextView themetxt, imagetxt, previewtxt, ratetxt, settingtxt, tellfrndtxt;
	View showcaseView;
	/**
	 * Request code for the activation screen, checked in onActivityResult outside the RESULT_OK
	 * switch so that a cancelled activation closes this screen; its value must stay distinct from
	 * 3, 4, 6 and 7 used by the other requests.
	 */
	private int REQ_ENABLE_KEYBOARD = 123;
	/**
	 * Both are computed once in onCreate, and the result decides whether the activation screen is
	 * launched; they are not refreshed afterwards.
	 */
	boolean isKeyboardEnabled, isKeyboardSet;
	SharedPreferences prefs;
	/**
	 * One editor shared by onCreate and emojiSupported; puts made through it take effect only at
	 * the next commit or apply on it.
	 */
	SharedPreferences.Editor edit;
	/**
	 * Only assigned when the Image tile is tapped without write permission, and
	 * onRequestPermissionsResult dereferences it, so permission results must come from that
	 * request.
	 */
	PermissionManager permission;
	ImageButton previewbtn;
	Context context;
	ScrollView scroll;

	/**
	 * One fixed file name is reused for every capture and pick, so each new photo overwrites the
	 * previous one.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	/**
	 * Static and set in onCreate: on external storage when it is mounted, otherwise in the app's
	 * files directory. The camera writes into it, and both image branches of onActivityResult
	 * re-encode into it.
	 */
	public static File mFileTemp;
	/**
	 * Request codes for the camera capture and the gallery pick; onActivityResult switches on
	 * these values.
	 */
	public static final int RESULT_FROM_PIP_CAMERA = 3;
	public static final int RESULT_FROM_PIP_GALLERY = 4;
	/**
	 * Static handle to the most recently created instance; selectPhoto builds its dialog on it, so
	 * it must be set before any tile can be tapped.
	 */
	public static Activity act;
	/**
	 * Popup rows in position order: position 0 shares the app and position 1 opens its store page,
	 * matching the switch in openPopupMenu.
	 */
	String[] arr = { "Share with friend", "Rate Us" };
	NativeBannerAd mNativeBannerAd;
	LinearLayout mAdTop;
	
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	/**
	 * Order matters here: the ad SDK is set up before super.onCreate, the temp file and
	 * preferences exist before any listener can fire, and the static screen size is stored before
	 * any image is decoded against it.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.disableSplash();
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_testing_home);
		Log.i("iamain", "ffgg");
		scroll=(ScrollView) findViewById(R.id.scroll);
		context=this;
		// Static flag that later picks the parallel AsyncTask executor and apply over commit.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			KeyboardConstant.isUpHoneycomb = true;
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		else
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		edit = prefs.edit();

		act = this;
		loadNativeAd();
		FbAdsManage fbAdsManage = new FbAdsManage();
		fbAdsManage.loadFbchangesettingInstertial(this);
		fbAdsManage.loadFbthemeInstertial(this);

		KeyboardConstant.setStaticVariable(getApplicationContext());
		initImageLoader(getApplicationContext());

		// Screen size in pixels is kept both statically and under UtilHs/UtilWs in preferences;
		// commit writes it synchronously before the method goes on. Image decoding later targets
		// width by height minus 100.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		KeyboardConstant.h = displaymetrics.heightPixels;
		KeyboardConstant.w = displaymetrics.widthPixels;
		edit.putInt("UtilHs", KeyboardConstant.h);
		edit.putInt("UtilWs", KeyboardConstant.w);
		edit.commit();
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnback);
		// Finishes directly, so this path skips the BackAdsActivity route that the system back key
		// takes in onBackPressed.
		btnBack.setOnClickListener(new BackButtonListener());

		themeclick = (RippleView) findViewById(R.id.ThemeLay);
		imageclick = (RippleView) findViewById(R.id.ImageLay);
		previewclick = (RippleView) findViewById(R.id.PreviewLay);
		privacyclick = (RippleView) findViewById(R.id.PrivacyPolicy);
		moreclick = (RippleView) findViewById(R.id.MoreApps);
		settingclick = (RippleView) findViewById(R.id.SettingLay);
		tellfrndClick = (RippleView) findViewById(R.id.TellUrFrndLay);
		rateUsClick = (RippleView) findViewById(R.id.RateusLay);

		// Each tile gets both listeners: the ripple listener runs the action once the animation
		// ends, and the touch listener only changes colours and icons.
		themeclick.setOnRippleCompleteListener(this);
		imageclick.setOnRippleCompleteListener(this);
		previewclick.setOnRippleCompleteListener(this);
		moreclick.setOnRippleCompleteListener(this);
		privacyclick.setOnRippleCompleteListener(this);
		settingclick.setOnRippleCompleteListener(this);
		tellfrndClick.setOnRippleCompleteListener(this);
		rateUsClick.setOnRippleCompleteListener(this);

		themeclick.setOnTouchListener(this);
		imageclick.setOnTouchListener(this);
		previewclick.setOnTouchListener(this);
		moreclick.setOnTouchListener(this);
		privacyclick.setOnTouchListener(this);
		settingclick.setOnTouchListener(this);
		tellfrndClick.setOnTouchListener(this);
		rateUsClick.setOnTouchListener(this);

		themeimg = (ImageView) findViewById(R.id.imageView1);
		imageimg = (ImageView) findViewById(R.id.imageView2);
		previewimg = (ImageView) findViewById(R.id.imageView3);
		settingimg = (ImageView) findViewById(R.id.imageView4);
		tellfrndimg = (ImageView) findViewById(R.id.imageView5);
		rateimg = (ImageView) findViewById(R.id.imageView6);

		themetxt = (TextView) findViewById(R.id.textView2);
		imagetxt = (TextView) findViewById(R.id.textView3);
		previewtxt = (TextView) findViewById(R.id.textView4);
		settingtxt = (TextView) findViewById(R.id.textView5);
		tellfrndtxt = (TextView) findViewById(R.id.textView6);
		ratetxt = (TextView) findViewById(R.id.textView7);

		// Routed to onClick, which always opens the share/rate popup.
		previewbtn = (ImageButton) findViewById(R.id.btnpreview);
		previewbtn.setOnClickListener(this);

		// The static flag keeps the dictionary to one load per process, but it is set only when a
		// load finishes, so a second creation before then starts another load; the deduplication
		// in onPostExecute removes the repeated words.
		if (!KeyboardConstant.dictionaryisLoad) {
			DictionaryLoad dictionary = new DictionaryLoad();
			// From Honeycomb on, plain execute runs tasks one at a time, so the thread-pool
			// executor lets this long read run without queuing behind other AsyncTasks.
			if (KeyboardConstant.isUpHoneycomb)
				dictionary.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
			else
				dictionary.execute("load");

		}

		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();

		// Either condition failing is enough: enabled-but-not-default also opens the activation
		// screen.
		if (!isKeyboardEnabled || !isKeyboardSet) {

			Intent intent = new Intent(getApplicationContext(), KeyboardActivateActivity.class);
			startActivityForResult(intent, REQ_ENABLE_KEYBOARD);

		}
		// Written only when absent, so a background already in place is never replaced here. The
		// first theme's background is used, and nothing is written on failure, so the next launch
		// tries again.
		File bgFile = new File(getFilesDir() + "/keyboard_image.png");
		if (!bgFile.exists()) {
			KeypadShowingTheme.setDefaultPhoto(this, 0);
		}

		// Also flushes the shared editor, so anything still pending in it is written here.
		emojiSupported();
	}

	/**
	 * Kept in a field so onAdLoaded can tell the current request from any other ad's callback.
	 */
	private NativeAd nativeAd;
	/**
	 * Requests one native ad and shows it only on success; errors, clicks and impressions are
	 * ignored, so a failed load leaves the container as it was.
	 */
	private void loadNativeAd() {
		mAdTop = (LinearLayout) findViewById(R.id.adtop);
		nativeAd = new NativeAd(this, getString(R.string.facebook_native));
		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {
				// Native ad finished downloading all assets
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Native ad failed to load
			}

			// Callbacks for any ad other than the current field are dropped. The top container is
			// made visible only when it is GONE, then the ad views are built.
			@Override
			public void onAdLoaded(Ad ad) {
				// Native ad is loaded and ready to be displayed
				if (nativeAd == null || nativeAd != ad) {
					return;
				}
				// Inflate Native Ad into Container
				if (mAdTop.getVisibility() == View.GONE) {
					mAdTop.setVisibility(View.VISIBLE);
				}
				inflateAd(nativeAd);
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Native ad clicked
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
			}
		});

		// Request an ad
		nativeAd.loadAd();
	}
	private LinearLayout adView;
	private NativeAdLayout nativeAdLayout;

	/**
	 * unregisterView clears any earlier binding before the fresh layout is registered. The
	 * ad-choices container is emptied first so it holds exactly one options view. Only the title
	 * and the call-to-action button are registered as clickable, with the media and icon views
	 * passed separately.
	 */
	private void inflateAd(NativeAd nativeAd) {
		nativeAd.unregisterView();

		nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);

		LayoutInflater inflater = LayoutInflater.from(this);
		adView = (LinearLayout) inflater.inflate(R.layout.native_ads_fb, nativeAdLayout, false);
		nativeAdLayout.addView(adView);

		// Looked up through the activity, which now includes the adView just added to the layout.
		LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
		AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);

		AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
		TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
		TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
		Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
		// an ad has no call to action.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
	}
	/**
	 * Passes the result to PermissionManager and logs the first status entry's granted and denied
	 * lists. A grant does not open the photo dialog here; the Image tile has to be tapped again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		permission.checkResult(requestCode, permissions, grantResults);
		// get the status for all the required permissions
		ArrayList<String> granted = permission.getStatus().get(0).granted;
		Log.i("iaminf", " granted = " + granted);
		ArrayList<String> denied = permission.getStatus().get(0).denied;
		Log.i("iaminf", " granted = " + granted + "denied = " + denied);
	}

	/**
	 * Stores emoji support (KitKat and above) both statically and under "emojisupport". On
	 * Honeycomb and above apply writes in the background; otherwise commit writes synchronously.
	 */
	@SuppressLint("NewApi")
	private void emojiSupported() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				KeyboardConstant.emojisupport = true;
			} else {
				KeyboardConstant.emojisupport = false;
			}
		} catch (Exception e) {
			KeyboardConstant.emojisupport = false;
		}
		edit.putBoolean("emojisupport", KeyboardConstant.emojisupport);

		if (KeyboardConstant.isUpHoneycomb)
			edit.apply();
		else
			edit.commit();
	}

	/**
	 * Matches the package name as a substring of the enabled list's text form, so any enabled
	 * entry whose description contains this package counts as enabled.
	 */
	private boolean KeyboardIsEnabled() {
		String enabledList = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getEnabledInputMethodList()
				.toString();
		if (enabledList.contains(getApplicationContext().getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * Back opens BackAdsActivity and ends this screen.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, BackAdsActivity.class));
		finish();
	}

	/**
	 * Asks before closing: the Material alert theme is used from Lollipop on, "yes" finishes the
	 * activity and "no" only dismisses.
	 */
	public void exit_dialog() {
		AlertDialog.Builder build;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			build = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
		} else {
			build = new AlertDialog.Builder(this);
		}

		build.setTitle("Exit From App ?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				FirstActivity.this.finish();
			}
		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Only previewbtn is registered with this listener, so the view argument is not checked.
	 */
	@Override
	public void onClick(View v) {
		openPopupMenu(getApplicationContext(), previewbtn);
	}

	/**
	 * The default-IME setting holds a flattened component name; it is parsed back and compared
	 * with the DesignKeypad component, and equality needs both package and class to match.
	 */
	private boolean KeyboardIsSet() {
		ComponentName cn = new ComponentName(getApplicationContext(), DesignKeypad.class);
		String defaultInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName current = ComponentName.unflattenFromString(defaultInputMethod);
		if (cn.equals(current)) {
			return true;
		}
		return false;
	}

	/**
	 * Finishes without the ad screen that onBackPressed opens.
	 */
	class BackButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			FirstActivity.this.finish();
		}
	}

	/**
	 * Runs on the AsyncTask's worker thread and appends each asset line as one suggestion word, in
	 * file order. An IOException is swallowed, leaving whatever lines were read so far in the
	 * list.
	 */
	public void AddDictionaryWord() {
		try {
			BufferedReader br = new BufferedReader(
					new InputStreamReader(FirstActivity.this.getAssets().open("urdudictionary.txt")));

			while (true) {
				String item = br.readLine();
				if (item == null)
					break;
				KeyboardConstant.SuggestionWords.add(item);
			}
			br.close();

		} catch (IOException e) {
		}
	}

	/**
	 * The "load" parameter and the returned string carry no data; the work is the side effect on
	 * KeyboardConstant.SuggestionWords.
	 */
	private class DictionaryLoad extends AsyncTask<String, String, String> {

		private String resp = "load";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			AddDictionaryWord();
			return resp;
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}

		@Override
		protected void onPostExecute(String result) {

			// Runs on the main thread. Rebuilding through a HashSet keeps one copy of each word
			// but loses file order: [a, b, a] becomes two entries in hash order.
			KeyboardConstant.dictionaryisLoad = true;
			// Drop duplicate suggestion words
			Set<String> hs = new HashSet<String>();
			hs.addAll(KeyboardConstant.SuggestionWords);
			KeyboardConstant.SuggestionWords.clear();
			KeyboardConstant.SuggestionWords.addAll(hs);
		}

	}

	
	/**
	 * Always anchored to previewbtn rather than the v argument, shifted by the popup_x and popup_y
	 * dimensions as x and y offsets. The context argument is used only for the package name. The
	 * popup is focusable and has a background drawable set, which is what lets outside touches and
	 * back dismiss it.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton v) {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popUpView = inflater.inflate(R.layout.content__popup, null);
		ListView lstview = (ListView) popUpView.findViewById(R.id.listView1);
		ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.content_listitems, R.id.textdata,
				arr);
		lstview.setAdapter(adapter);
		final PopupWindow mDropdown = new PopupWindow(popUpView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		int padding=(int) getResources().getDimension(R.dimen.popup_x);
		int padingright=(int) getResources().getDimension(R.dimen.popup_y);
		mDropdown.showAsDropDown(previewbtn, padding,padingright);
		lstview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				switch (pos) {
				case 0:
					try {
						// Builds the same share text as the Tell-a-friend tile; any failure to
						// start the chooser is swallowed, and the popup is dismissed either way.
						String theMsg = "\nLet me recommend you this application\n\n";
						theMsg = theMsg + "https://play.google.com/store/apps/details?id=" + context.getPackageName()
								+ " \n\n";
						Intent msg = new Intent(Intent.ACTION_SEND);
						msg.setType("text/plain");
						String subject = getResources().getString(R.string.app_name);
						msg.putExtra(Intent.EXTRA_SUBJECT, subject);
						msg.putExtra(Intent.EXTRA_TEXT, theMsg);
						startActivity(Intent.createChooser(msg, "Choose one"));
					} catch (Exception e) {

					}
					mDropdown.dismiss();
					break;
				case 1:
					try {
						// Tries the store app's scheme first and falls back to the web page when
						// no app handles it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
					} catch (android.content.ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				}
			}
		});
	}

	/**
	 * Sets the global ImageLoader singleton: lowered thread priority, one cached size per image in
	 * memory, MD5-hashed disc cache names, and LIFO order so the latest request loads first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Checks the permission held by this process or its caller rather than asking for it.
	 */
	private boolean checkWriteExternalPermission()
	{
		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		int res = this.checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	private void selectPhoto() {

		// Built on the static act, so it needs onCreate to have run.
		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.image_dialog);

		Button btnYes, btnNo;
		btnYes = (Button) dialog.findViewById(R.id.btn_yes);
		btnNo = (Button) dialog.findViewById(R.id.btn_no);
		btnYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "Yes" takes a photo: the camera writes straight into mFileTemp through a
				// FileProvider URI whose authority is the package name plus ".provider", which
				// must match the provider declared for the app.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri imgUri =FileProvider.getUriForFile(FirstActivity.this, getPackageName() + ".provider", mFileTemp);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
				startActivityForResult(intent, RESULT_FROM_PIP_CAMERA);
				dialog.dismiss();
			}
		});
		btnNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "No" opens the gallery picker limited to images.
				Intent intent = new Intent(Intent.ACTION_PICK,	MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, RESULT_FROM_PIP_GALLERY);
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch runs only for RESULT_OK, so a cancelled camera, gallery or crop does nothing
		// here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case RESULT_FROM_PIP_CAMERA: {
					try {
						// Two-pass decode: the first pass reads only the bounds, so the sample
						// size is picked before any pixels are allocated, against a target of
						// screen width by screen height minus 100.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);
						options.inSampleSize = KeyboardConstant.calculateInSampleSize(options, KeyboardConstant.w,
								KeyboardConstant.h - 100);
						options.inJustDecodeBounds = false;
						// The result is rotated per the file's EXIF data, then re-encoded as JPEG
						// at quality 100 over the same temp file.
						final Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(),	options);
						Bitmap b = adjustImageOrientation(mFileTemp, bitmap);
						FileOutputStream out = new FileOutputStream(mFileTemp);
						b.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
						Log.i("iaminf", " case "+RESULT_FROM_PIP_CAMERA);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("iaminf", " case "+RESULT_FROM_PIP_CAMERA+" error= "+e);
					}
					// Started outside the try, so the crop screen opens even if decoding or
					// writing failed; its result comes back as request 7.
					Intent in2 = new Intent(this, CropingImageActivity.class);
					startActivityForResult(in2, 7);
					break;
				}
				case RESULT_FROM_PIP_GALLERY: {
					// Path resolution tries one helper and, if it throws, a second; if both fail a
					// toast is shown, and the null path makes the decode below throw into its
					// catch.
					Uri selectedImageUri = data.getData();
					String selectedImagePath = null;
					try {
						selectedImagePath = KeyboardConstant.getRealPathFromURI(getApplicationContext(),selectedImageUri);
					} catch (Exception e) {
						try {
							selectedImagePath = KeyboardConstant.getPathFromUriLolipop(getApplicationContext(), selectedImageUri);
						} catch (Exception ec) {
							Toast.makeText(getApplicationContext(), "Load Image failed.try again", Toast.LENGTH_SHORT)	.show();
						}
					}
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(selectedImagePath, options);
						options.inSampleSize = KeyboardConstant.calculateInSampleSize(options, KeyboardConstant.w,
								KeyboardConstant.h - 100);
						options.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, options);

						// Orientation is read from the source file's EXIF, while the output is
						// written to mFileTemp, leaving the gallery original untouched.
						Bitmap b = adjustImageOrientation(new File(selectedImagePath), bitmap);
						FileOutputStream out = new FileOutputStream(mFileTemp);
						b.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
						Log.i("iaminf", " case "+RESULT_FROM_PIP_GALLERY);
					} catch (Exception e) {
						e.printStackTrace();
						Log.i("iaminf", " case "+RESULT_FROM_PIP_GALLERY+" error= "+e);
					}
					Intent in2 = new Intent(this, CropingImageActivity.class);
					startActivityForResult(in2, 7);
					break;
				}
				// Request 7 is the crop screen; its success is the only place the confirmation
				// toast appears.
				case 7: {
					Toast.makeText(this, "Keyboard Background Set", Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		}
		// Checked apart from the switch because the non-OK case matters here: any result other
		// than RESULT_OK closes this screen.
		if (requestCode == REQ_ENABLE_KEYBOARD) {
			if (resultCode != RESULT_OK) {
				finish();
			}
		}
	}

	/**
	 * Returns a mutable ARGB_8888 copy turned upright per the EXIF orientation, or null if the
	 * EXIF data cannot be read. Mirrored and transposed values are not matched and leave the image
	 * unrotated. Example: ORIENTATION_ROTATE_90 on a 400x300 bitmap gives a 300x400 result.
	 */
	public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {
		try {
			int rotate = 0;
			ExifInterface exifInterface;
			exifInterface = new ExifInterface(image.getAbsolutePath());
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
			if (rotate != 0) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Matrix mtx = new Matrix();
				mtx.preRotate(rotate);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
			}
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		} catch (IOException e) {
			return null;
		}
		return bitmap;
	}

	/**
	 * Touch coordinates are stored on every event; id holds the tile last pressed and is shared
	 * with ACTION_UP handling and ResetIconsRunnable.
	 */
	int downx, downy, movex, movey;
	int id;

	// Restores the normal look of the pressed item after a second
	private void removeClickEvent() {
		try {
			Handler h = new Handler();
			Runnable r = new ResetIconsRunnable();
			h.postDelayed(r, 1000);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads id when it runs, not when it was posted, so it resets whichever tile was pressed most
	 * recently.
	 */
	class ResetIconsRunnable implements Runnable {
		@Override
		public void run() {
			switch (id) {
			case R.id.ThemeLay:
				themetxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				themeimg.setImageResource(R.drawable.ic_theme);
				break;
			case R.id.ImageLay:
				imagetxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				imageimg.setImageResource(R.drawable.ic_image);
				break;
			case R.id.PreviewLay:
				previewtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				previewimg.setImageResource(R.drawable.ic_preview);
				break;
			case R.id.SettingLay:
				settingtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				settingimg.setImageResource(R.drawable.ic_settings);
				break;
			case R.id.TellUrFrndLay:
				tellfrndtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				tellfrndimg.setImageResource(R.drawable.ic_tell_a_friend);
				break;
			case R.id.RateusLay:
				ratetxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				rateimg.setImageResource(R.drawable.ic_rate);
				break;
			}
		}
	}

	/**
	 * Always returns false so the RippleView still receives the events and can complete its
	 * ripple. DOWN highlights and schedules the delayed reset. MOVE and UP break to the tail,
	 * which highlights id again, so after UP the tile stays highlighted until the reset runs. Any
	 * other action returns at once without changes.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		movex = (int) ev.getX();
		movey = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downx = (int) ev.getX();
			downy = (int) ev.getY();
			id = v.getId();
			switch (v.getId()) {
			case R.id.ThemeLay:
				themetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
				themeimg.setImageResource(R.drawable.ic_theme_hover);
				break;
			case R.id.ImageLay:
				imagetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
				imageimg.setImageResource(R.drawable.ic_image_hover);
				break;
			case R.id.PreviewLay:
				previewtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
				previewimg.setImageResource(R.drawable.ic_preview_hover);
				break;
			case R.id.SettingLay:
				settingtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
				settingimg.setImageResource(R.drawable.ic_settings_hover);
				break;
			case R.id.TellUrFrndLay:
				tellfrndtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
				tellfrndimg.setImageResource(R.drawable.ic_tell_a_friend_hover);
				break;
			case R.id.RateusLay:
				ratetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
				rateimg.setImageResource(R.drawable.ic_rate_hover);
				break;
			}
			// The reset is scheduled on DOWN, so it runs one second after the press whatever
			// happens later.
			removeClickEvent();
			return false;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			switch (id) {
			case R.id.ThemeLay:
				themetxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				themeimg.setImageResource(R.drawable.ic_theme);
				break;
			case R.id.ImageLay:
				imagetxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				imageimg.setImageResource(R.drawable.ic_image);
				break;
			case R.id.PreviewLay:
				previewtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				previewimg.setImageResource(R.drawable.ic_preview);
				break;
			case R.id.SettingLay:
				settingtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				settingimg.setImageResource(R.drawable.ic_settings);
				break;
			case R.id.TellUrFrndLay:
				tellfrndtxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				tellfrndimg.setImageResource(R.drawable.ic_tell_a_friend);
				break;
			case R.id.RateusLay:
				ratetxt.setTextColor(getResources().getColor(R.color.secondary_progress_color1));
				rateimg.setImageResource(R.drawable.ic_rate);
				break;
			}
			break;
		default:
			return false;
		}
		// Reached only after MOVE or UP; MoreApps and PrivacyPolicy have no case in these
		// switches, so they never change look.
		movex = (int) ev.getX();
		movey = (int) ev.getY();
		switch (id) {
		case R.id.ThemeLay:
			themetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
			themeimg.setImageResource(R.drawable.ic_theme_hover);
			break;
		case R.id.ImageLay:
			imagetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
			imageimg.setImageResource(R.drawable.ic_image_hover);
			break;
		case R.id.PreviewLay:
			previewtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
			previewimg.setImageResource(R.drawable.ic_preview_hover);
			break;
		case R.id.SettingLay:
			settingtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
			settingimg.setImageResource(R.drawable.ic_settings_hover);
			break;
		case R.id.TellUrFrndLay:
			tellfrndtxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
			tellfrndimg.setImageResource(R.drawable.ic_tell_a_friend_hover);
			break;
		case R.id.RateusLay:
			ratetxt.setTextColor(getResources().getColor(R.color.primary_progress_color));
			rateimg.setImageResource(R.drawable.ic_rate_hover);
			break;
		}
		return false;
	}

	/**
	 * ThemeList is started with request 6, which has no case in onActivityResult and falls to its
	 * default. The Image tile asks for write permission before the photo dialog, and Preview and
	 * Settings are plain starts.
	 */
	@Override
	public void onComplete(RippleView rippleView) {
		switch (rippleView.getId()) {
		case R.id.ThemeLay:
			Intent intent = new Intent(getApplicationContext(), ThemeListActivity.class);
			intent.putExtra("flgbool", false);
			startActivityForResult(intent, 6);
			break;
		case R.id.ImageLay:
			if (checkWriteExternalPermission()) {
				selectPhoto();
			} else {
				permission = new PermissionManager() {
					@Override
					public List<String> setPermission() {
						List<String> list = new ArrayList<String>();
						list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						return list;
					}
				};
				permission.checkAndRequestPermissions(this);
			}
			break;
		case R.id.PreviewLay:
			Intent in = new Intent(FirstActivity.this, PreviewKeyboardActivity.class);
			in.putExtra("previewflg", true);
			startActivity(in);
			break;
		case R.id.SettingLay:

			Intent intent0 = new Intent(getApplicationContext(), KeyboardSettingActivity.class);
			intent0.putExtra("backflg", false);
			startActivity(intent0);
			break;
		case R.id.TellUrFrndLay:
			// Any failure to start the chooser is swallowed.
			try {
				Intent intent2 = new Intent(Intent.ACTION_SEND);
				intent2.setType("text/plain");
				String subject = getResources().getString(R.string.app_name);
				intent2.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent2.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"
						+ "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " \n\n");
				startActivity(Intent.createChooser(intent2, "Choose one"));
			} catch (Exception e) {
			}
			break;
		case R.id.MoreApps:
			// Falls back to this app's own web listing when no handler exists for the first link.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
			break;
		case R.id.PrivacyPolicy:
			// A missing handler is ignored, so the tap does nothing.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit")));
			} catch (ActivityNotFoundException anfe) {
			}
			break;
		case R.id.RateusLay:
			// Tries the web link first and the store scheme second, the opposite order to the
			// popup's Rate Us row.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
						+ getApplicationContext().getPackageName())));
			} catch (android.content.ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName())));
			}
			break;
		case R.id.btnpreview:
			openPopupMenu(getApplicationContext(), previewbtn);
			break;
		}
	}

}
