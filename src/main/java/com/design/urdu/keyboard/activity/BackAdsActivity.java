package com.design.urdu.keyboard.activity;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Opened by FirstActivity's back as it finishes: shows the exit ad and finishes, so back leaves
 * the app.
 */
public class BackAdsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.showAd(this);
		finish();
	}
}
