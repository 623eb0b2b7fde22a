/*
 * Holds the context, listener list and parser text that VastLoadTask reads and writes, and
 * resolves chained VAST responses. Each load call starts its own task, and listeners are read only
 * when that task finishes. parseVast fetches a URL by GET with 60-second timeouts and parses the
 * stream with a new u seeded by the previous response. It recurses while the result's a() is true,
 * putting the current Unix time in seconds in place of timestamp markers.
 */
package com.adsmogo.interstitial.video.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public final class VastLoader {
	Context context;
	ArrayList<o> listeners = new ArrayList<o>();
	String parseResult;

	public VastLoader(Context context) {
		this.context = context;
	}

	public final void load(String url) {
		new VastLoadTask(this, url).execute();
	}

	public final void addListener(o listener) {
		listeners.add(listener);
	}

	final a parseVast(String url, a vastResponse)
			throws IOException, XmlPullParserException {
		u vastParser = new u();
		InputStream is = null;
		a newResponse = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setReadTimeout(60000);
			conn.setConnectTimeout(60000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			newResponse = vastParser.a(is, vastResponse);
			parseResult = vastParser.a();
			if (newResponse != null) {
				if (newResponse.g()) {
					throw new XmlPullParserException(
							"Not a valid wrapper response.");
				}
				if (newResponse.a()) {
					// Closes the stream before recursing so the outer response is not held open
					// during the nested fetch. Nulling it stops the finally block from closing it
					// a second time.
					is.close();
					is = null;
					String timestamp = String.format("%d",
							System.currentTimeMillis() / 1000);
					newResponse = parseVast(newResponse
							.b()
							.replace("[timestamp]", timestamp)
							.replace(
									"[TIMESTAMP]",
									timestamp), newResponse);
				}
				if (!newResponse.c()) {
					throw new XmlPullParserException("No valid Media URL present");
				}
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return newResponse;
	}

}
