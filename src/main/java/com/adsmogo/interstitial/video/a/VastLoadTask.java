/*
 * Loads a VAST document off the main thread for a VastLoader and reports the outcome to that
 * loader's listeners. loadVast parses the URL with a new u, stores the parser's a() text in the
 * loader's parseResult, follows responses whose a() is true through VastLoader.parseVast, and
 * returns either an s wrapping one response or the caught exception. onPostExecute then branches
 * on the object's type. An s goes to every listener. Null or an exception becomes a c error,
 * starts a D built from parseResult, and reaches the listeners inside an i.
 */
package com.adsmogo.interstitial.video.a;

import android.os.AsyncTask;

import com.adsmogo.util.L;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

final class VastLoadTask extends AsyncTask<Object, Object, Object> {
	private VastLoader owner;
	private String url;

	VastLoadTask(VastLoader loader, String vastURL) {
		owner = loader;
		url = vastURL;
	}

	/**
	 * loadVast catches every Exception and returns it as the result, so nothing thrown here
	 * escapes the worker thread.
	 */
	protected final Object doInBackground(Object... params) {
		return loadVast();
	}

	protected final void onPostExecute(Object object) {
		c error = null;
		if (object instanceof s) {
			Iterator<o> it = owner.listeners.iterator();
			while (it.hasNext()) {
				it.next().a((s) object);
			}
		} else if (object == null) {
			// Null arrives when the parser returned no response: loadVast then throws nothing and
			// leaves its result unset.
			error = new c(g.LOAD, e.UNEXPECTED_LOADING_ERROR, owner.parseResult);
		} else if (object instanceof XmlPullParserException) {
			((XmlPullParserException) object).printStackTrace();
			String message = ((XmlPullParserException) object).getMessage();
			if (message == null) {
				message = ((XmlPullParserException) object).toString();
			}
			error = new c(g.LOAD, e.UNEXPECTED_LOADING_ERROR, message);
		} else if (object instanceof IOException) {
			((IOException) object).printStackTrace();
			String message = ((IOException) object).getMessage();
			if (message == null) {
				message = ((IOException) object).toString();
			}
			// Every IOException maps to VAST_LOAD_TIMEOUT, whatever the cause of the I/O failure.
			error = new c(g.LOAD, e.VAST_LOAD_TIMEOUT, message);
		} else if (object instanceof Exception) {
			((Exception) object).printStackTrace();
			error = new c(g.LOAD, e.UNKNOWN_ERROR,
					"Unknown error occurred.");
		}
		if (error != null) {
			// Runs for every error branch, using whatever parseResult the last parse stored.
			D reporter = new D(owner.parseResult);
			reporter.a(new q(owner, owner.parseResult));
			reporter.execute();
			final i errorAction = new i(
					owner.context, error);
			Iterator<o> it = owner.listeners.iterator();
			while (it.hasNext()) {
				it.next().a(errorAction);
			}
		}
	}

	private Object loadVast() {
		Object vast = null;
		try {
			L.d("AdsMOGO SDK","开始加载Vast....");
			u vastParser = new u();
			a vastResponse = vastParser.a(url, null);
			owner.parseResult = vastParser.a();
			if (vastResponse != null) {
				if (vastResponse.g()) {
					throw new XmlPullParserException(
							"Not a valid wrapper response.");
				}
				if (vastResponse.a()) {
					// Whole seconds since the epoch, so 12345678 ms becomes "12345"; both marker
					// spellings get the same value.
					String timestamp = String.format("%d", System
							.currentTimeMillis() / 1000L);
					vastResponse = owner.parseVast(
							vastResponse.b().replace("[timestamp]", timestamp)
									.replace("[TIMESTAMP]", timestamp),
							vastResponse);
				}
				// Checked after any parseVast call, so the final response of the chain is the one
				// tested.
				if (!vastResponse.c()) {
					throw new XmlPullParserException(
							"No valid Media URL present");
				}
			}

			if (vastResponse != null) {
				HashMap<String, Object> table = new HashMap<String, Object>();
				ArrayList<Object> videoAds = new ArrayList<Object>();
				videoAds.add(vastResponse);
				table.put("videoAds", videoAds);
				vast = new s(table);
				L.d("AdsMOGO SDK","加载Vast成功....");
			}
		} catch (IOException ioe) {
			vast = ioe;
			L.e("AdsMOGO SDK","加载Vast失败....");
		} catch (XmlPullParserException xppe) {
			vast = xppe;
			L.e("AdsMOGO SDK","加载Vast失败....");
		} catch (Exception e) {
			vast = e;
			L.e("AdsMOGO SDK","加载Vast失败....");
		}
		return vast;
	}

}
