/*
 * Runs one InputMethodChangedReceiver poll by hand twice: first with no input method of this
 * package enabled, then with DesignKeypad enabled in the shadow InputMethodManager. Only the
 * second poll starts the activation screen and cancels the task.
 */
package com.design.urdu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.design.urdu.keyboard.activity.KeyboardActivateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The activation polling brings KeyboardActivateActivity back once the keyboard is enabled. */
@RunWith(RobolectricTestRunner.class)
public class ActivationPollingTest {

	@Test
	public void pollingReopensActivationOnceEnabled() {
		Application app = RuntimeEnvironment.getApplication();
		InputMethodChangedReceiver poll = new InputMethodChangedReceiver(app, true);
		// The ten-minute delay keeps the timer from running it. Scheduling is still needed: cancel
		// on a task that was never scheduled also returns false, so the last check would prove
		// nothing.
		KeyboardConstant.timer.schedule(poll, 600000);

		poll.run();
		// With nothing of this package enabled, the poll starts no activity and leaves the task
		// pending.
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
				Collections.singletonList(new InputMethodInfo(app.getPackageName(), DesignKeypad.class.getName(), "Urdu", null)));
		poll.run();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(KeyboardActivateActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertFalse(poll.cancel()); // it had already cancelled itself
	}
}
