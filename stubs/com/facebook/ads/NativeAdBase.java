// Stand-in for the Facebook Audience Network SDK's NativeAdBase: no native ad ever loads.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase extends UnfilledAd {

	public NativeAdBase(Context context, String placementId) {
	}

	public void setAdListener(NativeAdListener listener) {
		this.listener = listener;
	}

	public void unregisterView() {
	}

	/**
	 * Fixed null here; the SDK returns a loaded ad's advertiser name.
	 */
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
}
