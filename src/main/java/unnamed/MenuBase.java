package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * The shop, over the map or a fight, with the texts of Config.setShopText. Mode 0 is its front
 * (buy, sell, back); mode 1 the goods the subclass adds (addOption), each with its price; mode 2
 * asks which bag to sell from (medicines or equipment); mode 3 lists that bag; mode 4 sets how
 * many to sell, with the total price; mode 5 shows a message and goes back to the mode before.
 * Money is ActorStats.selected (silver); a piece sells for half its price; the equipment bag
 * holds Config.maxGold pieces.
 */
public abstract class MenuBase {
	/** Rows of a list shown at once. */
	private static final int ROWS = 4;
	public GameCanvas game;
	public String title;
	public int[] goods;
	public int mode;
	public int selected;
	public int top;
	/** The bag sold from: ChanceRoll.items or ChanceRoll.records. */
	public java.util.Vector[] bag;
	public int count;
	public int back;
	public String message;
	public ConfirmDialog dialog = new ConfirmDialog();
	/** The two bags' names, "silver", "price". */
	public String[] labels = {"药品", "装备", "银两", "价格"};

	public MenuBase(GameCanvas game) {
		this.game = game;
	}

	/** The goods of the shop, under their title. */
	public final void addOption(String title, int[] itemIds) {
		this.title = title;
		this.goods = itemIds;
	}

	/** The last of the item's numbers. */
	public static int price(int itemId) {
		// Trailing zeros are skipped, so {3, 20, 150, 0} gives 150; if all are zero the first
		// number is returned.
		int[] numbers = TableLoader.parsedNumbers[itemId];
		int i = numbers.length - 1;
		while (i > 0 && numbers[i] == 0) {
			i--;
		}
		return numbers[i];
	}

	/** The mode whose screen shows: a message shows over the mode it came from. */
	private int shown() {
		return mode == 5 ? back : mode;
	}

	private int rows() {
		// 3 front entries, the goods, 2 bags, or the rows of the chosen bag.
		return shown() == 0 ? 3 : shown() == 1 ? goods.length : shown() == 2 ? 2 : bag[0].size();
	}

	private int itemAt(int row) {
		// In mode 1 rows are goods; otherwise they are rows of the chosen bag.
		return shown() == 1 ? goods[row] : Integer.parseInt(bag[0].elementAt(row).toString());
	}

	private int have(int row) {
		return Integer.parseInt(bag[1].elementAt(row).toString());
	}

	public final void paint(Graphics g) {
		int rowH = Config.font.getHeight() + 2;
		int x = Config.originX;
		int y = Config.originY;
		int shown = shown();
		String heading = shown == 0 ? "" : shown == 1 ? title : shown == 2 ? Config.sellTexts[3] : Config.sellTexts[0];
		DrawUtil.drawFrame(g, x - 30, y, 300, 7 * rowH + 8, true);
		RandomUtil.drawText(g, heading, x + 120, y + 4, 17, 0xFFFFFF, 0);
		int rowY = y + 4 + rowH;
		if (shown == 0 || shown == 2) {
			for (int i = 0; i < rows(); i++) {
				DrawUtil.drawRow(g, x, rowY + i * rowH, i == selected, shown == 0 ? Config.shopMenu[i] : labels[i], 0xFFFFFF, "");
			}
		} else if (shown == 4) {
			int id = itemAt(selected);
			DrawUtil.drawRow(g, x, rowY, false, TableLoader.textRows[id][1], TableLoader.numericRows[id][0], "< " + count + " >");
			// The price is halved per piece before multiplying: price 25 sells at 12 each, so 3
			// pieces make 36.
			RandomUtil.drawText(g, Config.totalLabel + " " + count * (price(id) / 2), x - 20, rowY + rowH, 20, Config.colorText, 0);
		} else {
			for (int i = top; i < rows() && i < top + ROWS; i++) {
				int id = itemAt(i);
				String note = shown == 1 ? String.valueOf(price(id)) : "x" + have(i);
				DrawUtil.drawRow(g, x, rowY + (i - top) * rowH, i == selected, TableLoader.textRows[id][1], TableLoader.numericRows[id][0], note);
			}
			if (rows() > 0) {
				int id = itemAt(selected);
				String info = labels[3] + " " + (shown == 1 ? price(id) : price(id) / 2);
				// Rows whose column 0 is 2 also show their first number as the level.
				if (Integer.parseInt(TableLoader.textRows[id][0]) == 2) {
					info = info + "  Lv" + TableLoader.parsedNumbers[id][0];
				}
				RandomUtil.drawText(g, info, x - 20, rowY + ROWS * rowH, 20, Config.colorText, 0);
			}
		}
		RandomUtil.drawText(g, labels[2] + " " + ActorStats.selected, x - 20, rowY + 5 * rowH, 20, 0xFFFF00, 0);
		DrawUtil.drawLeftSoftKey(g, 1);
		DrawUtil.drawRightSoftKey(g, 0);
		// When the message is dismissed, the mode saved by say comes back.
		if (mode == 5 && dialog.show(message, g, true)) {
			dialog.reset();
			mode = back;
		}
	}

	private void say(String text) {
		message = text;
		// Saves the mode to return to once the message is dismissed.
		back = mode;
		mode = 5;
	}

	private void open(int next) {
		mode = next;
		selected = 0;
		top = 0;
	}

	/** Buys one of the selected goods, if there is the silver and, for equipment, room in the bag. */
	private void buy() {
		int id = goods[selected];
		// Room is checked before silver, so a full bag says so even when there is too little
		// silver.
		if (!ChanceRoll.hasRoom(id, 1)) {
			say(Config.buyTexts[1]);
			return;
		}
		// Silver is checked before anything changes, so a refused buy costs nothing.
		if (ActorStats.selected < price(id)) {
			say(Config.buyTexts[2]);
			return;
		}
		ActorStats.selected -= price(id);
		ChanceRoll.setFlag(String.valueOf(id));
		say(Config.buyTexts[0]);
	}

	/** Sells count of the selected row of the bag for half the price each. */
	private void sell() {
		// Silver is credited before the pieces leave the bag, while the row still names the item.
		ActorStats.selected += count * (price(itemAt(selected)) / 2);
		String id = bag[0].elementAt(selected).toString();
		for (int i = 0; i < count; i++) {
			// Called once per piece sold.
			ChanceRoll.updateRecord(bag, id, false);
		}
		// Set before say so the message returns to the bag's list, not to the count.
		mode = 3;
		// Selling the last pieces removes the row; the selection moves to the new last row, or 0.
		if (selected >= bag[0].size()) {
			selected = Math.max(0, bag[0].size() - 1);
		}
		top = RandomUtil.scrollTop(selected, top, ROWS);
		say(Config.sellTexts[4]);
	}

	private void confirm() {
		switch (mode) {
		case 0:
			if (selected == 0) {
				open(1);
			} else if (selected == 1) {
				open(2);
			} else {
				close();
			}
			break;
		case 1:
			buy();
			break;
		case 2:
			bag = selected == 0 ? ChanceRoll.items : ChanceRoll.records;
			if (bag[0].size() == 0) {
				// sellTexts[1] when the medicine bag is empty, sellTexts[2] for equipment.
				say(Config.sellTexts[1 + selected]);
			} else {
				open(3);
			}
			break;
		case 3:
			if (bag[0].size() > 0) {
				// Every sale starts at one piece.
				count = 1;
				mode = 4;
			}
			break;
		case 4:
			sell();
			break;
		}
	}

	private void cancel() {
		switch (mode) {
		case 0:
			close();
			break;
		case 3:
			open(2);
			break;
		case 4:
			mode = 3;
			break;
		default:
			// Modes 1 and 2 go back to the front.
			open(0);
			break;
		}
	}

	/** Back to where the shop was opened from. */
	private void close() {
		game.nextState = game.returnState;
		game.stateChanged = true;
	}

	private void move(int step) {
		int n = rows();
		// In mode 4 the selection is the item being sold, so up and down are ignored.
		if (n > 0 && mode != 4) {
			selected = (selected + step + n) % n;
			top = RandomUtil.scrollTop(selected, top, ROWS);
		}
	}

	/** More or fewer to sell, from 1 to what the bag holds. */
	private void more(int step) {
		if (mode == 4) {
			// Keeps count between 1 and the number held: holding 3, a count of 3 stays 3.
			count = Math.max(1, Math.min(have(selected), count + step));
		}
	}

	/** An input of RandomUtil.menuKey or menuTouch: up, down, left, right, OK, back. */
	private void act(int input) {
		if (input == 0) {
			move(-1);
		} else if (input == 1) {
			move(1);
		} else if (input == 2) {
			more(-1);
		} else if (input == 3) {
			more(1);
		} else if (input == 4) {
			confirm();
		} else if (input == 5) {
			cancel();
		}
	}

	public final void onKeyPressed(int key) {
		if (mode == 5) {
			dialog.onKey(key);
		} else {
			act(RandomUtil.menuKey(key));
		}
	}

	public final void onPress(int x, int y) {
		if (mode == 5) {
			dialog.onPointer(x, y);
		} else {
			act(RandomUtil.menuTouch(x, y));
		}
	}

	public final void release() {
		game = null;
		goods = null;
		bag = null;
		dialog = null;
	}
}
