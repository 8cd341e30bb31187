/*
 * Drives the keyboard settings screen under Robolectric and checks what it persists. The first
 * test changes switches, sliders and both colour pickers, then sets the matching KeyboardConstant
 * statics to other values and calls setStaticVariable again, expecting the changes to be read back
 * from saved preferences. The second test covers three things: the caps and preview switches write
 * the static and the preference together; a picked colour lands in the current theme's slot of a
 * comma-separated preference; and back opens the home screen when backflg is true. pickColour and
 * slide reproduce the dialog and drag gestures.
 */
package com.design.urdu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.design.urdu.keyboard.activity.FirstActivity;
import com.design.urdu.keyboard.activity.KeyboardSettingActivity;
import com.example.sst.urdukeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings changed on the settings screen come back through setStaticVariable. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRestoreTest {

	@Test
	public void savedSettingsComeBack() {
		Application app = RuntimeEnvironment.getApplication();
		// Loads the statics from preferences first, so the screen opens on stored values that the
		// clicks below toggle away from.
		KeyboardConstant.setStaticVariable(app);
		// The colour pickers write into the selected theme's slot, so index 4 is the one checked
		// at the end.
		KeyboardConstant.selectedThemeNo = 4;
		Activity screen = Robolectric.buildActivity(KeyboardSettingActivity.class,
				new Intent(app, KeyboardSettingActivity.class).putExtra("backflg", false)).setup().get();
		screen.findViewById(R.id.checkBox4).performClick(); // sound off
		screen.findViewById(R.id.checkBox3).performClick(); // vibrate on
		screen.findViewById(R.id.checkBox5).performClick(); // suggestions off
		slide(screen, R.id.seekBar1, 75);
		slide(screen, R.id.seekBarTextSize, 4);
		slide(screen, R.id.seekBarHeight, 3);
		// Read now, before the reset below, so the restored height can be compared with what the
		// slider produced.
		int height = KeyboardConstant.DynamicKeyboardHeight;
		pickColour(screen, R.id.textColorBtn);
		pickColour(screen, R.id.ChngePreviewColorBtn);

		// Each static gets a value the screen did not leave, so the assertions can only pass if
		// setStaticVariable reads the preferences back.
		KeyboardConstant.isSoundOn = true;
		KeyboardConstant.isVibrateOn = false;
		KeyboardConstant.isSuggestionView = true;
		KeyboardConstant.progress = 0;
		KeyboardConstant.mFxVolume = 0;
		KeyboardConstant.suggestiontextsize = 10;
		KeyboardConstant.DynamicKeyboardHeight = -1;
		KeyboardConstant.progressDefault = 1;
		// Fresh copies of the theme defaults, so the red in slot 4 must come from the saved colour
		// list rather than from the array the picker edited.
		KeyboardConstant.tmpthemeTextColor = KeyboardConstant.themeTextColor.clone();
		KeyboardConstant.tmppreviewTextColor = KeyboardConstant.previewTextColor.clone();
		KeyboardConstant.setStaticVariable(app);

		assertFalse(KeyboardConstant.isSoundOn);
		assertTrue(KeyboardConstant.isVibrateOn);
		assertFalse(KeyboardConstant.isSuggestionView);
		// The volume slider's 75 comes back both as progress 75 and as volume 0.75, and text-size
		// position 4 comes back as size 14.
		assertEquals(75, KeyboardConstant.progress);
		assertEquals(0.75f, KeyboardConstant.mFxVolume, 1e-6f);
		assertEquals(14, KeyboardConstant.suggestiontextsize);
		assertEquals(3, KeyboardConstant.progressDefault);
		assertTrue(height > 0);
		assertEquals(height, KeyboardConstant.DynamicKeyboardHeight);
		assertEquals("#ff0000", KeyboardConstant.tmpthemeTextColor[4]);
		assertEquals("#ff0000", KeyboardConstant.tmppreviewTextColor[4]);
		// The picks changed only the working copies, never the default array.
		assertEquals("#3e2723", KeyboardConstant.themeTextColor[4]);
	}

	/** A colour picked on the wheel is saved for the current theme. */
	@Test
	public void switchesAndColoursAreSavedForTheCurrentTheme() {
		Application app = RuntimeEnvironment.getApplication();
		KeyboardConstant.setStaticVariable(app);
		KeyboardConstant.selectedThemeNo = 5;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Activity screen = Robolectric.buildActivity(KeyboardSettingActivity.class,
				new Intent(app, KeyboardSettingActivity.class).putExtra("backflg", true)).setup().get();
		screen.findViewById(R.id.checkBox1).performClick(); // caps on
		screen.findViewById(R.id.checkBox2).performClick(); // preview off
		// Each preference default is the opposite of the expected value, so a key the screen never
		// wrote fails the check.
		assertTrue(KeyboardConstant.isCapsOn && prefs.getBoolean("capsEnable", false));
		assertFalse(KeyboardConstant.isPreviewEnabled || prefs.getBoolean("prevEnable", true));

		pickColour(screen, R.id.textColorBtn);
		assertEquals("#ff0000", KeyboardConstant.tmpthemeTextColor[5]);
		assertEquals("#ff0000", prefs.getString("textcolor", "").split(",")[5]);
		assertTrue(KeyboardConstant.isTextColorSet);
		pickColour(screen, R.id.ChngePreviewColorBtn);
		assertEquals("#ff0000", prefs.getString("previewtextcolor", "").split(",")[5]);
		// Slot 4 keeps its value, showing that a pick touches only the current theme's entry.
		assertEquals("#000000", prefs.getString("previewtextcolor", "").split(",")[4]);

		// Opened from the keyboard, back also opens the home screen.
		screen.onBackPressed();
		assertEquals(FirstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Picks the wheel's red cell. */
	private static void pickColour(Activity screen, int button) {
		screen.findViewById(button).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The touch is one ACTION_UP at 0,0 of the dialog's content view; no ACTION_DOWN is sent
		// first.
		shadowOf(picker).getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the OK click posted to the main thread, so the saved colour is in place
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setProgress from code never calls onStopTrackingTouch, so the helper calls the listener's
	 * stop callback itself, as the end of a real drag would.
	 */
	private static void slide(Activity screen, int id, int value) {
		SeekBar bar = screen.findViewById(id);
		bar.setProgress(value);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}
}
