/*
 * Tests the screen that walks the user through enabling the Urdu keyboard and making it the
 * default input method. enableUrdu fakes the system state through ShadowInputMethodManager and
 * Secure settings, and tap sends a real touch. The tests move the screen through pause, stop,
 * restart and window focus. They check the buttons it enables, the settings intent it starts, the
 * result it returns and the reminder notification it posts on stop.
 */
package com.design.urdu.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.design.urdu.keyboard.DesignKeypad;
import com.design.urdu.keyboard.KeyboardConstant;
import com.example.sst.urdukeyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivateActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Used to count and read the reminder notification the screen posts.
	 */
	private final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void otherKeyboardIsDefault() {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				"com.android.inputmethod.latin/.LatinIME");
	}

	/**
	 * Registers one InputMethodInfo for DesignKeypad as both the installed and the enabled list
	 * and, when asked, writes its flattened component name as the default.
	 */
	static void enableUrdu(Context c, boolean asDefault) {
		ShadowInputMethodManager imm = shadowOf((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE));
		InputMethodInfo urdu = new InputMethodInfo(c.getPackageName(), DesignKeypad.class.getName(), "Urdu", null);
		imm.setInputMethodInfoList(Collections.singletonList(urdu));
		imm.setEnabledInputMethodInfoList(Collections.singletonList(urdu));
		if (asDefault)
			Settings.Secure.putString(c.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
					new ComponentName(c, DesignKeypad.class).flattenToString());
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The second event comes 50 ms later; View posts its click on ACTION_UP, so the idle below
		// runs it.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void enableThenDefaultReturnsOk() {
		ActivityController<KeyboardActivateActivity> c = Robolectric.buildActivity(KeyboardActivateActivity.class).setup();
		KeyboardActivateActivity a = c.get();
		assertTrue(a.findViewById(R.id.btnEnableKeyboard).isEnabled());
		tap(a.findViewById(R.id.rippleView1));
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		// Leaving for settings while the keyboard is not enabled posts no reminder.
		c.pause().stop(); // off to the settings: no reminder meanwhile
		assertEquals(0, shadowOf(notices).size());

		c.restart().resume();
		enableUrdu(app, true);
		// Regaining window focus is where the test expects the screen to re-check the keyboard
		// state.
		c.windowFocusChanged(true);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void enabledButNotDefaultOffersTheSwitchAndRemindsOnStop() {
		enableUrdu(app, false);
		ActivityController<KeyboardActivateActivity> c = Robolectric.buildActivity(KeyboardActivateActivity.class).setup();
		KeyboardActivateActivity a = c.get();
		c.windowFocusChanged(true);
		assertFalse(a.findViewById(R.id.btnEnableKeyboard).isEnabled());
		assertTrue(a.findViewById(R.id.btnSetKeyboard).isEnabled());
		// The keyboard is already enabled, so the same ripple starts nothing and the screen stays
		// open.
		tap(a.findViewById(R.id.rippleView1));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());

		// Stopping while enabled but not default posts the reminder under
		// KeyboardConstant.NOTIFICATION_ID.
		c.pause().stop();
		assertEquals("Change Urdu Keyboard",
				shadowOf(shadowOf(notices).getNotification(KeyboardConstant.NOTIFICATION_ID)).getContentTitle().toString());

		enableUrdu(app, true);
		c.restart().resume().windowFocusChanged(true);
		// Once the keyboard is default, stopping finishes the screen and leaves no notification.
		c.pause().stop();
		assertTrue(a.isFinishing());
		assertEquals(0, shadowOf(notices).size());
	}
}
