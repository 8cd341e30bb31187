// Stand-in base for the Facebook Audience Network SDK's ads: no ad ever loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class UnfilledAd implements Ad {
	AdListener listener;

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

	public void destroy() {
		listener = null;
	}
}
