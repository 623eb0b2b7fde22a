package com.adsmogo.interstitial.video.a;

import android.os.AsyncTask;

/**
 * Stand-in for the ad SDK's error report to its ad server (stubs/): ad services are not rebuilt,
 * so it sends nothing.
 */
final class D extends AsyncTask<Integer, Void, Void> {

	private final String report;
	private q callback;

	D(String report) {
		this.report = report;
	}

	final void a(q callback) {
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		return null;
	}
}
