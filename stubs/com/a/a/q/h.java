/*
 * Stand-in for the J2ME runtime's SMS text message (JSR-120 javax.wireless.messaging.TextMessage).
 * aX is the runtime's obfuscated name of setPayloadText.
 */
package com.a.a.q;

public final class h {
	String address;

	h() {
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** The text goes nowhere: no SMS is ever sent. */
	public void aX(String text) {
	}
}
