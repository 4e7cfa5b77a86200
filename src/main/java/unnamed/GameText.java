package unnamed;

/**
 * The about text and the help pages (tables[0] titles, tables[1] bodies) GameInfo.loadInfo fills.
 */
public final class GameText {
	public static String infoText;
	public static String[][] tables;

	/**
	 * Keeps the caller's array itself, so later changes to it show here.
	 */
	public static void setTables(String[][] titlesAndBodies) {
		tables = titlesAndBodies;
	}
}
