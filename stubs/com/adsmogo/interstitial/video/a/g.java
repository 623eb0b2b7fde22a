package com.adsmogo.interstitial.video.a;

/**
 * Stand-in for the ad SDK's VAST error stages (stubs/).
 */
enum g {
	LOAD
}
