package com.adsmogo.interstitial.video.a;

import android.os.AsyncTask;

/**
 * Stand-in for the ad SDK's error report to its ad server (stubs/): ad services are not rebuilt,
 * so it sends nothing.
 */
final class D extends AsyncTask<Integer, Void, Void> {

	D(String report) {
	}

	/** Nothing is sent, so the callback is never called. */
	final void a(q callback) {
	}

	@Override
	protected Void doInBackground(Integer... params) {
		return null;
	}
}
