/*
 * Tests InterruptThread, a watchdog given the caller's thread, a connection and a shared response
 * code, and the joining done by ReturnValueArrayImplodeScalar. watch() interrupts the watchdog
 * right after starting it, so its wait ends at once. The outcome then depends on the response code
 * it finds: 0 makes it drop the connection and store -1, while 200 leaves both alone.
 */
package net.ralrevel.reconnect.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class HttpHelpersTest {
	// A connection that never connects and records being dropped.
	private static class RecordingConnection extends HttpURLConnection {
		boolean dropped;

		RecordingConnection() throws IOException {
			// The superclass needs a URL, but connect() is empty, so nothing is ever contacted.
			super(new URL("http://localhost/"));
		}

		@Override
		public void disconnect() {
			dropped = true;
		}

		@Override
		public boolean usingProxy() {
			return false;
		}

		@Override
		public void connect() {
		}
	}

	// Runs the watchdog, interrupting it instead of waiting out its 15 s.
	private static void watch(RecordingConnection connection, AtomicInteger responseCode) throws InterruptedException {
		Thread watchdog = new Thread(new InterruptThread(Thread.currentThread(), connection, responseCode));
		watchdog.start();
		watchdog.interrupt();
		// Waiting at most 5 s means a stuck watchdog cannot hang the test run.
		watchdog.join(5000);
	}

	@Test
	public void watchdogDropsAConnectionWithoutAResponse() throws Exception {
		RecordingConnection connection = new RecordingConnection();
		// 0 means that no response code has been seen.
		AtomicInteger responseCode = new AtomicInteger(0);
		watch(connection, responseCode);
		assertTrue(connection.dropped);
		assertEquals(-1, responseCode.get());
	}

	@Test
	public void watchdogLeavesAConnectionThatAnswered() throws Exception {
		RecordingConnection connection = new RecordingConnection();
		AtomicInteger responseCode = new AtomicInteger(200);
		watch(connection, responseCode);
		assertFalse(connection.dropped);
		assertEquals(200, responseCode.get());
	}

	@Test
	public void implodeJoinsWithTheGlueSkippingNulls() {
		ReturnValueArrayImplodeScalar value = new ReturnValueArrayImplodeScalar(false, ", ");
		// The null between a and b adds no glue, so only one separator appears.
		value.putStrings(Arrays.asList("a", null, "b"));
		assertEquals("a, b", value.getString());
	}
}
