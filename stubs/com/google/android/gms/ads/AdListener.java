// Stand-in for the Google Mobile Ads SDK's AdListener: ad callbacks that do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
