// Stand-in for the Facebook Audience Network SDK's NativeAdBase: no native ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
	private NativeAdListener listener;

	public NativeAdBase(Context context, String placementId) {
	}

	public void setAdListener(NativeAdListener listener) {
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

	public void unregisterView() {
	}

	public String getAdvertiserName() {
		return null;
	}

	public String getAdBodyText() {
		return null;
	}

	public String getAdSocialContext() {
		return null;
	}

	public boolean hasCallToAction() {
		return false;
	}

	public String getAdCallToAction() {
		return null;
	}

	public String getSponsoredTranslation() {
		return null;
	}

	public void destroy() {
		listener = null;
	}
}
