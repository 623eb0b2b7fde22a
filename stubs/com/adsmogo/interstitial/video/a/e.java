package com.adsmogo.interstitial.video.a;

/**
 * Stand-in for the ad SDK's VAST error codes (stubs/).
 */
enum e {
	UNEXPECTED_LOADING_ERROR, VAST_LOAD_TIMEOUT, UNKNOWN_ERROR
}
