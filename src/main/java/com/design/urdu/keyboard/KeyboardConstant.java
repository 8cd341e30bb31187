package com.design.urdu.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Timer;

/**
 * State shared by the keyboard service and the app's screens: the settings the screens save,
 * the theme in use and small helpers. setStaticVariable reloads the settings from the default
 * SharedPreferences.
 */
public class KeyboardConstant {

	// Language: 0 Urdu, 1 English. flg_lang_change is 0 while the Urdu letters show.
	public static int CurrentLang = 0;
	public static int flg_lang_change = 0;
	public static String fontfilename = "urdu.ttf";

	// Theme number 0..6 and each theme's default key text and preview text colours.
	public static int selectedThemeNo = 0;
	public static String[] themeTextColor = { "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#3e2723", "#004d40",
			"#ffffff" };
	public static String[] previewTextColor = { "#000000", "#000000", "#000000", "#000000", "#000000", "#000000",
			"#000000" };
	// The colours in use, one per theme; the settings screen changes them.
	public static String[] tmpthemeTextColor = themeTextColor.clone();
	public static String[] tmppreviewTextColor = previewTextColor.clone();
	public static boolean isTextColorSet = false;

	// Settings
	public static boolean isSuggestionView = true;
	public static boolean showsugg = true;
	public static boolean isSoundOn = true;
	public static boolean isVibrateOn = false;
	public static boolean isPreviewEnabled = true;
	public static boolean isCapsOn = false;
	// Sound volume 0..100, and the same as a fraction for the sound player.
	public static int progress = 50;
	public static float mFxVolume = 0.5f;
	// Keyboard heights in pixels, -1 until one is chosen, and the slider steps they came from.
	public static int DynamicKeyboardHeight = -1;
	public static int DynamicKeyboardHeightLandScape = -1;
	public static int progressDefault = 1;
	public static int progressDefaultLand = 2;
	// Suggestion text size, 10..19.
	public static int suggestiontextsize = 15;
	// True while the keyboard background is a cropped photo rather than a theme image.
	public static boolean savephoto = false;
	public static boolean emojisupport = false;

	// State
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static boolean dictionaryisLoad = false;
	public static boolean deleteFlg = false;
	public static boolean previewActivityisOpen = false;
	public static PopupWindow popup;
	public static View commonView;
	public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	// Screen height and width in pixels.
	public static int h, w;
	// Runs the activation polling; KeyboardActivateActivity replaces it before each poll.
	public static Timer timer = new Timer();
	public static final int NOTIFICATION_ID = 1;
	// Cache folder for theme images.
	public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UrduKeyboard/.cache/";

	/**
	 * Reads back every saved setting, under the keys the screens and the keyboard write. Missing
	 * keys give the first-run values; the screen size defaults to this display's.
	 */
	public static void setStaticVariable(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		CurrentLang = prefs.getInt("CurrentLang", 0);
		flg_lang_change = CurrentLang;
		selectedThemeNo = prefs.getInt("theme_no", 0);
		tmpthemeTextColor = readColors(prefs.getString("textcolor", null), themeTextColor);
		tmppreviewTextColor = readColors(prefs.getString("previewtextcolor", null), previewTextColor);
		isTextColorSet = prefs.getBoolean("isTextColorSet", false);
		isSuggestionView = prefs.getBoolean("suggestionEnable", true);
		showsugg = isSuggestionView;
		isSoundOn = prefs.getBoolean("soundEnable", true);
		isVibrateOn = prefs.getBoolean("vibEnable", false);
		isPreviewEnabled = prefs.getBoolean("prevEnable", true);
		isCapsOn = prefs.getBoolean("capsEnable", false);
		progress = prefs.getInt("progress", 50);
		mFxVolume = prefs.getFloat("soundLevel", progress / 100f);
		DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
		progressDefault = prefs.getInt("progressDefault", 1);
		suggestiontextsize = prefs.getInt("suggetiontextsize", 15);
		savephoto = prefs.getBoolean("savephoto", false);
		emojisupport = prefs.getBoolean("emojisupport", false);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		h = prefs.getInt("UtilHs", dm.heightPixels);
		w = prefs.getInt("UtilWs", dm.widthPixels);
	}

	/** A comma-joined list as the screens save it ("#ffffff,#000000,"), or a copy of the defaults. */
	private static String[] readColors(String saved, String[] defaults) {
		return saved == null ? defaults.clone() : saved.split(",");
	}

	public static int DpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The largest power of two that, dividing both sides of the image in options, keeps them at
	 * least reqWidth by reqHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** The file path of a MediaStore image Uri, from its DATA column. */
	public static String getRealPathFromURI(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			cursor.close();
		}
	}

	/** The file path of an image picked through the documents provider ("image:ID" document ids). */
	public static String getPathFromUriLolipop(Context context, Uri uri) {
		String id = DocumentsContract.getDocumentId(uri).split(":")[1];
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media._ID + "=?", new String[] { id },
				null);
		try {
			cursor.moveToFirst();
			return cursor.getString(0);
		} finally {
			cursor.close();
		}
	}
}
