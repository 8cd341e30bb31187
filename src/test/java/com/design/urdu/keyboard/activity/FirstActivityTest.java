/*
 * Exercises the home screen under Robolectric. The tests cover the Urdu word list loaded in the
 * background, the preview popup, the menu items and the intents they start, the touch highlight,
 * the background image written on first run, the request to activate the keyboard, and leaving
 * through BackAdsActivity. opened turns each started intent into a comparable string. Since the
 * @Before makes another keyboard the default, a launch first starts the activation screen, and
 * several tests discard that intent.
 */
package com.design.urdu.keyboard.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

	@Before
	public void deviceDefaults() {
		// A device always names its default input method.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
	}

	@Test
	public void homeLoadsTheUrduWordList() throws Exception {
		// Cleared so the assertion can only pass on a fresh load by this launch.
		KeyboardConstant.dictionaryisLoad = false;
		KeyboardConstant.SuggestionWords = new ArrayList<String>();
		Robolectric.buildActivity(FirstActivity.class).setup();
		// Up to 200 polls 10 ms apart, idling the main looper so any main-thread part of the load
		// can run.
		for (int i = 0; i < 200 && !KeyboardConstant.dictionaryisLoad; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String firstWord = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open("urdudictionary.txt"))).readLine();
		// Only one word is checked: the first line of the asset.
		assertTrue(KeyboardConstant.SuggestionWords.contains(firstWord));
	}

	@Test
	public void previewButtonOpensTheShareMenu() {
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		home.findViewById(R.id.btnpreview).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu != null && menu.isShowing());

		shadowOf(home).getNextStartedActivity(); // the activation screen
		((ListView) menu.getContentView().findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		// Item 0 shares through a chooser, so opened returns the SEND action and the text, which
		// must carry the store link; the click also dismisses the popup.
		assertTrue(opened(home).contains("details?id=com.example.sst.urdukeyboard"));
		assertFalse(menu.isShowing());
		// The popup is opened again because the first item closed it.
		home.findViewById(R.id.btnpreview).performClick();
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.listView1)).performItemClick(null, 1, 1);
		assertEquals("market://details?id=com.example.sst.urdukeyboard", opened(home)); // a VIEW intent
	}

	/** What the home screen started last, as a URI; a chooser is opened to the text it shares. */
	static String opened(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// A chooser wraps the real intent in EXTRA_INTENT; unwrapping gives the action, a space
		// and then the shared text, as in the SEND entry expected below.
		if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
			Intent shared = i.getParcelableExtra(Intent.EXTRA_INTENT);
			return shared.getAction() + " " + shared.getStringExtra(Intent.EXTRA_TEXT);
		}
		// Any other intent is compared through Intent.toUri, which writes a boolean extra as
		// B.name=value, as in B.flgbool=false.
		return i.toUri(0);
	}

	@Test
	public void menuItemsStartWhatTheirCasesSay() {
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		shadowOf(home).getNextStartedActivity(); // the activation screen
		int[] items = { R.id.ThemeLay, R.id.PreviewLay, R.id.SettingLay, R.id.TellUrFrndLay, R.id.RateusLay,
				R.id.MoreApps, R.id.PrivacyPolicy };
		// Matched by index with items, and checked as substrings of what opened returns.
		String[] expected = { "ThemeListActivity;B.flgbool=false", "PreviewKeyboardActivity;B.previewflg=true",
				"KeyboardSettingActivity;B.backflg=false",
				"android.intent.action.SEND \nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.example.sst.urdukeyboard",
				"http://play.google.com/store/apps/details?id=com.example.sst.urdukeyboard",
				"https://play.google.com/store/apps/developer?id=", "https://docs.google.com/document/" };
		for (int i = 0; i < items.length; i++) {
			// Driven by down and up touches through tap rather than by performClick.
			KeyboardActivateActivityTest.tap(home.findViewById(items[i]));
			String uri = opened(home);
			// The full string is the failure message, showing what was actually started.
			assertTrue(uri, uri.contains(expected[i]));
		}
	}

	@Test
	public void touchHighlightsAnItemUntilASecondAfterThePress() {
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		View theme = home.findViewById(R.id.ThemeLay);
		ImageView icon = home.findViewById(R.id.imageView1);
		TextView label = home.findViewById(R.id.textView2);
		long t = SystemClock.uptimeMillis();
		theme.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(R.drawable.ic_theme_hover, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(home.getResources().getColor(R.color.primary_progress_color), label.getCurrentTextColor());
		theme.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// One second of looper time after the press, the icon and label are back to their normal
		// look.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.ic_theme, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(home.getResources().getColor(R.color.secondary_progress_color1), label.getCurrentTextColor());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void firstRunWritesTheFirstThemeAsBackgroundAndLaterRunsKeepIt() throws Exception {
		File bg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "keyboard_image.png");
		// Deleting the image makes this launch a first run.
		bg.delete();
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		Bitmap written = BitmapFactory.decodeFile(bg.getPath());
		assertEquals(KeyboardConstant.w, written.getWidth());
		assertEquals((int) home.getResources().getDimension(R.dimen.keyboard_height), written.getHeight());
		// The centre pixel must be this opaque colour; native graphics mode gives the decoded PNG
		// real pixels.
		assertEquals(0xff263238, written.getPixel(written.getWidth() / 2, written.getHeight() / 2));

		// Three bytes that form no image; if a later launch rewrote the file, they would be lost.
		byte[] photo = { 1, 2, 3 };
		try (FileOutputStream out = new FileOutputStream(bg)) {
			out.write(photo);
		}
		Robolectric.buildActivity(FirstActivity.class).setup();
		assertArrayEquals(photo, Files.readAllBytes(bg.toPath()));
	}

	@Test
	public void homeAsksForActivationUntilTheKeyboardIsEnabledAndDefault() {
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The launch starts the activation screen for a result, which receiveResult answers using
		// this same intent.
		Intent activation = shadowOf(home).getNextStartedActivity();
		assertEquals(KeyboardActivateActivity.class.getName(), activation.getComponent().getClassName());
		// RESULT_OK keeps home open; RESULT_CANCELED closes it.
		shadowOf(home).receiveResult(activation, Activity.RESULT_OK, null);
		assertFalse(home.isFinishing());
		shadowOf(home).receiveResult(activation, Activity.RESULT_CANCELED, null);
		assertTrue(home.isFinishing());

		// Enabled but not default still asks; enabled and default starts nothing.
		KeyboardActivateActivityTest.enableUrdu(RuntimeEnvironment.getApplication(), false);
		home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertEquals(KeyboardActivateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		KeyboardActivateActivityTest.enableUrdu(RuntimeEnvironment.getApplication(), true);
		home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void backLeavesThroughBackAdsActivity() {
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		shadowOf(home).getNextStartedActivity(); // the activation screen
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertEquals(BackAdsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// A fresh BackAdsActivity finishes at once in this environment.
		assertTrue(Robolectric.buildActivity(BackAdsActivity.class).setup().get().isFinishing());
	}
}
