/*
 * Drives DesignKeypad under Robolectric the way the system does. create saves the language and
 * builds the service and its input view. start attaches that view under an EditText and opens
 * input on the field. type feeds keys through onKey, while press and draw use real touches on the
 * drawn keyboard. The tests then read the field's text, the keys shown, the suggestion strip and
 * the popups. Static state in DesignKeypad and KeyboardConstant outlives each service, so create
 * resets caps and each test sets the settings it relies on.
 */
package com.design.urdu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.design.urdu.keyboard.activity.FirstActivity;
import com.design.urdu.keyboard.activity.KeyboardSettingActivity;
import com.design.urdu.keyboard.activity.KeyboardUrduActivity;
import com.example.sst.urdukeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DesignKeypadTest {
	DesignKeypad s;
	ShowUrduKeyboard kv;
	EditText editText;

	/** The service as the system runs it, language saved as lang, then focused on a text field. */
	private void create(int lang) {
		// caps and capsonoffflg are static and outlive the previous service, so a new keypad would
		// otherwise start shifted.
		DesignKeypad.caps = false;
		DesignKeypad.capsonoffflg = true;
		// onCreate's setStaticVariable reads CurrentLang back from here, so it must be saved
		// before the service is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("CurrentLang", lang).commit();
		s = Robolectric.buildService(DesignKeypad.class).create().get();
		// onCreateInputView also sets KeyboardConstant.commonView, which start then attaches to
		// the activity.
		kv = (ShowUrduKeyboard) s.onCreateInputView().findViewById(R.id.keyboard_view);
	}

	private void start(int inputType) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		editText = new EditText(activity);
		editText.setInputType(inputType);
		activity.setContentView(editText);
		// The input view on screen, as the system shows it.
		activity.addContentView(KeyboardConstant.commonView, new LinearLayout.LayoutParams(-1, -2));
		EditorInfo info = new EditorInfo();
		InputConnection ic = editText.onCreateInputConnection(info);
		((InputMethod) s.onCreateInputMethodInterface()).startInput(ic, info);
		// startInput comes first so that onStartInputView can read the current input connection
		// and editor info, for kv.tmpic and the caps mode.
		s.onStartInputView(info, false);
	}

	private void type(int... codes) {
		for (int code : codes) {
			// onKey uses only primaryCode, so the code alone is enough for keyCodes.
			s.onKey(code, new int[] { code });
		}
	}

	private void draw() {
		// Idling the main looper lets pending layout finish so kv has a size; a zero size would
		// make createBitmap throw.
		shadowOf(Looper.getMainLooper()).idle();
		kv.draw(new Canvas(Bitmap.createBitmap(kv.getWidth(), kv.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Touches the key at its centre for ms, on the keyboard as drawn on screen. */
	private void press(int code, long ms) {
		draw();
		for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				long t = SystemClock.uptimeMillis();
				int x = key.x + key.width / 2, y = key.y + key.height / 2;
				kv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				// Holding for ms lets the long-press and repeat messages due within that time run
				// between down and up.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
				kv.onTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	private static void waitForDictionary() throws InterruptedException {
		// The dictionary is filled on another thread, so this waits up to 200 rounds of 10 ms and
		// idles the main looper each round. It returns without failing if loading never finishes.
		for (int i = 0; i < 200 && !KeyboardConstant.dictionaryisLoad; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private boolean showsKey(int code) {
		for (Keyboard.Key key : kv.getKeyboard().getKeys()) {
			if (key.codes[0] == code) return true;
		}
		return false;
	}

	@Test
	public void typesUrduLettersSpaceAndDelete() {
		create(0);
		start(InputType.TYPE_CLASS_TEXT);
		assertTrue(showsKey('ب'));
		// Trace: ب, ا, a space, ت twice, then delete (-5) removes the last ت, leaving "با ت".
		type('ب', 'ا', 32, 'ت', 'ت', -5);
		assertEquals("با ت", editText.getText().toString());
		// With the first two characters selected, delete commits an empty string over them instead
		// of removing one character.
		editText.setSelection(0, 2);
		type(-5);
		assertEquals(" ت", editText.getText().toString());
	}

	@Test
	public void longPressTypesOnceWithOrWithoutThePreview() {
		create(1);
		start(InputType.TYPE_CLASS_TEXT);
		// The 1000 ms hold must type k once. Then shift and a second hold with the preview off
		// give K, which spends the one-letter caps, so the short tap gives a.
		press('k', 1000);
		KeyboardConstant.isPreviewEnabled = false;
		type(-1);
		press('k', 1000);
		press('a', 50);
		assertEquals("kKa", editText.getText().toString());
	}

	@Test
	public void longPressOnUrduLetterOffersItWithEachMark() {
		create(0);
		start(InputType.TYPE_CLASS_TEXT);
		press('ب', 1000);
		View popup = KeyboardConstant.popup.getContentView();
		assertEquals("ب", ((TextView) popup.findViewById(R.id.buttona)).getText().toString());
		// Clicking buttonb types the letter with the ch11 mark and closes the popup, leaving
		// KeyboardConstant.popup null.
		popup.findViewById(R.id.buttonb).performClick();
		assertEquals("ب" + s.getString(R.string.ch11), editText.getText().toString());
		assertNull(KeyboardConstant.popup);
		press('ب', 1000);
		KeyboardConstant.popup.getContentView().findViewById(R.id.buttonclose).performClick();
		assertNull(KeyboardConstant.popup);
	}

	@Test
	public void englishSuggestionsAfterTheHomeScreenLoadedUrdu() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
		KeyboardConstant.dictionaryisLoad = false;
		Robolectric.buildActivity(FirstActivity.class).setup();
		waitForDictionary();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// onCreate always starts KeyboardUrduActivity, even though the home screen has loaded a
		// list, so the English list can replace it.
		create(1);
		Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KeyboardUrduActivity.class.getName(), load.getComponent().getClassName());
		Robolectric.buildActivity(KeyboardUrduActivity.class, load).create();
		waitForDictionary();
		start(InputType.TYPE_CLASS_TEXT);
		// The strip fills only once dictionaryisLoad is true, so the wait above must finish first.
		type('f', 'r');
		LinearLayout strip = (LinearLayout) KeyboardConstant.commonView.findViewById(R.id.suggestion_strip);
		assertEquals(2, strip.getChildCount()); // friend, from
	}

	@Test
	public void shiftIsOneShotThenLockThenOff() {
		create(1);
		start(InputType.TYPE_CLASS_TEXT);
		draw();
		type(-1);
		assertTrue(kv.isDirty()); // the shifted keys are drawn again
		type('a', 'b');
		assertFalse(kv.isShifted());
		// Two shifts lock caps, so c and d are both upper case and the keyboard stays shifted; one
		// more shift turns caps off for e.
		type(-1, -1, 'c', 'd');
		assertTrue(kv.isShifted());
		type(-1, 'e');
		assertEquals("AbCDe", editText.getText().toString());
	}

	@Test
	public void capsSettingCapitalisesEachSentence() {
		create(1);
		// Set after create, because setStaticVariable in onCreate would reset it from the saved
		// preferences; the same holds for the settings set in keyboardFollowsTheSettings.
		KeyboardConstant.isCapsOn = true;
		start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		// newcapital is recomputed after each key from the field's cursor caps mode, so h, and o
		// after ". ", come out upper case.
		type('h', 'i', '.', 32, 'o', 'k');
		assertEquals("Hi. Ok", editText.getText().toString());
	}

	@Test
	public void languageAndPageKeys() {
		create(0);
		Intent load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KeyboardUrduActivity.class.getName(), load.getComponent().getClassName());
		start(InputType.TYPE_CLASS_TEXT);
		// KEYCODE_LANGUAGE switches Urdu to English, saves it and starts another dictionary load.
		type(-978903);
		assertEquals(1, KeyboardConstant.CurrentLang);
		assertEquals(1, KeyboardConstant.flg_lang_change);
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(s).getInt("CurrentLang", 0));
		assertTrue(showsKey('q'));
		load = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KeyboardUrduActivity.class.getName(), load.getComponent().getClassName());
		// -6003 shows the symbols. -2830 then returns to the letters, and -97255 opens the
		// settings with backflg in a new task.
		type(-6003);
		assertTrue(showsKey('@'));
		type(-2830, -97255);
		assertTrue(showsKey('q'));
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(KeyboardSettingActivity.class.getName(), settings.getComponent().getClassName());
		assertTrue(settings.getBooleanExtra("backflg", false));
		assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void prefixShowsDictionaryWordsAndPickReplacesWord() {
		create(1);
		// The list and the loaded flag are set directly, so no dictionary load is needed.
		KeyboardConstant.SuggestionWords = new ArrayList<String>(Arrays.asList("hello", "world", "help"));
		KeyboardConstant.dictionaryisLoad = true;
		start(InputType.TYPE_CLASS_TEXT);
		// After "ok ", the word before the cursor is Hel. The match ignores case, so hello and
		// help show in list order and world does not.
		type('o', 'k', 32, 'H', 'e', 'l');
		LinearLayout strip = (LinearLayout) KeyboardConstant.commonView.findViewById(R.id.suggestion_strip);
		assertEquals(2, strip.getChildCount());
		TextView help = (TextView) strip.getChildAt(1);
		assertEquals("help", help.getText().toString());
		help.performClick();
		// Picking deletes Hel, commits help with a space and clears the strip.
		assertEquals("ok help ", editText.getText().toString());
		assertEquals(0, strip.getChildCount());
	}

	@Test
	public void keyboardFollowsTheSettings() {
		create(1);
		KeyboardConstant.isPreviewEnabled = true;
		KeyboardConstant.isVibrateOn = true;
		// 1000 px becomes the keyboard height in makeKeyboard. The red colour is what the keyboard
		// view's redraw puts into newpaint.
		KeyboardConstant.DynamicKeyboardHeight = 1000;
		KeyboardConstant.tmpthemeTextColor[KeyboardConstant.selectedThemeNo] = "#ff0000";
		start(InputType.TYPE_CLASS_TEXT);
		assertEquals(1000, kv.getKeyboard().getHeight());
		assertEquals(Color.RED, kv.newpaint.getColor());
		// onPress finds the q key by its code; with the preview on it shows the label in the popup
		// and vibrates for VIBRATE_MS. onRelease then dismisses the popup.
		s.onPress('q');
		assertTrue(KeyboardConstant.popup.isShowing());
		assertEquals("q", ((TextView) KeyboardConstant.popup.getContentView()).getText().toString());
		Vibrator vibrator = (Vibrator) s.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(DesignKeypad.VIBRATE_MS, shadowOf(vibrator).getMilliseconds());
		s.onRelease('q');
		assertNull(KeyboardConstant.popup);
	}
}
