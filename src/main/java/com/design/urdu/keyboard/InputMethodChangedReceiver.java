package com.design.urdu.keyboard;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.design.urdu.keyboard.activity.KeyboardActivateActivity;

import java.util.TimerTask;

/**
 * Polls, while the user is in the input-method settings, whether an input method of this package
 * has been enabled. Once it has, the task cancels itself and, when reopen is set, brings
 * KeyboardActivateActivity back to the front so it can finish the activation.
 */
public class InputMethodChangedReceiver extends TimerTask {

	Context context;
	boolean reopen;

	public InputMethodChangedReceiver(Context context, boolean reopen) {
		this.context = context;
		this.reopen = reopen;
	}

	@Override
	public void run() {
		String enabled = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.getEnabledInputMethodList().toString();
		if (enabled.contains(context.getPackageName())) {
			cancel();
			if (reopen) {
				Intent intent = new Intent(context, KeyboardActivateActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
			}
		}
	}
}
