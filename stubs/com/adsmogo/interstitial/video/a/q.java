package com.adsmogo.interstitial.video.a;

/**
 * Stand-in for the ad SDK's callback of the error report (stubs/): the report sends nothing, so
 * nothing calls it back.
 */
final class q {

	q(VastLoader loader, String report) {
	}
}
