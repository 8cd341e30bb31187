// Stand-in for the Google Mobile Ads SDK's AdView: an empty banner slot that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is ever available, so the slot stays empty. */
	public void loadAd(AdRequest request) {
	}
}
