/*
 * Stand-in for the J2ME runtime's JSR-135 MediaException.
 */
package javax.microedition.media;

public class MediaException extends Exception {
	public MediaException(String message) {
		super(message);
	}
}
