package com.design.urdu.keyboard.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.widget.PopupWindow;

import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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
		KeyboardConstant.dictionaryisLoad = false;
		KeyboardConstant.SuggestionWords = new ArrayList<String>();
		Robolectric.buildActivity(FirstActivity.class).setup();
		for (int i = 0; i < 200 && !KeyboardConstant.dictionaryisLoad; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String firstWord = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open("urdudictionary.txt"))).readLine();
		assertTrue(KeyboardConstant.SuggestionWords.contains(firstWord));
	}

	@Test
	public void previewButtonOpensTheShareMenu() {
		FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
		home.findViewById(R.id.btnpreview).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu != null && menu.isShowing());
	}
}
