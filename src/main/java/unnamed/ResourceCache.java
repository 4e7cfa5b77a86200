package unnamed;

/**
 * The game menu's number tables: what the skills cost (MenuScreen) and what training costs and
 * gives (BattleMenu, TrainingInfo). Costs are in essence (ActorStats.extraB).
 */
public final class ResourceCache {
	/** By skill row 0-5 of an actor: {level needed, essence to learn}. */
	public int[][] skillCosts = {{1, 100}, {10, 500}, {20, 1500}, {30, 3000}, {40, 6000}, {50, 10000}};
	/** Raising a skill from level L costs L times this. */
	public int upgradeCostPerLevel = 200;
	/** Training level L costs L times this. */
	public int costPerLevel = 1000;
	/** By training level 1-10: what it adds to {agility, attack, luck, defense}. */
	public int[][] upgradeTable = {{10, 20, 1, 1}, {15, 30, 1, 1}, {20, 40, 1, 1}, {25, 50, 1, 1}, {30, 60, 2, 2}, {35, 70, 2, 2}, {40, 80, 2, 2}, {45, 90, 2, 2}, {50, 100, 3, 3}, {60, 120, 3, 3}};

	/**
	 * Only the two tables are dropped; the per-level costs stay readable. For example, skill level
	 * 3 costs 600 to raise and training level 4 costs 4000.
	 */
	public final void release() {
		skillCosts = null;
		upgradeTable = null;
	}
}
