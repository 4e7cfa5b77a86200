/*
 * Shows the party's levels and silver for the game menu's save entry, and saves on confirmation.
 * Mode 0 takes keys and touches, and a confirm sets mode 1. The next draw paints the panel once
 * more, saves and moves to mode 2, where the dialog shows the result until it is closed and
 * menu.state becomes 10. Back from mode 0 sets menu.state 10 without saving.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * Entry 5 of the game menu: saves the game (GameCanvas.saveGame). Mode 0 shows what is saved in
 * a scrolling panel and asks; the confirm sets mode 1, which the next draw resolves by saving;
 * mode 2 reports it, then the entry closes.
 */
public final class SaveScreen {
	public MainMenu menu;
	public int mode;
	public TextBox panel;
	public ConfirmDialog dialog;
	/** "Level", "silver", the question. */
	public String[] labels = {"等级", "银两", "是否保存进度?"};

	public SaveScreen(MainMenu menu) {
		this.menu = menu;
		this.panel = new TextBox('/', '+', '#');
		this.dialog = new ConfirmDialog();
	}

	public final void draw(Graphics g, int x, int y) {
		if (mode == 2) {
			if (dialog.show(Config.savePointTexts[11], g, true)) {
				dialog.reset();
				menu.state = 10;
			}
			return;
		}
		Party party = menu.game.party;
		// One line per member, with the name and a highlighted level between '+' and '#', then the
		// silver and the question; '/' breaks the lines in the panel.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < party.memberCount(); i++) {
			int actor = party.memberAt(i);
			text.append(Config.memberNames[actor]).append(' ').append(labels[0]).append('+').append(ActorStats.getLevel(actor)).append("#/");
		}
		text.append(labels[1]).append('+').append(ActorStats.selected).append("#/").append(labels[2]);
		DrawUtil.drawBackground(g);
		panel.drawPanel(g, menu.titles[4], text.toString());
		DrawUtil.drawLeftSoftKey(g, 4);
		DrawUtil.drawRightSoftKey(g, 0);
		// The save runs after the panel is drawn, so this frame still shows it; mode 1 takes no
		// input.
		if (mode == 1) {
			menu.game.saveGame();
			mode = 2;
		}
	}

	public final void onKeyPressed(int key) {
		if (mode == 2) {
			dialog.onKey(key);
		} else if (mode == 0) {
			panel.onKeyDown(key);
			// Fire, 5 and the left soft key confirm; the right soft key leaves without saving.
			if (key == Config.keyFire || key == Config.keyNum5 || key == Config.keySoftLeft) {
				mode = 1;
			} else if (key == Config.keySoftRight) {
				menu.state = 10;
			}
		}
	}

	public final void onKeyReleased(int key) {
		if (mode == 0) {
			panel.onKeyUp(key);
		}
	}

	public final void onPressed(int x, int y) {
		if (mode == 2) {
			dialog.onPointer(x, y);
		} else if (mode == 0) {
			panel.onHover(x, y);
			// Touches mirror the keys: the OK area confirms and the back area leaves.
			if (RandomUtil.hitTest(x, y, Config.touchArea, true)) {
				mode = 1;
			} else if (RandomUtil.hitTest(x, y, Config.backArea, true)) {
				menu.state = 10;
			}
		}
	}

	public final void onDragged(int x, int y) {
		if (mode == 0) {
			panel.onRelease(x);
		}
	}

	public final void release() {
		menu = null;
		panel = null;
		dialog = null;
		labels = null;
	}
}
