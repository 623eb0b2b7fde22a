package com.adsmogo.interstitial.video.a;

/**
 * Stand-in for the ad SDK's parsed VAST ad (stubs/): an InLine ad, or a Wrapper that points on.
 */
final class a {

	boolean wrapper;
	String adTagUri;
	String mediaUrl;

	/** It is a Wrapper. */
	final boolean a() {
		return wrapper;
	}

	/** The Wrapper's VASTAdTagURI. */
	final String b() {
		return adTagUri;
	}

	/** It has a MediaFile URL. */
	final boolean c() {
		return mediaUrl != null && mediaUrl.length() > 0;
	}

	/** It is a Wrapper with no VASTAdTagURI. */
	final boolean g() {
		return wrapper && (adTagUri == null || adTagUri.length() == 0);
	}
}
