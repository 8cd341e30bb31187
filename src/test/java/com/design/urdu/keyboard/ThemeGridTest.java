/*
 * Opens the theme list under Robolectric, taps the fifth of its seven themes and checks that the
 * choice reaches the statics, the preferences and the background image file. Native graphics mode
 * is set so the written PNG decodes to real pixels that can be measured.
 */
package com.design.urdu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.design.urdu.keyboard.activity.ThemeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Tapping a theme on the theme screen applies it: number, colours and background image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeGridTest {

	@Test
	public void tappingAThemeAppliesIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		KeyboardConstant.setStaticVariable(app);
		// Both are set to something other than what a theme tap should leave, so the tap's reset
		// is visible.
		KeyboardConstant.savephoto = true;
		KeyboardConstant.tmpthemeTextColor[4] = "#123456";
		File image = new File(app.getFilesDir(), "keyboard_image.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			out.write(1); // stands for a photo background
		}
		ThemeListActivity screen = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
		// Runs pending main-thread work before the grid is taken from the first attached fragment.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) screen.getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals(7, grid.getAdapter().getCount());

		// Position 4 and id 4: the fifth theme, counting from 0.
		grid.performItemClick(null, 4, 4);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals(4, KeyboardConstant.selectedThemeNo);
		assertEquals(4, prefs.getInt("theme_no", -1));
		assertFalse(prefs.getBoolean("savephoto", true));
		assertEquals("#3e2723", KeyboardConstant.tmpthemeTextColor[4]);
		// Decoding succeeds only because the tap replaced the one-byte file with a real image.
		Bitmap written;
		try (FileInputStream in = new FileInputStream(image)) {
			written = BitmapFactory.decodeStream(in);
		}
		assertEquals(KeyboardConstant.w, written.getWidth());
		assertEquals(Color.parseColor("#fff8e1"), written.getPixel(written.getWidth() / 2, written.getHeight() / 2));

		// The colours in use are a copy: changing one leaves the theme's default alone.
		KeyboardConstant.tmpthemeTextColor[4] = "#123456";
		assertEquals("#3e2723", KeyboardConstant.themeTextColor[4]);
	}
}
