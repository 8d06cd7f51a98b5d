/*
 * Runs LorbenixRequest end to end against a NanoHTTPD server inside the test JVM. setUp starts the
 * server and points the JVM's http proxy properties at it, so requests for the example host reach
 * it. The server records each request's method, content type and parameters and answers according
 * to the path. send builds a RequestInfo, issues it, and pumps the Robolectric main looper until
 * the Recorder's completion flag is set. The tests then check what the server received and what
 * the handler produced; the error test shows onHandlerComplete is reached even after onError, with
 * a null result.
 */
package com.meldarex.android.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meldarex.android.common.http.exception.RequestError;
import com.meldarex.android.common.http.internal.PageData;
import com.meldarex.android.common.http.internal.PageDataHandler;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The request layer against a local server reached the way the app's hosts are: through the JVM's
 * http proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLayerTest {

	static class Item {
		String name;
	}

	static class Whole {
		String msg;
		String rs;
		List<Item> result;
	}

	/** Answers by path; remembers the last request's method, content type and parameters. */
	static class Server extends NanoHTTPD {
		/**
		 * Volatile because serve runs on a NanoHTTPD worker thread while the test thread reads
		 * these after send returns.
		 */
		volatile String method, contentType;
		volatile Map<String, String> parms;

		Server() {
			// Port 0 lets the OS choose a free port; setUp reads it back through getListeningPort
			// after start.
			super("127.0.0.1", 0);
		}

		@Override
		public Response serve(IHTTPSession session) {
			method = session.getMethod().name();
			contentType = session.getHeaders().get("content-type");
			try {
				// Form-encoded POST fields only appear in getParms once the body is parsed, while
				// GET query parameters are already there.
				if (session.getMethod() == Method.POST) session.parseBody(new HashMap<String, String>());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Copied into a new map, so the test's later reads use this snapshot rather than the
			// session.
			parms = new HashMap<String, String>(session.getParms());
			String uri = session.getUri();
			// /error gives a 500 and /rs0 gives rs 0; any other path gets the success body with
			// curPage 2, lastPage true and the items "first" and "second".
			if (uri.endsWith("/error")) return new Response(Response.Status.INTERNAL_ERROR, "text/plain", "boom");
			if (uri.endsWith("/rs0")) return new Response(Response.Status.OK, "application/json", "{\"rs\":0,\"msg\":\"no\"}");
			return new Response(Response.Status.OK, "application/json; charset=utf-8",
					"{\"rs\":1,\"msg\":\"ok\",\"page\":{\"curPage\":2,\"lastPage\":true},\"result\":[{\"name\":\"first\"},{\"name\":\"second\"}]}");
		}
	}

	/**
	 * onCacheResponse is ignored, and complete is the flag send waits on.
	 */
	static class Recorder implements ResponseListener<Object> {
		String raw;
		RequestError error;
		Object result;
		boolean complete;

		public void onCacheResponse(String rawData) {
		}

		public void onResponse(String rawData) {
			raw = rawData;
		}

		public void onHandlerComplete(ResponseHandler handler, Object result) {
			this.result = result;
			complete = true;
		}

		public void onError(RequestError requestError) {
			error = requestError;
		}
	}

	private Server server;
	private LorbenixRequest request;

	@Before
	public void setUp() throws Exception {
		server = new Server();
		server.start();
		// These properties are JVM-wide, which is why tearDown clears them before the next test.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getListeningPort()));
		// With withDefaultParams(true) this appver=1.0 is added to the request; the GET test
		// expects it and the POST test, sent without defaults, expects it absent.
		Map<String, String> defaults = new HashMap<String, String>();
		defaults.put("appver", "1.0");
		request = new LorbenixRequest(RuntimeEnvironment.getApplication(), defaults);
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	private Recorder send(int method, String path, Map<String, String> params, boolean withDefaults, ResponseHandler handler)
			throws InterruptedException {
		RequestInfo info = new RequestInfo.Builder().method(method).url("http://api.animation-host.example" + path)
				.params(params).withDefaultParams(withDefaults).build();
		Recorder recorder = new Recorder();
		request.request(info, handler, recorder);
		// Callbacks posted to Robolectric's main looper only run when it is idled, so each round
		// idles it and sleeps; 1000 rounds of 10 ms give up after about 10 seconds.
		for (int i = 0; i < 1000 && !recorder.complete; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("onHandlerComplete was not reached", recorder.complete);
		return recorder;
	}

	@Test
	public void getAndPostReachHandlerCompleteWithPageData() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tagid", "78");
		// The space, '&', '=' and non-ASCII characters must be percent-encoded, or the server
		// would split this value into extra parameters.
		params.put("title", "春 & 夏=1");
		Recorder get = send(Method.GET, "/app/anime/tag", params, true, new PageDataHandler<Item>(Item.class));
		assertEquals("GET", server.method);
		assertEquals("78", server.parms.get("tagid"));
		assertEquals("春 & 夏=1", server.parms.get("title"));
		assertEquals("1.0", server.parms.get("appver"));
		assertNull(get.error);
		assertTrue(get.raw.startsWith("{\"rs\":1"));
		PageData<Item> page = (PageData<Item>) get.result;
		assertEquals("first", page.getT().name);
		assertEquals(2, page.getPage().getCurPage());
		assertTrue(page.getPage().isLastPage());

		// The same map is reused, so the POST carries tagid=78 as well as advid, but not appver,
		// because defaults are off.
		params.put("advid", "abc");
		Recorder post = send(Method.POST, "/app/login/device", params, false, new PageDataHandler<Object>(Object.class));
		assertEquals("POST", server.method);
		assertTrue(server.contentType.startsWith("application/x-www-form-urlencoded"));
		assertEquals("abc", server.parms.get("advid"));
		assertEquals("78", server.parms.get("tagid"));
		assertNull(server.parms.get("appver"));
		assertNotNull(((PageData<Object>) post.result).getPage());
	}

	@Test
	public void rsOtherThanOneAndServerErrorReachTheErrorPath() throws Exception {
		// Null params are allowed; only the path chooses the answer.
		Recorder rs0 = send(Method.GET, "/rs0", null, false, new PageDataHandler<Item>(Item.class));
		assertNotNull(rs0.error);
		assertNull(rs0.result);

		Recorder error = send(Method.GET, "/error", null, false, new PageDataHandler<Item>(Item.class));
		assertNotNull(error.error);
		assertNull(error.result);
	}

	@Test
	public void gsonHandlerParsesTheWholeBody() throws Exception {
		// Gson reads the numeric rs 1 into the String field as "1" and skips "page", because Whole
		// has no such field.
		Whole whole = (Whole) send(Method.GET, "/app/update/getversion", null, false, new GsonHandler<Whole>(Whole.class)).result;
		assertEquals("1", whole.rs);
		assertEquals("ok", whole.msg);
		assertEquals("second", whole.result.get(1).name);
	}
}
