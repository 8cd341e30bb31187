/*
 * A windowless start-up activity: it marks the dictionary as not loaded, sets up
 * KeyboardConstant's static state from the application context, and starts LoadingDictionaryWork
 * for language 0 or 1 before finishing straight away.
 */
package com.design.urdu.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.design.urdu.keyboard.KeyboardConstant;
import com.design.urdu.keyboard.LoadingDictionaryWork;

public class KeyboardUrduActivity extends Activity {

	/**
	 * Holds the most recent instance in a static field.
	 */
	public static KeyboardUrduActivity act;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KeyboardConstant.dictionaryisLoad = false;
		KeyboardConstant.setStaticVariable(getApplicationContext());
		act = this;

		try {
			// load dictionary
				if (KeyboardConstant.CurrentLang == 0) {
					LoadingDictionaryWork ld = new LoadingDictionaryWork(getApplicationContext(), 0);
					// executeOnExecutor on the thread pool lets the load run alongside other
					// AsyncTasks instead of waiting on the serial default executor.
					if (KeyboardConstant.isUpHoneycomb) {
						ld.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
					} else {
						ld.execute("load");
					}
				} else {
					LoadingDictionaryWork ld = new LoadingDictionaryWork(getApplicationContext(), 1);
					if (KeyboardConstant.isUpHoneycomb) {
						ld.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
					} else {
						ld.execute("load");
					}
				}
		} catch (Exception e) {
		}

		// The activity finishes while the load is still running. The task was given the
		// application context, not this activity.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing 0, 0 turns off the transition animations, so the activity opens and closes
		// without visible animation.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}

}
