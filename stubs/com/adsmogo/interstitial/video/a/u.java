package com.adsmogo.interstitial.video.a;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for the ad SDK's VAST parser (stubs/): reads the first Ad of a VAST document with
 * Android's XmlPullParser.
 */
final class u {

	private String text;

	/** The text of the document that was last read. */
	final String a() {
		return text;
	}

	/** Fetches the document at url and gives its ad, or null when it holds none. */
	final a a(String url, a wrapper) throws IOException, XmlPullParserException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setReadTimeout(60000);
		conn.setConnectTimeout(60000);
		InputStream is = conn.getInputStream();
		try {
			return a(is, wrapper);
		} finally {
			is.close();
		}
	}

	/** Parses the document on is and gives its ad, or null when it holds none. */
	final a a(InputStream is, a wrapper) throws IOException, XmlPullParserException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = is.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		text = out.toString("UTF-8");
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(text));
		a ad = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String name = parser.getName();
			if (event == XmlPullParser.END_TAG && "Ad".equals(name) && ad != null) {
				break;
			}
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("Ad".equals(name)) {
				ad = new a();
			} else if (ad != null && "Wrapper".equals(name)) {
				ad.wrapper = true;
			} else if (ad != null && "VASTAdTagURI".equals(name)) {
				ad.adTagUri = parser.nextText().trim();
			} else if (ad != null && "MediaFile".equals(name) && !ad.c()) {
				ad.mediaUrl = parser.nextText().trim();
			}
		}
		return ad;
	}
}
