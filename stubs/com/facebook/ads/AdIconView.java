// Stand-in for the Facebook Audience Network SDK's AdIconView: an empty image view for an ad's icon.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdIconView extends ImageView {
	public AdIconView(Context context) {
		super(context);
	}

	public AdIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
