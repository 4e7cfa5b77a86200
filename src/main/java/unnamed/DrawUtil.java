package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

/**
 * Painter of the game's frames, panels, dialog boxes, name plates, soft keys and backdrops, in
 * the colours of Config.setColors.
 */
public final class DrawUtil {
	/** Soft-key labels by the index the screens pass. */
	private static final String[] SOFT_KEYS = {"返回", "选择", "学习", "", "确定", "", "", "", "使用", "升级"};

	/**
	 * The full-screen backdrop of the menus, in the palette's light colour: their TextBox panels
	 * write dark text straight onto it.
	 */
	public static void drawBackground(Graphics g) {
		// The full-screen clip comes first, so a clip left by earlier drawing cannot cut the
		// backdrop short.
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		g.setColor(Config.colors[1]);
		g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
	}

	/** A three-line border; filled puts the translucent background under it first. */
	public static void drawFrame(Graphics g, int x, int y, int w, int h, boolean filled) {
		if (filled) {
			// The background is filled before the borders, so the three lines stay on top of it.
			RandomUtil.fillTranslucentRect(g, x, y, w, h, Config.colors[3]);
		}
		g.setColor(Config.colors[0]);
		// Each of the three rectangles is one pixel further in on every side than the one before,
		// so the lines lie side by side without overlapping.
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(Config.colors[1]);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
		g.setColor(Config.colors[2]);
		g.drawRect(x + 2, y + 2, w - 5, h - 5);
	}

	/** A divider of the given length; shadow adds a dark line under it. */
	public static void drawPanel(Graphics g, int x, int y, int length, boolean shadow) {
		g.setColor(Config.colors[1]);
		g.fillRect(x, y, length, 1);
		if (shadow) {
			g.setColor(Config.colors[0]);
			g.fillRect(x, y + 1, length, 1);
		}
	}

	/**
	 * The dialog box, two text lines high and as wide as the screen: centred for head -1, else at
	 * the bottom, where the caller puts the head. Leaves the text colour set.
	 */
	public static void drawHead(Graphics g, int head) {
		// drawName repeats this height to place its plate just above the box, so the two must
		// change together.
		int h = Config.font.getHeight() * 2 + 14;
		int y = head == -1 ? (Config.screenHeight >> 1) - (h >> 1) : Config.screenHeight - h;
		// The clip is reset because a clip from earlier drawing would cut the box.
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
		drawFrame(g, 0, y, Config.screenWidth, h, true);
		g.setColor(Config.colorText);
	}

	/** The speaker's name plate on top of the bottom dialog box, at its right or left end. */
	public static void drawName(Graphics g, String name, boolean right) {
		int w = Config.font.stringWidth(name) + 16;
		int h = Config.font.getHeight() + 6;
		int x = right ? Config.screenWidth - w : 0;
		// This is drawHead's box height, so the plate sits directly on the top edge of the bottom
		// box.
		int y = Config.screenHeight - (Config.font.getHeight() * 2 + 14) - h;
		drawFrame(g, x, y, w, h, true);
		RandomUtil.drawText(g, name, x + (w >> 1), y + 3, 17, Config.colorText, 0);
	}

	/**
	 * A row of a menu list in a frame drawn from x - 30: the text at the left, the note at the
	 * right, the selected row framed in red.
	 */
	public static void drawRow(Graphics g, int x, int y, boolean selected, String text, int color, String note) {
		if (selected) {
			drawCursor(g, x, y);
		}
		RandomUtil.drawText(g, text, x - 20, y, 20, color, 0);
		RandomUtil.drawText(g, note, x + 260, y, 24, 0xFFFFFF, 0);
	}

	/** The red frame round the selected row of a menu list. */
	public static void drawCursor(Graphics g, int x, int y) {
		g.setColor(0xFF0000);
		// The frame runs from x - 26 to x + 265, so it encloses the text at x - 20 and the note
		// that ends at x + 260.
		g.drawRect(x - 26, y, 291, Config.font.getHeight());
	}

	public static void drawLeftSoftKey(Graphics g, int label) {
		// label must be an index from 0 to 9 into SOFT_KEYS.
		RandomUtil.drawText(g, SOFT_KEYS[label], 4, Config.screenHeight - 2, 36, 0xFFFFFF, 0);
	}

	public static void drawRightSoftKey(Graphics g, int label) {
		RandomUtil.drawText(g, SOFT_KEYS[label], Config.screenWidth - 4, Config.screenHeight - 2, 40, 0xFFFFFF, 0);
	}

	/**
	 * One 37x13 cell of a word sheet whose columns start 25 pixels apart and whose rows are 13
	 * pixels high (/ui/word: labels in column 0, the actors' names in column 2).
	 */
	public static void drawIcon(Graphics g, Image sheet, int x, int y, int col, int row) {
		g.setClip(x, y, 37, 13);
		// The whole sheet is shifted so the chosen cell lands at x, y. Example: col 2, row 3 draws
		// the sheet at x - 50, y - 39.
		g.drawImage(sheet, x - col * 25, y - row * 13, 20);
		// The full-screen clip is restored, so later drawing is not cut to this cell.
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}

	/** Graphics keeps no text alignment here: anchors are passed with each string. */
	public static void setAlign(Graphics g, int align) {
	}

	/** Graphics keeps no colour mode here: colours are passed with each string. */
	public static void setColorMode(Graphics g, int mode) {
	}
}
