/*
 * Covers the consent flow ahead of the home screen. PrivacyFirstActivity refuses to continue until
 * its box is ticked, stores the consent and forwards straight to SplashActivity on later launches.
 * PrivacyPolicyActivity shows the privacy.txt asset, ticks its box only when scrolled to the very
 * end, then forwards the same way. SplashActivity opens FirstActivity after its delay. waitForText
 * and scrollTo handle the background text load and the scroll notification.
 */
package com.design.urdu.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.sst.urdukeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void consentAsksUntilTickedThenIsStoredAndSkippedNextLaunch() {
		// A launcher intent, reused below so the second launch looks like the user opening the app
		// again.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity first = Robolectric.buildActivity(PrivacyFirstActivity.class, main).setup().get();
		first.findViewById(R.id.btn_start).performClick();
		assertEquals("Please allow the privacy policy.", ShadowToast.getTextOfLatestToast());
		assertFalse(first.isFinishing());
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// starts made since the previous one.
		assertNull(shadowOf(app).getNextStartedActivity());

		first.findViewById(R.id.checkbox).performClick();
		first.findViewById(R.id.btn_start).performClick();
		assertTrue(first.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Same stored preferences as above: the consent given by the tick is what makes this
		// launch finish at once.
		Activity next = Robolectric.buildActivity(PrivacyFirstActivity.class, main).setup().get();
		assertTrue(next.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void untickingTheBoxWithdrawsConsent() {
		Activity first = Robolectric.buildActivity(PrivacyFirstActivity.class).setup().get();
		first.findViewById(R.id.checkbox).performClick();
		// Ticking then unticking leaves no consent key in the PrivacyPolic preferences.
		first.findViewById(R.id.checkbox).performClick();
		first.findViewById(R.id.btn_start).performClick();
		assertFalse(first.isFinishing());
		assertFalse(app.getSharedPreferences("PrivacyPolic", 0).contains("privacy_design"));
	}

	@Test
	public void termsAreShownAndScrollingToTheEndLetsAcceptOpenSplash() throws Exception {
		PrivacyPolicyActivity terms = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		TextView info = terms.findViewById(R.id.tv_info);
		String last = null;
		BufferedReader file = new BufferedReader(new InputStreamReader(app.getAssets().open("privacy.txt")));
		for (String line; (line = file.readLine()) != null; ) {
			// Tags are stripped so the file's last line can be compared with the shown text, which
			// the test expects without markup.
			last = line.replaceAll("<[^>]+>", "").trim();
		}
		waitForText(info);
		assertTrue(info.getText().toString().startsWith("Privacy Policy"));
		assertTrue(info.getText().toString().trim().endsWith(last));

		// A share of 1 scrolls to the very bottom of the range.
		scrollTo(terms, 1);
		assertTrue(((CheckBox) terms.findViewById(R.id.checkbox)).isChecked());
		terms.findViewById(R.id.btn_start).performClick();
		assertTrue(terms.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Once the terms are accepted, a new terms screen finishes at once.
		assertTrue(Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get().isFinishing());
	}

	@Test
	public void termsScrolledPartWayCannotBeAccepted() throws Exception {
		PrivacyPolicyActivity terms = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		waitForText((TextView) terms.findViewById(R.id.tv_info));
		// 0.9 stops short of the end: a range of 1000 pixels scrolls to 900, which must leave the
		// box unticked.
		scrollTo(terms, 0.9f);
		assertFalse(((CheckBox) terms.findViewById(R.id.checkbox)).isChecked());
		terms.findViewById(R.id.btn_start).performClick();
		assertEquals("Please accept the terms and conditions.", ShadowToast.getTextOfLatestToast());
		assertFalse(terms.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void splashWithNoAdOpensHomeAfterItsDelay() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The home screen is due at exactly 5000 ms of looper time: nothing has started by 4900,
		// then it starts within the next 100.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(FirstActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** The text is read on a thread of the screen's own and posted back to the main looper. */
	private static void waitForText(TextView info) throws InterruptedException {
		// Polls at most 300 times, 10 ms apart (about 3 s), idling the main looper so the posted
		// text can land; a timeout is left to the caller's assertions.
		for (int i = 0; i < 300 && info.getText().length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A last idle runs anything posted after the text first appeared.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Scrolls the terms to the given share of their scroll range. A device tells the scroll
	 * listeners on its next drawn frame; nothing is drawn here, so the test tells them.
	 */
	private static void scrollTo(PrivacyPolicyActivity terms, float share) {
		ScrollView scroll = terms.findViewById(R.id.scrollEnd);
		// How far the content can scroll: a 3000-pixel text in a 1000-pixel view gives 2000.
		int range = scroll.getChildAt(0).getHeight() - scroll.getHeight();
		// A positive range means the text is taller than the view, so the share actually moves it.
		assertTrue(range > 0);
		scroll.scrollTo(0, (int) (range * share));
		// dispatchOnScrollChanged is hidden from the public SDK, so it is reached by reflection.
		ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
	}
}
