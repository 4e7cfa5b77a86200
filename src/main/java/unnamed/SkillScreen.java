package unnamed;

import com.engine.ui.graphics.Graphics;
import java.util.Vector;

/**
 * Entry 3 of the game menu: what the party members wear (LayerMap.slots). Mode 0 shows one
 * member's five slots (left and right change the member); mode 1 lists what the equipment bag
 * (ChanceRoll.records) holds for the slot, with the stats the change would bring, and "take off"
 * first when the slot is worn; mode 2 says why a piece cannot be put on.
 *
 * A piece's row in TableLoader: column 3 the actor who can wear it (6 anyone), column 4 its slot,
 * columns 5 and 6 the codes of its gains (LayerMap.wear); its numbers are the level needed, the
 * gains and the price.
 */
public final class SkillScreen {
	/** Rows of the bag's list shown at once. */
	private static final int ROWS = 3;
	/**
	 * 0 shows the member's slots, 1 the bag's list for the slot, 2 the reason a piece cannot be
	 * worn.
	 */
	public MainMenu menu;
	public int mode;
	/**
	 * tab is the index within the party; actor is the member id that tab points to.
	 */
	public int tab;
	public int actor;
	public int slot;
	public int selected;
	public int top;
	/** The bag's rows that fit the slot, as item ids; -1 first stands for taking the piece off. */
	public Vector choices = new Vector();
	public String message;
	public ConfirmDialog dialog;
	public String[] slotNames = {"武器", "头冠", "衣甲", "靴子", "饰品"};
	/** By gain code (LayerMap.wear). */
	public String[] statNames = {"生命", "真气", "攻击", "防御", "", "闪避", "幸运", "", "", "", "身法"};
	/** Nothing worn; take off; needs level; not for this member; level too low. */
	public String[] labels = {"无", "卸下", "需要等级", "该角色无法装备!", "等级不足,无法装备!"};

	public SkillScreen(MainMenu menu) {
		this.menu = menu;
		this.actor = menu.game.party.firstMember;
		this.dialog = new ConfirmDialog();
	}

	/** The member's stat of a gain code. */
	private static int stat(int actor, int code) {
		switch (code) {
		case 0:
			return ActorStats.getMaxHp(actor);
		case 1:
			return ActorStats.getMaxMp(actor);
		case 2:
			return ActorStats.getAttack(actor);
		case 3:
			return ActorStats.getDefense(actor);
		case 5:
			return ActorStats.baseEvade[actor] + ActorStats.evadeBonus[actor];
		case 6:
			return ActorStats.getLuck(actor);
		default:
			return ActorStats.getAgility(actor);
		}
	}

	/** What the piece (or -1, nothing) adds to the stat of a gain code. */
	private static int gain(int itemId, int code) {
		int sum = 0;
		// The gain codes sit in columns 5 on and their amounts in numbers 1 on, as number 0 is the
		// level. With columns 5, 6 = "2", "3" and numbers {8, 10, 5}, gain(id, 2) is 10. An id of
		// -1 adds 0.
		for (int i = 0; itemId >= 0 && 5 + i < TableLoader.textRows[itemId].length; i++) {
			if (Integer.parseInt(TableLoader.textRows[itemId][5 + i]) == code) {
				sum += TableLoader.parsedNumbers[itemId][1 + i];
			}
		}
		return sum;
	}

	private static int slotOf(int itemId) {
		return Integer.parseInt(TableLoader.textRows[itemId][4]);
	}

	/** The slot's pieces in the bag, after "take off" when the slot is worn. */
	private void listChoices() {
		choices.removeAllElements();
		// "Take off" is offered only when the slot holds a piece; -1 marks an empty slot.
		if (LayerMap.slots[actor][slot] != -1) {
			choices.addElement(new Integer(-1));
		}
		for (int i = 0; i < ChanceRoll.records[0].size(); i++) {
			int id = Integer.parseInt(ChanceRoll.records[0].elementAt(i).toString());
			if (slotOf(id) == slot) {
				choices.addElement(new Integer(id));
			}
		}
		// The cursor goes back to the first row each time the list is rebuilt.
		selected = 0;
		top = 0;
	}

	private int choiceAt(int row) {
		return ((Integer) choices.elementAt(row)).intValue();
	}

	public final void draw(Graphics g, int x, int y) {
		int rowH = Config.font.getHeight() + 2;
		DrawUtil.drawBackground(g);
		RandomUtil.drawText(g, "<" + menu.titles[2] + ">", x + 120, y, 17, 0xFFFFFF, 0);
		DrawUtil.drawFrame(g, x - 30, y + rowH, 300, 7 * rowH + 8, true);
		int rowY = y + rowH + 4;
		if (mode != 0) {
			RandomUtil.drawText(g, Config.memberNames[actor] + " " + slotNames[slot], x + 120, rowY, 17, Config.colorText, 0);
			for (int i = top; i < choices.size() && i < top + ROWS; i++) {
				int id = choiceAt(i);
				String name = id < 0 ? labels[1] : TableLoader.textRows[id][1];
				// Pieces the member can wear take their row's colour; the others are drawn grey.
				int color = id < 0 ? 0xFFFFFF : wearable(id) == null ? TableLoader.numericRows[id][0] : 0x808080;
				DrawUtil.drawRow(g, x, rowY + (i - top + 1) * rowH, i == selected, name, color, "");
			}
			// The list is empty when the slot is empty and the bag holds nothing for it, and then
			// choiceAt would fail.
			if (choices.size() > 0) {
				drawChange(g, x, rowY + (ROWS + 1) * rowH, rowH, choiceAt(selected));
			}
		} else {
			RandomUtil.drawText(g, "< " + Config.memberNames[actor] + " Lv" + ActorStats.getLevel(actor) + " >", x + 120, rowY, 17, Config.colorText, 0);
			for (int i = 0; i < 5; i++) {
				int id = LayerMap.slots[actor][i];
				DrawUtil.drawRow(g, x, rowY + (i + 1) * rowH, i == slot, slotNames[i] + " " + (id < 0 ? labels[0] : TableLoader.textRows[id][1]), id < 0 ? 0xFFFFFF : TableLoader.numericRows[id][0], "");
			}
			StringBuffer gains = new StringBuffer();
			for (int code = 0; code < statNames.length; code++) {
				if (gain(LayerMap.slots[actor][slot], code) != 0) {
					gains.append(statNames[code]).append('+').append(gain(LayerMap.slots[actor][slot], code)).append(' ');
				}
			}
			RandomUtil.drawText(g, gains.toString(), x - 20, rowY + 6 * rowH, 20, Config.colorText, 0);
		}
		DrawUtil.drawLeftSoftKey(g, 1);
		DrawUtil.drawRightSoftKey(g, 0);
		// The reason stays on top of the list until the dialog reports it is done; then the list
		// takes input again.
		if (mode == 2 && dialog.show(message, g, true)) {
			dialog.reset();
			mode = 1;
		}
	}

	/**
	 * The level the piece needs, then a row for each stat of the member that the change alters:
	 * as it is and as the change makes it.
	 */
	private void drawChange(Graphics g, int x, int y, int rowH, int itemId) {
		int worn = LayerMap.slots[actor][slot];
		if (itemId >= 0) {
			RandomUtil.drawText(g, labels[2] + TableLoader.parsedNumbers[itemId][0], x - 20, y, 20, Config.colorText, 0);
		}
		for (int code = 0; code < statNames.length; code++) {
			int now = stat(actor, code);
			// The worn piece's gain is removed and the chosen one's added. With attack 50, worn
			// +10 and chosen +15, the row reads 50→55. For "take off" (-1) only the worn gain
			// goes.
			int then = now - gain(worn, code) + gain(itemId, code);
			if (then != now) {
				y += rowH;
				RandomUtil.drawText(g, statNames[code] + " " + now + "→" + then, x - 20, y, 20, Config.colorText, 0);
			}
		}
	}

	/** Why the member cannot put the piece on, or null when it can. */
	private String wearable(int itemId) {
		int owner = Integer.parseInt(TableLoader.textRows[itemId][3]);
		if (owner != 6 && owner != actor) {
			return labels[3];
		}
		if (ActorStats.getLevel(actor) < TableLoader.parsedNumbers[itemId][0]) {
			return labels[4];
		}
		return null;
	}

	/** Takes the worn piece off, or puts the chosen one on in its place. */
	private void change() {
		// Guards choiceAt when the list is empty.
		if (choices.size() == 0) {
			return;
		}
		int id = choiceAt(selected);
		if (id < 0) {
			LayerMap.clearSlot(actor, slot);
		} else {
			message = wearable(id);
			if (message != null) {
				mode = 2;
				return;
			}
			ChanceRoll.updateRecord(ChanceRoll.records, String.valueOf(id), false);
			// The slot is cleared only when it holds a piece; then the new piece is set.
			if (LayerMap.slots[actor][slot] != -1) {
				LayerMap.clearSlot(actor, slot);
			}
			LayerMap.setSlot(actor, slot, id);
		}
		mode = 0;
	}

	private void move(int step) {
		if (mode == 0) {
			// Adding 5 keeps the sum non-negative for step -1, so slot 0 wraps to 4.
			slot = (slot + step + 5) % 5;
		} else if (choices.size() > 0) {
			// The size check keeps the modulo from dividing by zero.
			selected = (selected + step + choices.size()) % choices.size();
			top = RandomUtil.scrollTop(selected, top, ROWS);
		}
	}

	private void turn(int step) {
		// Left and right change the member only on the slots view.
		if (mode == 0) {
			int count = menu.game.party.memberCount();
			tab = (tab + step + count) % count;
			actor = menu.game.party.memberAt(tab);
		}
	}

	private void confirm() {
		if (mode == 0) {
			listChoices();
			mode = 1;
		} else {
			change();
		}
	}

	private void back() {
		if (mode == 0) {
			menu.state = 10;
		} else {
			mode = 0;
		}
	}

	/** An input of RandomUtil.menuKey or menuTouch: up, down, left, right, OK, back. */
	private void act(int input) {
		if (input == 0) {
			move(-1);
		} else if (input == 1) {
			move(1);
		} else if (input == 2) {
			turn(-1);
		} else if (input == 3) {
			turn(1);
		} else if (input == 4) {
			confirm();
		} else if (input == 5) {
			back();
		}
	}

	public final void onKeyPressed(int key) {
		// While the reason is shown, input goes to the dialog alone.
		if (mode == 2) {
			dialog.onKey(key);
		} else {
			act(RandomUtil.menuKey(key));
		}
	}

	public final void onPressed(int x, int y) {
		if (mode == 2) {
			dialog.onPointer(x, y);
		} else {
			act(RandomUtil.menuTouch(x, y));
		}
	}

	public final void release() {
		menu = null;
		dialog = null;
		choices = null;
	}
}
