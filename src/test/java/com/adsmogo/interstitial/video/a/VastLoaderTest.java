/*
 * Starts a local HTTP server on a free port that serves fixed VAST documents, then runs VastLoader
 * against it under Robolectric and records what each listener gets. startServer registers every
 * path before it starts the server, and serve logs each request in arrival order. load polls the
 * main looper until every listener has answered or ten seconds pass. One test follows a Wrapper to
 * its InLine media URL; the other expects errors for an ad with no media, a document with no Ad
 * and a port with no listener.
 */
package com.adsmogo.interstitial.video.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VastLoaderTest {

	private HttpServer server;
	private String base;
	private final List<String> queries = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The tag URI holds a [timestamp] macro, and the first test expects the follow-up
		// request's query to be digits there, so the loader must fill it in before fetching.
		serve("/wrapper", "<VAST version=\"2.0\"><Ad id=\"1\"><Wrapper><AdSystem>test</AdSystem>"
				+ "<VASTAdTagURI><![CDATA[" + base + "/inline?t=[timestamp]]]></VASTAdTagURI></Wrapper></Ad></VAST>");
		serve("/inline", "<VAST version=\"2.0\"><Ad id=\"2\"><InLine><Creatives><Creative><Linear><MediaFiles>"
				+ "<MediaFile type=\"video/mp4\"> http://media.test/ad.mp4 </MediaFile>"
				+ "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
		serve("/nomedia", "<VAST version=\"2.0\"><Ad id=\"3\"><InLine><Creatives/></InLine></Ad></VAST>");
		serve("/noad", "<VAST version=\"2.0\"></VAST>");
		server.start();
	}

	private void serve(String path, String body) {
		server.createContext(path, exchange -> {
			// An entry reads path?query, e.g. /inline?t=12345; a request with no query is logged
			// as "/noad?null" by string concatenation.
			queries.add(path + "?" + exchange.getRequestURI().getQuery());
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void wrapperIsFollowedToItsInLineAdForEveryListener() throws Exception {
		List<Object> first = load(base + "/wrapper", 2);
		assertEquals(2, first.size());
		for (Object result : first) {
			List<?> ads = (List<?>) ((s) result).table.get("videoAds");
			assertEquals(1, ads.size());
			assertEquals("http://media.test/ad.mp4", ((a) ads.get(0)).mediaUrl);
		}
		// Index 0 is the wrapper fetch and index 1 the next request, which must be the inline
		// fetch with the macro replaced by digits.
		assertTrue(queries.get(1), queries.get(1).matches("/inline\\?t=\\d+"));
	}

	@Test
	public void failuresReachTheListenersAsErrors() throws Exception {
		c noMedia = ((i) load(base + "/nomedia", 1).get(0)).error;
		assertEquals(e.UNEXPECTED_LOADING_ERROR, noMedia.code);
		assertEquals("No valid Media URL present", noMedia.message);

		c noAd = ((i) load(base + "/noad", 1).get(0)).error;
		assertEquals(e.UNEXPECTED_LOADING_ERROR, noAd.code);
		assertEquals("<VAST version=\"2.0\"></VAST>", noAd.message);

		// Binding and then closing a socket gives a local port with nothing listening, so the
		// connection fails; that failure must reach the listener as VAST_LOAD_TIMEOUT.
		ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		closed.close();
		c unreachable = ((i) load("http://127.0.0.1:" + closed.getLocalPort() + "/", 1).get(0)).error;
		assertEquals(e.VAST_LOAD_TIMEOUT, unreachable.code);
	}

	private List<Object> load(String url, int listeners) throws InterruptedException {
		final List<Object> heard = new ArrayList<Object>();
		VastLoader loader = new VastLoader(RuntimeEnvironment.getApplication());
		for (int n = 0; n < listeners; n++) {
			loader.addListener(new o() {
				@Override
				public void a(s result) {
					heard.add(result);
				}

				@Override
				public void a(i error) {
					heard.add(error);
				}
			});
		}
		loader.load(url);
		long end = System.currentTimeMillis() + 10000;
		// Results posted to Robolectric's paused main looper arrive only when it is idled. The
		// deadline stops a lost callback from hanging the test, which then fails on the list size
		// or the cast.
		while (heard.size() < listeners && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return heard;
	}
}
