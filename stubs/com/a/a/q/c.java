/*
 * Stand-in for the J2ME runtime's SMS connection (JSR-120 javax.wireless.messaging.MessageConnection),
 * the game's billing channel. No SMS is ever sent, and a send answers unpaid (IOException) unless a
 * test has called setSendSucceeds(true). aP and a are the runtime's obfuscated names of newMessage and send.
 */
package com.a.a.q;

import java.io.IOException;

public final class c {
	private static boolean sendSucceeds;

	private final String url;

	public c(String url) {
		this.url = url;
	}

	/** For tests only: whether a send succeeds from now on (false, unpaid, until a test sets it). */
	public static void setSendSucceeds(boolean succeeds) {
		sendSucceeds = succeeds;
	}

	/** A new text message to this connection's address. */
	public h aP(String type) {
		// The type is ignored; JSR-120 also makes binary messages.
		h message = new h();
		message.setAddress(url);
		return message;
	}

	public void a(h message) throws IOException {
		if (!sendSucceeds) {
			throw new IOException("message to " + message.address + " not sent");
		}
	}

	public void close() throws IOException {
	}
}
