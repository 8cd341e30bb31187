// Stand-in for the Facebook Audience Network SDK's InterstitialAd: no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends UnfilledAd {

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** Nothing is ever loaded, so nothing is shown. */
	public boolean show() {
		return false;
	}
}
