package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Google Mobile Ads SDK's native banner: an empty view that shows no ad.
 */
public class NativeExpressAdView extends AdView {

	/**
	 * Shows no ad, unlike the SDK's view.
	 */
	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
