/*
 * Stand-in for the J2ME runtime's JSR-135 Manager. There is no audio device here: the player reads
 * the sound's data and plays nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {
	private Manager() {
	}

	/** A player for the stream's data; MediaException when there is no stream, IOException when it can't be read. */
	public static Player createPlayer(InputStream in, String type) throws IOException, MediaException {
		if (in == null) {
			throw new MediaException("no " + type + " data");
		}
		byte[] buf = new byte[4096];
		try {
			while (in.read(buf) != -1) {
			}
		} finally {
			in.close();
		}
		return new Player();
	}
}
