package unnamed;

/**
 * Training levels: learned[actor][level - 1] is set once the actor has trained that level (1 to
 * 10).
 */
public final class SkillTable {
	/**
	 * Four actors by ten levels; level L is index L - 1.
	 */
	public static boolean[][] learned = new boolean[4][10];
}
