package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * Entry 1 of the game menu: the bag of medicines (ChanceRoll.items). Mode 0 picks a medicine,
 * mode 1 the party member to use it on, mode 2 shows what came of it. A medicine that restores
 * what is already full is not used and says so.
 */
public final class ItemScreen {
	/** Rows of the list shown at once. */
	private static final int ROWS = 4;
	public MainMenu menu;
	public int mode;
	public int selected;
	public int top;
	public int member;
	public String message;
	public ConfirmDialog dialog;
	/** The bag is empty; HP is full; MP is full; " used." */
	public String[] labels = {"当前药品栏为空", "生命已满,无需使用!", "真气已满,无需使用!", "使用成功!"};

	public ItemScreen(MainMenu menu) {
		this.menu = menu;
		this.dialog = new ConfirmDialog();
	}

	private static int itemAt(int row) {
		return Integer.parseInt(ChanceRoll.items[0].elementAt(row).toString());
	}

	public final void draw(Graphics g, int x, int y) {
		// One list row is the font height plus 2 px.
		int rowH = Config.font.getHeight() + 2;
		int size = ChanceRoll.items[0].size();
		DrawUtil.drawBackground(g);
		RandomUtil.drawText(g, "<" + menu.titles[0] + ">", x + 120, y, 17, 0xFFFFFF, 0);
		DrawUtil.drawFrame(g, x - 30, y + rowH, 300, ROWS * rowH + 8, true);
		int infoY = y + (ROWS + 1) * rowH + 12;
		DrawUtil.drawFrame(g, x - 30, infoY, 300, 2 * rowH + 8, true);
		if (size == 0) {
			RandomUtil.drawText(g, labels[0], x + 120, y + 2 * rowH, 17, 0xFF0000, 0);
		} else if (mode == 0 || mode == 2) {
			for (int i = top; i < size && i < top + ROWS; i++) {
				int id = itemAt(i);
				int rowY = y + rowH + 4 + (i - top) * rowH;
				// items[0] holds ids and items[1] the counts, row for row.
				DrawUtil.drawRow(g, x, rowY, i == selected, TableLoader.textRows[id][1], TableLoader.numericRows[id][0], "x" + ChanceRoll.items[1].elementAt(i));
			}
			ChanceRoll.drawItemInfo(g, x - 20, infoY + 4, null, null, itemAt(selected), Integer.parseInt(ChanceRoll.items[1].elementAt(selected).toString()));
		} else {
			for (int i = 0; i < menu.game.party.memberCount(); i++) {
				int actor = menu.game.party.memberAt(i);
				DrawUtil.drawRow(g, x, y + rowH + 4 + i * rowH, i == member, Config.memberNames[actor], 0xFFFFFF, "Lv" + ActorStats.getLevel(actor));
			}
			int actor = menu.game.party.memberAt(member);
			// For type 0 the first line shows extraB instead of HP.
			String first = ChanceRoll.getItemType(itemAt(selected)) == 0 ? "精元 " + ActorStats.extraB[actor] : "生命 " + ActorStats.hp[actor] + "/" + ActorStats.getMaxHp(actor);
			RandomUtil.drawText(g, first, x - 20, infoY + 4, 20, Config.colorText, 0);
			RandomUtil.drawText(g, "真气 " + ActorStats.mp[actor] + "/" + ActorStats.getMaxMp(actor), x - 20, infoY + 4 + rowH, 20, Config.colorText, 0);
		}
		DrawUtil.drawLeftSoftKey(g, 8);
		DrawUtil.drawRightSoftKey(g, 0);
		// show returns true once the message is dismissed; only then does the list come back.
		if (mode == 2 && dialog.show(message, g, true)) {
			dialog.reset();
			mode = 0;
		}
	}

	/** Uses the selected medicine on the chosen member, unless what it restores is full. */
	private void use() {
		int id = itemAt(selected);
		int actor = menu.game.party.memberAt(member);
		int type = ChanceRoll.getItemType(id);
		// Types 1 and 4 are refused at full HP, 2 and 5 at full MP; every other type is always
		// used.
		if ((type == 1 || type == 4) && ActorStats.hp[actor] >= ActorStats.getMaxHp(actor)) {
			message = labels[1];
		} else if ((type == 2 || type == 5) && ActorStats.mp[actor] >= ActorStats.getMaxMp(actor)) {
			message = labels[2];
		} else {
			message = TableLoader.textRows[id][1] + labels[3];
			ChanceRoll.useItem(actor, id);
			// Using the last one can empty its row, so the selection moves to the new last row, or
			// to 0 when the bag is empty.
			if (selected >= ChanceRoll.items[0].size()) {
				selected = Math.max(0, ChanceRoll.items[0].size() - 1);
			}
			top = RandomUtil.scrollTop(selected, top, ROWS);
		}
		// The message shows whether or not the medicine was used.
		mode = 2;
	}

	/** Up (-1) or down (1) in the list of the mode, wrapping round. */
	private void move(int step) {
		if (mode == 0) {
			int size = ChanceRoll.items[0].size();
			if (size > 0) {
				// Adding size keeps the sum at or above zero for a step of -1: selected 0 of 5
				// wraps to 4.
				selected = (selected + step + size) % size;
				top = RandomUtil.scrollTop(selected, top, ROWS);
			}
		} else {
			int count = menu.game.party.memberCount();
			// The party must hold at least one member, or this divides by zero.
			member = (member + step + count) % count;
		}
	}

	private void confirm() {
		if (mode == 0) {
			if (ChanceRoll.items[0].size() > 0) {
				// Choosing a medicine always starts on the first member.
				member = 0;
				mode = 1;
			}
		} else {
			use();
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
		} else if (input == 4) {
			confirm();
		} else if (input == 5) {
			back();
		}
	}

	public final void onKeyPressed(int key) {
		// While a message shows, keys go only to the dialog.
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
		// The screen cannot be drawn or used after this.
		menu = null;
		dialog = null;
		labels = null;
	}
}
