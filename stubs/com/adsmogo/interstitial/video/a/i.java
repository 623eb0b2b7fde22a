package com.adsmogo.interstitial.video.a;

import android.content.Context;

/**
 * Stand-in for the ad SDK's VAST error event (stubs/): what a listener gets on error.
 */
public final class i {

	final Context context;
	final c error;

	i(Context context, c error) {
		this.context = context;
		this.error = error;
	}
}
