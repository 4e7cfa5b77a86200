/*
 * Stand-in for the J2ME runtime's JSR-135 Player: plays nothing and keeps the state its callers set.
 */
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

public final class Player {
	public static final int CLOSED = 0, UNREALIZED = 100, REALIZED = 200, STARTED = 400;

	private final VolumeControl volume = new VolumeControl();
	private int state = UNREALIZED;

	Player() {
	}

	/** realize */
	public void realize() throws MediaException {
		state = REALIZED;
	}

	/** Nothing plays, so there is nothing to repeat. */
	public void setLoopCount(int count) {
	}

	public void start() throws MediaException {
		state = STARTED;
	}

	public void stop() throws MediaException {
		if (state == STARTED) {
			// JSR-135 stops to PREFETCHED; there is none here.
			state = REALIZED;
		}
	}

	public long setMediaTime(long now) throws MediaException {
		return now;
	}

	public void close() {
		state = CLOSED;
	}

	public int getState() {
		return state;
	}

	/** The VolumeControl, by its name or its class name; null for any other control. */
	public Object getControl(String name) {
		return name.endsWith("VolumeControl") ? volume : null;
	}
}
