package unnamed;

/**
 * What each party actor wears: slots[actor][slot] holds an item id or -1. Slot 0 is the weapon,
 * 1 to 4 head, body, boots and accessory (column 4 of the item's row).
 */
public final class LayerMap {
	/**
	 * Four actors of five slots; the static block sets all 20 to -1.
	 */
	public static int[][] slots = new int[4][5];

	static {
		for (int i = 0; i < slots.length; i++) {
			for (int j = 0; j < slots[i].length; j++) {
				slots[i][j] = -1;
			}
		}
	}

	/** Puts the item on, adding what it gives (wear). */
	public static void setSlot(int actor, int slot, int itemId) {
		// The piece already in the slot is not taken off; clear it first or its gains stay.
		slots[actor][slot] = itemId;
		wear(actor, itemId, 1);
	}

	/** Takes the item off, taking away what it gave, and puts it back into the equipment bag. */
	public static void clearSlot(int actor, int slot) {
		// The slot must hold an item; -1 would index the tables at -1.
		wear(actor, slots[actor][slot], -1);
		// The gains come off before the id is lost on the next line.
		ChanceRoll.setFlag(String.valueOf(slots[actor][slot]));
		slots[actor][slot] = -1;
	}

	/**
	 * Adds (sign 1) or takes away (sign -1) what a piece of equipment gives. Its row's numbers are
	 * the level needed, one or two gains and the price; the gains go to the stats coded in
	 * columns 5 and 6: 0 max HP, 1 max MP, 2 attack, 3 defense, 5 evasion, 6 luck, 10 agility.
	 */
	private static void wear(int actor, int itemId, int sign) {
		// Each column from 5 on is a stat code paired with number 1 + i: codes in columns 5 and 6
		// use numbers 1 and 2.
		for (int i = 0; 5 + i < TableLoader.textRows[itemId].length; i++) {
			int value = TableLoader.parsedNumbers[itemId][1 + i];
			// Codes other than those listed change nothing.
			switch (Integer.parseInt(TableLoader.textRows[itemId][5 + i])) {
			case 0:
				if (sign > 0) {
					ActorStats.boostMaxHp(actor, value);
				} else {
					ActorStats.lowerMaxHp(actor, value);
				}
				break;
			case 1:
				if (sign > 0) {
					ActorStats.boostMaxMp(actor, value);
				} else {
					ActorStats.lowerMaxMp(actor, value);
				}
				break;
			case 2:
				ActorStats.attackBonus[actor] += sign * value;
				break;
			case 3:
				ActorStats.defenseBonus[actor] += sign * value;
				break;
			case 5:
				ActorStats.evadeBonus[actor] += sign * value;
				break;
			case 6:
				ActorStats.luckBonus[actor] += sign * value;
				break;
			case 10:
				ActorStats.agilityBonus[actor] += sign * value;
				break;
			}
		}
	}
}
