/*
 * Tests HttpTask against local sockets. One test starts a server whose context records the request
 * method and body and answers two lines, then checks that the task posted its body and handed the
 * handler only the first line. The other test points the task at a port with no listener and
 * expects onFailure. Recorder stores whichever callback arrives and releases its latch.
 */
package com.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.app.handler.ResponseHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	static class Recorder implements ResponseHandler {
		/**
		 * Either callback counts down, so await returns after the first result of either kind.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		String line, failure;
		public void onSuccess(String line) { this.line = line; done.countDown(); }
		public void onFailure(String message) { this.failure = message; done.countDown(); }
	}

	@Test
	public void postsTheBodyOnItsOwnThreadAndHandsOnTheFirstLine() throws Exception {
		// Port 0 lets the system pick a free port, read back for the URL below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String[] received = new String[2];
		server.createContext("/post", exchange -> {
			received[0] = exchange.getRequestMethod();
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) body.write(b);
			received[1] = body.toString("UTF-8");
			byte[] answer = "first\nsecond".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		try {
			Recorder recorder = new Recorder();
			new HttpTask("http://127.0.0.1:" + server.getAddress().getPort() + "/post", "a=1", recorder).start2();
			// The await's result is not checked; if it times out, the assertions below see null
			// fields.
			recorder.done.await(10, TimeUnit.SECONDS);
			assertEquals("POST", received[0]);
			assertEquals("a=1", received[1]);
			assertEquals("first", recorder.line);
			assertNull(recorder.failure);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aRefusedConnectionIsReportedAsAFailure() throws Exception {
		// Binding port 0 and then closing it leaves a known port with nothing listening, so
		// connecting is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		Recorder recorder = new Recorder();
		// The assertions follow run directly with no wait, so the callback must have fired before
		// run returns.
		new HttpTask("http://127.0.0.1:" + port + "/post", "a=1", recorder).run();
		assertNull(recorder.line);
		assertNotNull(recorder.failure);
	}
}
