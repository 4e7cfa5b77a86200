package unnamed;

/**
 * The short codes the item catalogue's rows carry after the numbers: get(k) is code k, which the
 * readers parse back (category, effect kind, owner, slot, stat).
 */
public final class TextTable {
	/**
	 * Code 3 becomes "3", so Integer.parseInt on the row gives the code back.
	 */
	public static String get(int code) {
		return String.valueOf(code);
	}
}
