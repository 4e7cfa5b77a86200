package unnamed;

import zenmeRix.main.GameMidlet;

/**
 * The game's music, played through the MIDlet's player at the volume the player chose (volume 0
 * keeps it silent).
 */
public final class SoundPlayer {
	public GameMidlet midlet;

	public SoundPlayer(GameMidlet midlet) {
		this.midlet = midlet;
	}

	/** Loads /music/<name>.mid, once or looping, and starts it. */
	public final void play(String name, boolean loop) {
		// The track is loaded before start(), so the current volume applies to it.
		midlet.playMidi(name, loop);
		start();
	}

	/** Starts the loaded track again at the current volume, or stops it when the volume is 0. */
	public final void start() {
		midlet.updatePlayback();
	}
}
