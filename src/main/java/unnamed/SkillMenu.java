package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.util.Vector;

/**
 * The skills each party actor has learned, by slot in learning order: entries[actor][0] holds
 * the skill ids, [1] their levels (1 to MAX_LEVEL) and [2] their rows in ItemData.skillIds (-1 for none), all
 * as numeric strings. The skills' data is ItemData.skillInfo.
 */
public final class SkillMenu {
	private static final int MAX_LEVEL = 10;
	/**
	 * One row per actor 0 to 3, with three parallel vectors; a slot index means the same skill in
	 * all three.
	 */
	public static Vector[][] entries = new Vector[4][3];

	static {
		for (int i = 0; i < entries.length; i++) {
			for (int j = 0; j < entries[i].length; j++) {
				entries[i][j] = new Vector();
			}
		}
	}

	/** Adds the skill at level 1 in the next slot, unless the actor has it already. */
	public static void learnSkill(int actor, int skillId) {
		// A skill learned twice keeps its one slot and level.
		if (hasSkill(actor, skillId)) {
			return;
		}
		int row = -1;
		// The last matching row is kept; -1 when the actor's list lacks the skill.
		for (int i = 0; i < ItemData.skillIds[actor].length; i++) {
			if (ItemData.skillIds[actor][i] == skillId) {
				row = i;
			}
		}
		// All three vectors grow together, so the new skill takes the same slot in each.
		entries[actor][0].addElement(String.valueOf(skillId));
		entries[actor][1].addElement("1");
		entries[actor][2].addElement(String.valueOf(row));
	}

	/** One level more for the skill in the slot, up to MAX_LEVEL. */
	public static void upgradeSkill(int actor, int slot) {
		int level = Integer.parseInt(getLevel(actor, slot));
		// A skill at level 10 stays at 10.
		if (level < MAX_LEVEL) {
			entries[actor][1].setElementAt(String.valueOf(level + 1), slot);
		}
	}

	/** The slot holding the skill, or -1. */
	public static int findSkillSlot(int actor, int skillId) {
		// indexOf compares the text, so the id must be stored as plain digits, as learnSkill does.
		return entries[actor][0].indexOf(String.valueOf(skillId));
	}

	public static boolean hasSkill(int actor, int skillId) {
		return findSkillSlot(actor, skillId) != -1;
	}

	/** The skill's level, 0 when not learned. */
	public static int getSkillLevel(int actor, int skillId) {
		int slot = findSkillSlot(actor, skillId);
		return slot == -1 ? 0 : Integer.parseInt(getLevel(actor, slot));
	}

	public static String getLevel(int actor, int slot) {
		return entries[actor][1].elementAt(slot).toString();
	}

	public static String getName(int actor, int slot) {
		// Column 1 of the skill's row in ItemData.skillInfo is its name.
		return ItemData.skillInfo[Integer.parseInt(entries[actor][0].elementAt(slot).toString())][1];
	}

	public static int getType(int skillId) {
		return value(skillId, 0);
	}

	public static int getMpCost(int skillId, int actor, int slot) {
		return byLevel(skillId, 2, Integer.parseInt(getLevel(actor, slot)));
	}

	public static int getPower(int skillId, int actor, int slot) {
		return byLevel(skillId, 4, Integer.parseInt(getLevel(actor, slot)));
	}

	public static int getTargetCount(int skillId) {
		return value(skillId, 6);
	}

	/** The row of EffectData.effects, as text. */
	public static String getEffect(int skillId) {
		return ItemData.skillInfo[skillId][7];
	}

	public static int getStatusType(int skillId) {
		return value(skillId, 8);
	}

	public static int getStatusTurns(int skillId) {
		return value(skillId, 9);
	}

	public static int getStatusChance(int skillId) {
		return value(skillId, 10);
	}

	public static int getStatusValue(int skillId, int actor, int slot) {
		return byLevel(skillId, 11, Integer.parseInt(getLevel(actor, slot)));
	}

	/**
	 * The actor's six skills in rows 21 pixels apart: the icon (13x13 cells of sicon, a column per
	 * row and a row per actor), the name (74x13 cells of names, a row per skill id) and, once
	 * learned, the level in digits (7x10 cells).
	 */
	public static void drawSkillList(Graphics g, int actor, Image names, Image sicon, Image labels, Image digits, int x, int y) {
		for (int i = 0; i < ItemData.skillIds[actor].length; i++) {
			int skillId = ItemData.skillIds[actor][i];
			int rowY = y + i * 21;
			g.setClip(x + 3, rowY + 3, 13, 13);
			// The icon cell is column i and row actor of sicon.
			g.drawImage(sicon, x + 3 - i * 13, rowY + 3 - actor * 13, 20);
			g.setClip(x + 19, rowY + 3, 74, 13);
			// Row skillId of names holds the name.
			g.drawImage(names, x + 19, rowY + 3 - skillId * 13, 20);
			g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
			if (hasSkill(actor, skillId)) {
				// The level ends at x + 113, right-aligned.
				RandomUtil.drawNumber(digits, g, getSkillLevel(actor, skillId), x + 113, rowY + 5, 7, 10, false, false, 0);
			}
		}
	}

	/**
	 * The level, MP cost, power and targets of the actor's skill in the given row, each a 37x13
	 * label cell of labels (rows 0 to 3) and a number; the second line is gap pixels lower. An
	 * unlearned skill shows level 0 and the values of level 1.
	 */
	public static void drawSkillInfo(Graphics g, Image labels, Image digits, int actor, int row, int x, int y, int gap) {
		int skillId = ItemData.skillIds[actor][row];
		int level = getSkillLevel(actor, skillId);
		// An unlearned skill shows level 0 but the cost and power of level 1.
		int[] values = {level, byLevel(skillId, 2, Math.max(level, 1)), byLevel(skillId, 4, Math.max(level, 1)), value(skillId, 6)};
		for (int i = 0; i < values.length; i++) {
			// Two columns 90 pixels apart and two lines: level and MP cost, then power and
			// targets.
			int lx = x + (i % 2) * 90;
			int ly = y + (i / 2) * (13 + gap);
			DrawUtil.drawIcon(g, labels, lx, ly, 0, i);
			RandomUtil.drawNumber(digits, g, values[i], lx + 40, ly + 2, 7, 10, true, false, 0);
		}
	}

	private static int value(int skillId, int column) {
		return Integer.parseInt(ItemData.skillInfo[skillId][column]);
	}

	private static int byLevel(int skillId, int column, int level) {
		// The base column plus the next column per level above 1: base 10 and step 3 at level 4
		// give 10 + 3 * 3 = 19.
		return value(skillId, column) + value(skillId, column + 1) * (level - 1);
	}
}
