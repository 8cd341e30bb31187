/*
 * Checks the keyboard preview screen. Opened from the home screen's Preview layout, it shows an
 * edit field in the font named by KeyboardConstant.fontfilename and sets
 * KeyboardConstant.previewActivityisOpen. The system back key and the on-screen back button both
 * clear that flag and finish the screen. Its menu button opens a popup: row 0 shares an https
 * store link, and row 1 opens the market: link. Rating falls back to the http store page when
 * activity checking is on and only a browser handles that page.
 */
package com.design.urdu.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;
import com.gc.materialdesign.views.RippleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreviewKeyboardActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The store page without its scheme: shares use https, and the rate fallback uses http.
	 */
	private final String store = "play.google.com/store/apps/details?id=" + app.getPackageName();

	@Before
	public void defaults() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
		// Static state outlives activities, so it is reset before each test. The font must exist
		// under assets/fonts for createFromAsset to load it.
		KeyboardConstant.fontfilename = "urdu.ttf";
		KeyboardConstant.previewActivityisOpen = false;
	}

	@Test
	public void previewFromHomeTypesInTheKeyboardFontAndBackLeavesIt() {
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		home.onComplete((RippleView) home.findViewById(R.id.PreviewLay));
		Intent open = shadowOf(app).getNextStartedActivity();
		// The home screen may start other activities first, so queued starts are skipped until the
		// preview one. The loop throws NullPointerException if none is found.
		while (!PreviewKeyboardActivity.class.getName().equals(open.getComponent().getClassName())) {
			open = shadowOf(app).getNextStartedActivity();
		}
		PreviewKeyboardActivity preview = Robolectric.buildActivity(PreviewKeyboardActivity.class, open).setup().get();
		EditText field = preview.findViewById(R.id.editors);
		// Both sides load the same asset file, so matching typefaces mean the field uses the
		// configured font.
		assertEquals(Typeface.createFromAsset(app.getAssets(), "fonts/" + KeyboardConstant.fontfilename), field.getTypeface());
		assertTrue(KeyboardConstant.previewActivityisOpen);

		// Back must clear the static flag as well as finish, since the flag outlives the activity.
		preview.onBackPressed();
		assertFalse(KeyboardConstant.previewActivityisOpen);
		assertTrue(preview.isFinishing());
	}

	@Test
	public void backButtonAlsoLeavesWithTheFlagCleared() {
		Activity preview = Robolectric.buildActivity(PreviewKeyboardActivity.class).setup().get();
		preview.findViewById(R.id.BackButton).performClick();
		assertFalse(KeyboardConstant.previewActivityisOpen);
		assertTrue(preview.isFinishing());
	}

	@Test
	public void menuSharesAndRatesTheStoreLink() {
		Activity preview = Robolectric.buildActivity(PreviewKeyboardActivity.class).setup().get();
		PopupWindow menu = pick(preview, 0);
		// Row 0 starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + store));
		assertFalse(menu.isShowing());

		pick(preview, 1);
		// Robolectric does not check by default that an activity exists, so the market: start goes
		// through and is recorded.
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void rateOpensTheWebStoreWhenNoStoreAppIsThere() {
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + store));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		// With checking on, starting an intent that nothing resolves throws
		// ActivityNotFoundException. Only the http page resolves here, so the market: start fails
		// and the screen must open the web page instead.
		shadowOf(app).checkActivities(true);
		pick(Robolectric.buildActivity(PreviewKeyboardActivity.class).setup().get(), 1);
		assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	/** Opens the share/rate menu from its button and taps the item at the position. */
	private PopupWindow pick(Activity preview, int position) {
		// Opens the menu and checks that it shows before tapping. The caller reads the started
		// activity from the application's queue.
		preview.findViewById(R.id.btnpreview).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		((ListView) menu.getContentView().findViewById(R.id.listView1)).performItemClick(null, position, position);
		return menu;
	}
}
