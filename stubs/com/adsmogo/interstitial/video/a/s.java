package com.adsmogo.interstitial.video.a;

import java.util.Map;

/**
 * Stand-in for the ad SDK's VAST result (stubs/): the table of loaded ads, under "videoAds".
 */
public final class s {

	final Map<String, Object> table;

	s(Map<String, Object> table) {
		this.table = table;
	}
}
