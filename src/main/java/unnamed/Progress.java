package unnamed;

/**
 * The story step. A story scene is played at an odd step and ends on the even step after it;
 * the maps and battles test the even steps.
 */
public final class Progress {
	public static int step;

	public static boolean isActive(int n) {
		return step == n;
	}

	/** Whether the current step is one of the row's steps; -1 pads a row. */
	public static boolean checkFlags(int[] steps) {
		for (int i = 0; i < steps.length; i++) {
			// The -1 test comes first so padding never matches, even while step is -1.
			if (steps[i] != -1 && steps[i] == step) {
				return true;
			}
		}
		return false;
	}
}
