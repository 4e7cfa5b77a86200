package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * The save point of the field maps (BaseScene opens it when the lead faces one), over the map,
 * with the texts Config.savePointTexts: mode 0 offers healing the whole party and saving the game
 * (GameCanvas.saveGame); mode 1 asks whether to pay for the healing; mode 2 shows a message and
 * goes back to mode 0. Healing is free while the party's average level is below
 * Config.freeHealLevel, else it costs Config.healCost silver per level of that average.
 */
public final class AuxScreen {
	public GameCanvas game;
	public int mode;
	public int selected;
	public String message;
	public ConfirmDialog dialog = new ConfirmDialog();

	public AuxScreen(GameCanvas game) {
		this.game = game;
	}

	private int averageLevel() {
		int sum = 0;
		for (int i = 0; i < game.party.memberCount(); i++) {
			sum += ActorStats.getLevel(game.party.memberAt(i));
		}
		// Integer division: levels 5, 6 and 6 average 5. The party must not be empty.
		return sum / game.party.memberCount();
	}

	private int cost() {
		// Example: healCost 10 at average level 5 costs 50.
		return Config.healCost * averageLevel();
	}

	public final void paint(Graphics g) {
		int rowH = Config.font.getHeight() + 2;
		int x = Config.originX;
		int y = Config.originY + rowH;
		String[] texts = Config.savePointTexts;
		DrawUtil.drawFrame(g, x - 30, y, 300, 4 * rowH + 8, true);
		if (mode == 1) {
			RandomUtil.drawText(g, texts[7] + cost(), x + 120, y + 4, 17, 0xFFFFFF, 0);
			RandomUtil.drawText(g, texts[8], x + 120, y + 4 + rowH, 17, 0xFFFFFF, 0);
		} else {
			RandomUtil.drawText(g, "<" + texts[0] + ">", x + 120, y + 4, 17, 0xFFFFFF, 0);
		}
		for (int i = 0; i < 2; i++) {
			int rowY = y + 4 + (i + 2) * rowH;
			if (i == selected) {
				DrawUtil.drawCursor(g, x, rowY);
			}
			// Mode 1's rows use texts 3 and 4, the others 1 and 2.
			RandomUtil.drawText(g, texts[mode == 1 ? 3 + i : 1 + i], x + 120, rowY, 17, Config.colorText, 0);
		}
		DrawUtil.drawLeftSoftKey(g, 1);
		DrawUtil.drawRightSoftKey(g, 0);
		// In mode 2 the message draws over the menu; closing it goes back to mode 0.
		if (mode == 2 && dialog.show(message, g, true)) {
			dialog.reset();
			mode = 0;
		}
	}

	private void say(String text) {
		message = text;
		mode = 2;
	}

	private void healAll() {
		for (int i = 0; i < game.party.memberCount(); i++) {
			int actor = game.party.memberAt(i);
			ActorStats.hp[actor] = ActorStats.getMaxHp(actor);
			ActorStats.mp[actor] = ActorStats.getMaxMp(actor);
		}
	}

	/** Heals at once when it is free, asks the price otherwise; a party at full says so. */
	private void heal() {
		boolean full = true;
		for (int i = 0; i < game.party.memberCount(); i++) {
			int actor = game.party.memberAt(i);
			// Full only when every member has both full hp and full mp.
			full &= ActorStats.hp[actor] >= ActorStats.getMaxHp(actor) && ActorStats.mp[actor] >= ActorStats.getMaxMp(actor);
		}
		if (full) {
			say(Config.savePointTexts[5]);
		} else if (averageLevel() < Config.freeHealLevel) {
			healAll();
			// A free heal shows texts 6 and 9, a paid one only 9.
			say(Config.savePointTexts[6] + Config.savePointTexts[9]);
		} else {
			mode = 1;
			selected = 0;
		}
	}

	/** Pays and heals, if there is the silver. */
	private void pay() {
		selected = 0;
		// The cost is paid from ActorStats.selected.
		if (ActorStats.selected < cost()) {
			say(Config.savePointTexts[10]);
		} else {
			ActorStats.selected -= cost();
			healAll();
			say(Config.savePointTexts[9]);
		}
	}

	private void confirm() {
		if (mode == 1) {
			if (selected == 0) {
				pay();
			} else {
				mode = 0;
			}
		} else if (selected == 0) {
			heal();
		} else {
			game.saveGame();
			say(Config.savePointTexts[11]);
		}
	}

	private void cancel() {
		if (mode == 1) {
			mode = 0;
		} else {
			// Back to the state the screen was opened from.
			game.nextState = game.returnState;
			game.stateChanged = true;
		}
	}

	/** An input of RandomUtil.menuKey or menuTouch: up, down, left, right, OK, back. */
	private void act(int input) {
		if (input == 0 || input == 1) {
			// Two rows: up or down switches between 0 and 1.
			selected = 1 - selected;
		} else if (input == 4) {
			confirm();
		} else if (input == 5) {
			cancel();
		}
	}

	public final void onKeyPressed(int key) {
		// While a message shows, input goes only to its dialog.
		if (mode == 2) {
			dialog.onKey(key);
		} else {
			act(RandomUtil.menuKey(key));
		}
	}

	public final void onPress(int x, int y) {
		if (mode == 2) {
			dialog.onPointer(x, y);
		} else {
			act(RandomUtil.menuTouch(x, y));
		}
	}

	public final void release() {
		game = null;
		dialog = null;
	}
}
