/*
 * Stand-in for the J2ME runtime's ConnectionNotFoundException (MIDP javax.microedition.io), thrown by
 * MIDlet.platformRequest.
 */
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {
	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
