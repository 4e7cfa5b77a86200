package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.util.Vector;

/**
 * The bags: items holds the consumables and records the equipment. In each, [0] holds item ids
 * and [1] their counts, both as numeric strings, one row per id. Item ids are rows of
 * TableLoader.textRows, whose column 0 is 1 for a consumable and 2 for equipment.
 */
public final class ChanceRoll {
	public static Vector[] items = {new Vector(), new Vector()};
	public static Vector[] records = {new Vector(), new Vector()};

	/** Adds one of the item to its bag. */
	public static void setFlag(String itemId) {
		// Any category other than 1 goes to the equipment bag, so only a column 0 of exactly 1
		// makes a consumable.
		int category = Integer.parseInt(TableLoader.textRows[Integer.parseInt(itemId)][0]);
		updateRecord(category == 1 ? items : records, itemId, true);
	}

	/** Whether n more of the item fit: the equipment bag holds Config.maxGold pieces, the other any number. */
	public static boolean hasRoom(int itemId, int n) {
		// Consumables and other kinds have no limit, so only equipment is counted.
		if (Integer.parseInt(TableLoader.textRows[itemId][0]) != 2) {
			return true;
		}
		// The limit is on pieces, not rows. For example, counts 2 and 3 with n = 1 give 6, which
		// fits when Config.maxGold is 6.
		int pieces = n;
		for (int i = 0; i < records[1].size(); i++) {
			pieces += Integer.parseInt(records[1].elementAt(i).toString());
		}
		return pieces <= Config.maxGold;
	}

	/** Adds one of the item to the bag, or takes one away, dropping the row at 0. */
	public static void updateRecord(Vector[] bag, String itemId, boolean add) {
		// Rows match by String.equals, so ids must be written as String.valueOf gives them; "07"
		// would open a second row beside "7".
		int row = bag[0].indexOf(itemId);
		if (add) {
			if (row == -1) {
				bag[0].addElement(itemId);
				bag[1].addElement("1");
			} else {
				bag[1].setElementAt(String.valueOf(Integer.parseInt(bag[1].elementAt(row).toString()) + 1), row);
			}
		} else if (row != -1) {
			int count = Integer.parseInt(bag[1].elementAt(row).toString()) - 1;
			if (count > 0) {
				bag[1].setElementAt(String.valueOf(count), row);
			} else {
				bag[0].removeElementAt(row);
				bag[1].removeElementAt(row);
			}
		}
	}

	/** Whether the consumables bag holds the item; with use, one of it is taken. */
	public static boolean roll(int itemId, boolean use) {
		String id = String.valueOf(itemId);
		if (items[0].indexOf(id) == -1) {
			return false;
		}
		if (use) {
			updateRecord(items, id, false);
		}
		return true;
	}

	/** The effect code of a consumable's row: 0 essence, 1 HP, 2 MP, 4 HP percent, 5 MP percent. */
	public static int getItemType(int itemId) {
		return Integer.parseInt(TableLoader.textRows[itemId][3]);
	}

	/** Takes one of the item from the bag and applies it to the actor; returns the points restored. */
	public static int useItem(int actor, int itemId) {
		int type = getItemType(itemId);
		int value = TableLoader.parsedNumbers[itemId][0];
		// HP and MP are taken before the effect so the return is the gain. For example, 50 raised
		// to 80 returns 30; essence returns 0.
		int hp = ActorStats.hp[actor];
		int mp = ActorStats.mp[actor];
		if (type == 1) {
			ActorStats.heal(actor, value);
		} else if (type == 2) {
			ActorStats.restoreMp(actor, value);
		} else if (type == 4) {
			ActorStats.healPercent(actor, value);
		} else if (type == 5) {
			ActorStats.restoreMpPercent(actor, value);
		} else if (type == 0) {
			ActorStats.extraB[actor] += value;
		}
		// The item is taken whatever its effect code, including codes no branch above handles.
		updateRecord(items, String.valueOf(itemId), false);
		return ActorStats.hp[actor] - hp + ActorStats.mp[actor] - mp;
	}

	/** Name and count of a bag entry, in the item's colour, and what a consumable restores. */
	public static void drawItemInfo(Graphics g, int x, int y, Image words, Image digits, int itemId, int count) {
		RandomUtil.drawText(g, TableLoader.textRows[itemId][1] + " x" + count, x, y, 20, TableLoader.numericRows[itemId][0], 0);
		int type = getItemType(itemId);
		String value = String.valueOf(TableLoader.parsedNumbers[itemId][0]);
		// For codes with no text, only the name line is drawn.
		String text = null;
		if (type == 0) {
			text = "精元+" + value;
		} else if (type == 1) {
			text = "生命+" + value;
		} else if (type == 2) {
			text = "真气+" + value;
		} else if (type == 4) {
			text = "生命+" + value + "%";
		} else if (type == 5) {
			text = "真气+" + value + "%";
		}
		if (text != null) {
			RandomUtil.drawText(g, text, x, y + Config.font.getHeight() + 4, 20, Config.colorText, 0);
		}
	}
}
