/*
 * Stand-in for the J2ME runtime's MIDlet (MIDP javax.microedition.midlet.MIDlet), run by the runtime's
 * activity (org.meteoroid.core.MeteoroidActivity, its Host). Plain Java only: under Robolectric, javax.*
 * classes load outside the Android sandbox, so the host does the Android work.
 */
package javax.microedition.midlet;

import javax.microedition.io.ConnectionNotFoundException;

public abstract class MIDlet {
	/** What runs MIDlets. */
	public interface Host {
		/** Hands the URL to what views it; ConnectionNotFoundException when nothing can. */
		void platformRequest(String url) throws ConnectionNotFoundException;

		/** The MIDlet has ended itself. */
		void notifyDestroyed();
	}

	private static Host nextHost;

	private final Host host = nextHost;

	/** The host names itself before it creates a MIDlet; the MIDlet runs on it. */
	public static void runOn(Host host) {
		nextHost = host;
	}

	/** The MIDlet becomes active. */
	public abstract void startApp();

	/** The activity goes to the background. */
	public abstract void pauseApp();

	public abstract void destroyApp(boolean unconditional);

	/**
	 * Returns nothing; MIDP's returns whether the MIDlet must exit first.
	 */
	public final void platformRequest(String url) throws ConnectionNotFoundException {
		host.platformRequest(url);
	}

	/** The MIDlet has ended itself: the activity finishes. */
	public final void notifyDestroyed() {
		host.notifyDestroyed();
	}
}
