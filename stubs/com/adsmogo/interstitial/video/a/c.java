package com.adsmogo.interstitial.video.a;

/**
 * Stand-in for the ad SDK's VAST error (stubs/): where it happened, its code and its message.
 */
final class c {

	final g where;
	final e code;
	final String message;

	c(g where, e code, String message) {
		this.where = where;
		this.code = code;
		this.message = message;
	}
}
