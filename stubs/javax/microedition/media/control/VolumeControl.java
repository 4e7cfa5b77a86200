/*
 * Stand-in for the J2ME runtime's JSR-135 VolumeControl: keeps the level (0-100) it is given.
 */
package javax.microedition.media.control;

public final class VolumeControl {
	private int level = 100;

	public int setLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
		return this.level;
	}

	public int getLevel() {
		return level;
	}
}
