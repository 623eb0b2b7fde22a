package com.adsmogo.adview;

import android.app.Activity;
import android.widget.FrameLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

/**
 * Stand-in for the ad SDK's ad view (stubs/): an empty layout that requests and shows no ad.
 */
public class AdsMogoLayout extends FrameLayout {

	public AdsMogoLayout(Activity activity, String appId, int position, int type, boolean expressMode) {
		super(activity);
	}

	public AdsMogoLayout(Activity activity, String appId, int type) {
		super(activity);
	}

	/** No ad is requested, so the listener is never called. */
	public void setAdsMogoListener(AdsMogoListener listener) {
	}
}
