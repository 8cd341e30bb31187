/*
 * Drives the theme-list screen under Robolectric with native graphics. A tap on a row writes that
 * theme's image to keyboard_image.png in the app's files folder, KeyboardConstant.w pixels wide,
 * and records the row as the selected theme. When a photo background is in use, the tap first asks
 * in a dialog, and only Yes replaces the photo. Either answer saves the theme number, returns it
 * as the result and closes the screen.
 */
package com.design.urdu.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeypadShowingThemeTest {

	private KeypadShowingTheme open() {
		// setup() runs create, start and resume, so the list is filled before a caller taps it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeypadShowingTheme.class).putExtra("flgbool", false);
		return Robolectric.buildActivity(KeypadShowingTheme.class, intent).setup().get();
	}

	@Test
	public void tappingARowWritesTheBackgroundAtScreenWidth() {
		// Static fields live on between tests in the same JVM, so the width and the photo flag are
		// set before the screen opens. The written image must come out exactly 321 wide.
		KeyboardConstant.w = 321;
		KeyboardConstant.savephoto = false;
		KeypadShowingTheme screen = open();
		((ListView) screen.findViewById(R.id.listView1)).performItemClick(null, 2, 2);
		// decodeFile gives null when nothing was written, so a missing file fails as a
		// NullPointerException on the next line.
		Bitmap written = BitmapFactory.decodeFile(new File(screen.getFilesDir(), "keyboard_image.png").getPath());
		assertEquals(321, written.getWidth());
		assertEquals(2, KeyboardConstant.selectedThemeNo);
	}

	@Test
	public void aRowWithNoImageAddressStillShows() {
		KeypadShowingTheme screen = open();
		// An empty image address must not throw while the adapter builds the row. The check passes
		// if getView returns without an exception.
		screen.gridArray.set(0, "");
		screen.listView.getAdapter().getView(0, null, screen.listView);
	}

	/** With a photo background the tap asks first: "No" keeps the photo, "Yes" puts the theme's image in. */
	@Test
	public void aPhotoBackgroundIsReplacedOnlyOnYes() throws Exception {
		KeyboardConstant.setStaticVariable(RuntimeEnvironment.getApplication());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "keyboard_image.png");
		// Runs the same flow twice, answering No and then Yes. Each pass rewrites the one-byte
		// file and sets savephoto again, so the Yes pass does not depend on the state the No pass
		// left.
		for (int answer : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			KeyboardConstant.savephoto = true;
			try (FileOutputStream out = new FileOutputStream(image)) {
				out.write(1); // stands for the photo
			}
			KeypadShowingTheme screen = open();
			((ListView) screen.findViewById(R.id.listView1)).performItemClick(null, 3, 3);
			// Before any answer the file is still the one-byte photo, so the tap alone writes
			// nothing.
			assertEquals(1, image.length());
			ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
			// Idling the main looper runs anything the click posted before the checks below.
			shadowOf(Looper.getMainLooper()).idle();
			boolean yes = answer == AlertDialog.BUTTON_POSITIVE;
			assertEquals(!yes, KeyboardConstant.savephoto);
			// The default passed is the opposite of the expected value, so the check fails if the
			// key was never written.
			assertEquals(!yes, prefs.getBoolean("savephoto", yes));
			// A theme image is larger than one byte, so a longer file means the photo was
			// replaced.
			assertEquals(yes, image.length() > 1);
			// Row 3 is saved as theme_no and returned in the selected extra with either answer.
			assertEquals(3, prefs.getInt("theme_no", -1));
			assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("selected", -1));
			assertTrue(screen.isFinishing());
		}
	}
}
