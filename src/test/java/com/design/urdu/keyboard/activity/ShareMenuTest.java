/*
 * Runs one share/rate check across four screens: keyboard settings, theme list, keyboard theme and
 * crop. Each opens a popup menu from its button. Row 0 must start a share chooser whose text holds
 * the https store link, and row 1 the market: link. A second pass turns on activity checking with
 * only a browser registered for the http store page, so rating must fall back to that page on
 * every screen.
 */
package com.design.urdu.keyboard.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The share/rate menu of the settings, theme, keyboard theme and crop screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareMenuTest {

	/**
	 * Taps the button, checks that the popup opens, taps the row and checks that the popup closes,
	 * then returns the next activity the screen started, or null.
	 */
	private static Intent choose(Activity screen, int button, int item) {
		screen.findViewById(button).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		((ListView) menu.getContentView().findViewById(R.id.listView1)).performItemClick(null, item, item);
		assertFalse(menu.isShowing());
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void eachScreenSharesAndRates() {
		Application app = RuntimeEnvironment.getApplication();
		KeyboardConstant.setStaticVariable(app);
		// The crop screen reads FirstActivity.mFileTemp. This file is never created, so that
		// screen opens with no photo.
		FirstActivity.mFileTemp = new File(app.getFilesDir(), "none.jpeg");
		Activity[] screens = {
				Robolectric.buildActivity(KeyboardSettingActivity.class, new Intent().putExtra("backflg", false)).setup().get(),
				Robolectric.buildActivity(ThemeListActivity.class).setup().get(),
				Robolectric.buildActivity(KeypadShowingTheme.class, new Intent().putExtra("flgbool", false)).setup().get(),
				Robolectric.buildActivity(CropingImageActivity.class).setup().get() };
		// The settings screen has its own button id; the other three share btnpreview, in the same
		// order as screens.
		int[] buttons = { R.id.btnkeyboardSetting, R.id.btnpreview, R.id.btnpreview, R.id.btnpreview };
		String page = "play.google.com/store/apps/details?id=" + app.getPackageName();
		for (int i = 0; i < screens.length; i++) {
			Intent share = choose(screens[i], buttons[i], 0).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://" + page));
			// Activity checking is still off here, so the market: URI is started directly.
			assertEquals("market://details?id=" + app.getPackageName(), choose(screens[i], buttons[i], 1).getDataString());
		}

		// With no store app, rating opens the web page instead.
		shadowOf(app).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only this exact http intent resolves, so the market: start fails and each screen must
		// handle that failure by opening the page.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + page)), browser);
		for (int i = 0; i < screens.length; i++) {
			assertEquals("http://" + page, choose(screens[i], buttons[i], 1).getDataString());
		}
	}
}
