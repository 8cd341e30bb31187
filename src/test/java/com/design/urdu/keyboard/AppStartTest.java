/*
 * Finds the launcher by resolving a MAIN/LAUNCHER intent within the package, builds that activity
 * through its lifecycle and collects the visible texts of its view tree. It then creates
 * DesignKeypad, binds it to an EditText's input connection, starts its input view and lists the
 * key labels. texts and find walk view trees depth first, and save renders a view into an ARGB
 * bitmap.
 */
package com.design.urdu.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: opens the launcher activity that the manifest names and the input method with its
 * input view, prints what each shows and saves a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void startsLauncherAndKeyboard() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Exactly one activity must answer the launcher intent; with none or several the test
		// could not tell which one the app starts.
		assertEquals(1, launchers.size());
		Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
		// setup runs create, start, postCreate, resume and visible, so the screen is laid out and
		// its texts are set before they are read.
		Activity launcher = Robolectric.buildActivity(cls, main).setup().get();
		View screen = launcher.getWindow().getDecorView();
		String shown = texts(screen, new StringBuilder()).toString();
		System.out.println("Launcher " + cls.getSimpleName() + " shows:" + shown);
		assertTrue(shown.contains("Privacy Policy"));
		save(screen, 1080, 1920, "start-launcher.png");

		// The field needs a set-up activity as its context; onCreateInputConnection then fills
		// info with the field's input type and options.
		EditText field = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
		EditorInfo info = new EditorInfo();
		DesignKeypad keypad = Robolectric.buildService(DesignKeypad.class).create().get();
		// The input view is made before startInput and onStartInputView, because onStartInputView
		// uses the keyboard view and suggestion strip that onCreateInputView finds.
		View input = keypad.onCreateInputView();
		((InputMethod) keypad.onCreateInputMethodInterface())
				.startInput(field.onCreateInputConnection(info), info);
		keypad.onStartInputView(info, false);
		StringBuilder keys = new StringBuilder();
		// find returns the first ShowUrduKeyboard in depth-first order; its keys are the letters
		// layout for the saved language.
		for (Keyboard.Key key : ((ShowUrduKeyboard) find(input, ShowUrduKeyboard.class)).getKeyboard().getKeys()) {
			keys.append(' ').append(key.label);
		}
		System.out.println("Keyboard " + keypad.getClass().getSimpleName() + " shows:" + keys);
		// Each key adds a space and its label. Over 40 characters shows that a full layout was
		// loaded rather than an empty one.
		assertTrue(keys.length() > 40);
		// A height of 0 lets the input view measure its own height at the screen width.
		save(input, keypad.getResources().getDisplayMetrics().widthPixels, 0, "start-keyboard.png");
	}

	private static StringBuilder texts(View v, StringBuilder out) {
		// Visibility is checked per view, so the children of a hidden group are still walked and
		// can be recorded.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/**
	 * Depth first: returns the view itself when it matches, else the first match among its
	 * children in order, or null.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lays the view out at the given width (and height, or its own when 0) and writes a PNG. */
	private static void save(View v, int width, int height, String name) throws Exception {
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), height == 0
				? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
				: View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		// The bitmap takes the measured size, so measure and layout must come first; a zero width
		// or height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		// The path is relative to the working directory. FileOutputStream does not create folders,
		// so target must already exist there.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file.getAbsolutePath());
	}
}
