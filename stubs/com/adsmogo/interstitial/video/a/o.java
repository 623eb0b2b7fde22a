package com.adsmogo.interstitial.video.a;

/**
 * Stand-in for the ad SDK's VAST listener (stubs/): told of the loaded ads or of the error.
 */
public interface o {

	void a(s result);

	void a(i error);
}
