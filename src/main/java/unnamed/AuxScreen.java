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

	private int[] members() {
		Party party = game.party;
		int[] all = {party.firstMember, party.secondMember, party.thirdMember};
		int[] members = new int[party.memberCount()];
		System.arraycopy(all, 0, members, 0, members.length);
		return members;
	}

	private int averageLevel() {
		int[] members = members();
		int sum = 0;
		for (int i = 0; i < members.length; i++) {
			sum += ActorStats.getLevel(members[i]);
		}
		return sum / members.length;
	}

	private int cost() {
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
				g.setColor(0xFF0000);
				g.drawRect(x - 26, rowY, 291, Config.font.getHeight());
			}
			RandomUtil.drawText(g, texts[mode == 1 ? 3 + i : 1 + i], x + 120, rowY, 17, Config.colorText, 0);
		}
		DrawUtil.drawLeftSoftKey(g, 1);
		DrawUtil.drawRightSoftKey(g, 0);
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
		int[] members = members();
		for (int i = 0; i < members.length; i++) {
			ActorStats.hp[members[i]] = ActorStats.getMaxHp(members[i]);
			ActorStats.mp[members[i]] = ActorStats.getMaxMp(members[i]);
		}
	}

	/** Heals at once when it is free, asks the price otherwise; a party at full says so. */
	private void heal() {
		int[] members = members();
		boolean full = true;
		for (int i = 0; i < members.length; i++) {
			full &= ActorStats.hp[members[i]] >= ActorStats.getMaxHp(members[i]) && ActorStats.mp[members[i]] >= ActorStats.getMaxMp(members[i]);
		}
		if (full) {
			say(Config.savePointTexts[5]);
		} else if (averageLevel() < Config.freeHealLevel) {
			healAll();
			say(Config.savePointTexts[6] + Config.savePointTexts[9]);
		} else {
			mode = 1;
			selected = 0;
		}
	}

	/** Pays and heals, if there is the silver. */
	private void pay() {
		selected = 0;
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
			game.nextState = game.returnState;
			game.stateChanged = true;
		}
	}

	public final void onKeyPressed(int key) {
		if (mode == 2) {
			dialog.onKey(key);
		} else if (key == Config.keyUp || key == Config.keyNum2 || key == Config.keyDown || key == Config.keyNum8) {
			selected = 1 - selected;
		} else if (key == Config.keyFire || key == Config.keyNum5 || key == Config.keySoftLeft) {
			confirm();
		} else if (key == Config.keySoftRight) {
			cancel();
		}
	}

	public final void onPress(int x, int y) {
		if (mode == 2) {
			dialog.onPointer(x, y);
		} else if (RandomUtil.hitTest(x, y, Config.touchUp, true) || RandomUtil.hitTest(x, y, Config.touchDown, true)) {
			selected = 1 - selected;
		} else if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
			confirm();
		} else if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
			cancel();
		}
	}

	public final void release() {
		game = null;
		dialog = null;
	}
}
