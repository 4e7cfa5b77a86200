/*
 * Stand-in for the J2ME runtime's MIDlet (MIDP javax.microedition.midlet.MIDlet), run by the runtime's
 * activity (org.meteoroid.core.MeteoroidActivity, its Host). fZ, ga and aE are the runtime's obfuscated
 * names of startApp, pauseApp and platformRequest. Plain Java only: under Robolectric, javax.* classes
 * load outside the Android sandbox, so the host does the Android work.
 */
package javax.microedition.midlet;

import com.game.engine.media.MusicException;

public abstract class MIDlet {
	/** What runs MIDlets. */
	public interface Host {
		/** Hands the URL to what views it; MusicException when nothing can. */
		void platformRequest(String url) throws MusicException;

		/** The MIDlet has ended itself. */
		void notifyDestroyed();
	}

	private static Host nextHost;

	private final Host host = nextHost;

	/** The host names itself before it creates a MIDlet; the MIDlet runs on it. */
	public static void runOn(Host host) {
		nextHost = host;
	}

	/** startApp: the MIDlet becomes active. */
	public abstract void fZ();

	/** pauseApp: the activity goes to the background. */
	public abstract void ga();

	public abstract void destroyApp(boolean unconditional);

	/** platformRequest */
	public final void aE(String url) throws MusicException {
		host.platformRequest(url);
	}

	/** The MIDlet has ended itself: the activity finishes. */
	public final void notifyDestroyed() {
		host.notifyDestroyed();
	}
}
