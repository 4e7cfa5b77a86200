/*
 * Stand-in for the J2ME runtime's record enumeration (MIDP javax.microedition.rms.RecordEnumeration)
 * over the ids a record store held when it was made. gE is the runtime's obfuscated name of nextRecordId.
 */
package com.a.a.l;

import java.io.IOException;

public final class c {
	private final int[] ids;
	private int next;

	c(int[] ids) {
		this.ids = ids;
	}

	/** The next record's id; IOException when there is none. */
	public int gE() throws IOException {
		if (next == ids.length) {
			// MIDP throws InvalidRecordIDException here, not an IOException.
			throw new IOException("no next record");
		}
		return ids[next++];
	}
}
