/*
 * Stand-in for the J2ME runtime's connector (MIDP javax.microedition.io.Connector), for the one kind of
 * connection the game opens: an SMS connection (com.a.a.q.c, the billing stand-in). aa is the
 * runtime's obfuscated name of open.
 */
package com.a.a.c;

import com.a.a.q.c;

import java.io.IOException;

public final class d {
	private d() {
	}

	/** An "sms://address" connection; IOException for any other URL. */
	public static c aa(String url) throws IOException {
		if (!url.startsWith("sms://")) {
			// A plain IOException here; MIDP throws ConnectionNotFoundException for a protocol it
			// lacks.
			throw new IOException("no connection for " + url);
		}
		return new c(url);
	}
}
