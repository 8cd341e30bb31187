/*
 * Checks that ShowUrduKeyboard paints key text in the selected theme's default colour, both when
 * built and after invalidate() once selectedThemeNo changes.
 */
package com.design.urdu.keyboard;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowUrduKeyboardTest {

	@Test
	public void keyTextColourFollowsTheChosenTheme() {
		// Working colours start as a copy of the defaults, so comparing against themeTextColor is
		// valid.
		KeyboardConstant.tmpthemeTextColor = KeyboardConstant.themeTextColor.clone();
		KeyboardConstant.selectedThemeNo = 4;
		ShowUrduKeyboard keyboard = new ShowUrduKeyboard(RuntimeEnvironment.getApplication());
		assertEquals(Color.parseColor(KeyboardConstant.themeTextColor[4]), keyboard.newpaint.getColor());
		KeyboardConstant.selectedThemeNo = 0;
		keyboard.invalidate();
		assertEquals(Color.parseColor(KeyboardConstant.themeTextColor[0]), keyboard.newpaint.getColor());
	}
}
