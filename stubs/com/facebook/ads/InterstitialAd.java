// Stand-in for the Facebook Audience Network SDK's InterstitialAd: no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** Reports "no fill" to the listener on the main looper, as a failed network load would. */
	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onError(this, new AdError(1001, "No fill"));
			}
		});
	}

	public boolean isAdLoaded() {
		return false;
	}

	/** Nothing is ever loaded, so nothing is shown. */
	public boolean show() {
		return false;
	}

	public void destroy() {
		listener = null;
	}
}
