/*
 * Shows a text field in the keyboard's current font so the user can try typing with the keyboard,
 * keeping the screen on. While it is open, KeyboardConstant.previewActivityisOpen is true. Leaving
 * through the back key or the back button shows an interstitial if one has loaded, then finishes
 * once it closes. Otherwise it shows a StartApp ad and finishes right away. The static act field
 * exposes the live instance to other code, and a popup offers sharing and rating.
 */
package com.design.urdu.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

/*
 * 
 * Title: PREVIEW KEYBOARD ACTIVITY
 * 
 * Detail:
 * Preview keyboard activity used for previewing the keyboard.
 * 
 */
public class PreviewKeyboardActivity extends Activity {

	ImageButton preview;
	/**
	 * Set in onCreate and cleared in onDestroy only when it still refers to this instance, so
	 * destroying an older instance cannot clear a newer one.
	 */
	public static PreviewKeyboardActivity act;
	String[] arr = { "Share with friend", "Rate Us" };
	EditText editor;

	/**
	 * Created by InterstitialAdmob in onCreate; both back paths call into it.
	 */
	InterstitialAd mInterstitialAd;

	@Override
	protected void onDestroy() {
		System.gc();
		if (act == this) {
			act = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// When an ad is shown, the listener set below replaces the reload listener, so closing the
		// ad finishes the activity. In the else path the activity is already finishing when the
		// listener is set.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {

			StartAppAd.showAd(this);
			try {
				// The flag is cleared before the soft keyboard is hidden, and the catch still
				// finishes if hiding throws.
				KeyboardConstant.previewActivityisOpen = false;
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
				finish();
			} catch (Exception e) {
				finish();
			}
		}
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();

				try {
					KeyboardConstant.previewActivityisOpen = false;
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
					finish();
				} catch (Exception e) {
					finish();
				}

			}
		});
	}

	/**
	 * onCreate Method
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.content_preview);
		// act refers to the most recently created instance until it is destroyed.
		act = PreviewKeyboardActivity.this;

		// fontfilename must name a file under assets/fonts for the typeface to be created.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + KeyboardConstant.fontfilename);
		
		editor = (EditText) findViewById(R.id.editors);
		
		editor.setTypeface(typeface);

		// Cleared again on every exit path through back, either before finish or when the ad
		// closes.
		KeyboardConstant.previewActivityisOpen = true;
		preview = (ImageButton) findViewById(R.id.btnpreview);

		preview.setOnClickListener(new PreviewButtonListener());

		ImageButton back = (ImageButton) findViewById(R.id.BackButton);
		back.setOnClickListener(new BackButtonListener());

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInputFromInputMethod(editor.getWindowToken(), 0);

		// Starts loading the first interstitial, so one may be ready by the time the user goes
		// back.
		InterstitialAdmob();

	}

	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.content__popup, null);

		ListView LV = (ListView) popupView.findViewById(R.id.listView1);
		// Same share and rate menu as the theme screen; arr order must match the switch cases.
		ArrayAdapter<String> LVAdapter = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.content_listitems, R.id.textdata, arr);
		LV.setAdapter(LVAdapter);

		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);

		popupWindow.showAsDropDown(btn, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));

		LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				switch (position) {
				case 0:
					try {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
						sendIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
						startActivity(Intent.createChooser(sendIntent, "Choose one"));
					} catch (Exception e) {

					}
					popupWindow.dismiss();
					break;

				case 1:
					try {
						Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
						startActivity(rateApp);
					} catch (ActivityNotFoundException anfe) {
						Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
						startActivity(rateUs);
					}
					popupWindow.dismiss();
					break;
				}

			}
		});

	}

	class PreviewButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			openPopupMenu(PreviewKeyboardActivity.this, preview);
		}
	}

	/**
	 * Works like onBackPressed but does not hide the soft input before finishing.
	 */
	class BackButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {

				StartAppAd.showAd(PreviewKeyboardActivity.this);

				KeyboardConstant.previewActivityisOpen = false;

				finish();
			}

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					KeyboardConstant.previewActivityisOpen = false;

					finish();

				}
			});

		}
	}

	/**
	 * The ad unit id comes from a string resource. The listener requests a new ad after each close
	 * so one stays ready, until a back path replaces it.
	 */
	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

		// Create ad listener
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Load the next interstitial.
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();
	}

	/**
	 * Sends a default ad request; isLoaded turns true only once the load succeeds.
	 */
	protected void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
}
