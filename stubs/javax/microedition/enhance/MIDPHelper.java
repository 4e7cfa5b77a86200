/*
 * Stand-in for the J2ME runtime's resource helper: b(Class, String) reads a resource by its path
 * (the game's data is on the classpath, from src/main/resources). Null when there is none.
 */
package javax.microedition.enhance;

import java.io.InputStream;

public final class MIDPHelper {
	private MIDPHelper() {
	}

	public static InputStream b(Class<?> c, String path) {
		return c.getResourceAsStream(path);
	}
}
