/*
 * Stand-in for the J2ME runtime's JSR-135 Manager. There is no audio device here: the player plays
 * nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {
	private Manager() {
	}

	/** A player for the stream's data; MediaException when there is no stream. */
	public static Player createPlayer(InputStream in, String type) throws IOException, MediaException {
		if (in == null) {
			// JSR-135 throws IllegalArgumentException for a null stream.
			throw new MediaException("no " + type + " data");
		}
		in.close();
		return new Player();
	}
}
