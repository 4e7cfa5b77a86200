package unnamed;

import com.engine.ui.graphics.Graphics;

import java.util.Vector;

/**
 * The modal message box: show draws a text in a panel in the middle of the screen until OK (fire,
 * 5 or the left soft key) or a tap closes it, and reports the close; reset readies it for the next
 * message. drawMessage draws a one-line hint panel at the top of the screen.
 */
public final class ConfirmDialog {
	/**
	 * The text sits this far inside the panel, and the panel is four times this far in from each
	 * side of the screen.
	 */
	private static final int MARGIN = 10;
	/** Set when the box has been drawn, so only input that comes after the player saw it counts. */
	private boolean shown;
	private boolean closed;

	/**
	 * Draws the panel with the text, wrapped to the panel's width; with shade the screen behind it
	 * is darkened first. Returns true once OK or a tap has closed the box.
	 */
	public final boolean show(String text, Graphics g, boolean shade) {
		if (shade) {
			RandomUtil.fillTranslucentRect(g, 0, 0, Config.screenWidth, Config.screenHeight, 0x80000000);
		}
		// Example: a 240-pixel screen gives a 160-pixel panel and 140 pixels for the text.
		int width = Config.screenWidth - 8 * MARGIN;
		String[] lines = wrap(text, width - 2 * MARGIN);
		int lineHeight = Config.font.getHeight();
		int height = lines.length * lineHeight + 2 * MARGIN;
		// The panel is centred vertically: one line of text plus margins on a 320-high screen of
		// font height 16 gives height 36 and top 142.
		int top = (Config.screenHeight - height) >> 1;
		DrawUtil.drawFrame(g, (Config.screenWidth - width) >> 1, top, width, height, true);
		g.setColor(Config.colorText);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], Config.screenWidth >> 1, top + MARGIN + i * lineHeight, 17);
		}
		// Set only after the first drawing, so a key or tap that comes before the box is on screen
		// cannot close it.
		shown = true;
		// Stays true until reset, so a caller that keeps calling show gets true on every later
		// frame.
		return closed;
	}

	public final void reset() {
		shown = false;
		closed = false;
	}

	public final void onKey(int key) {
		if (shown && (key == Config.keyFire || key == Config.keyNum5 || key == Config.keySoftLeft)) {
			closed = true;
		}
	}

	public final void onPointer(int x, int y) {
		if (shown) {
			closed = true;
		}
	}

	/** Draws a one-line hint panel with the text at the top of the screen. */
	public static void drawMessage(String text, Graphics g) {
		int width = Config.font.stringWidth(text) + 2 * MARGIN;
		// The panel is the font height plus MARGIN high, and the text starts half a margin below
		// its top, so the text has even space above and below.
		DrawUtil.drawFrame(g, (Config.screenWidth - width) >> 1, MARGIN, width, Config.font.getHeight() + MARGIN, true);
		g.setColor(Config.colorText);
		g.drawString(text, Config.screenWidth >> 1, MARGIN + (MARGIN >> 1), 17);
	}

	/** Splits the text into lines no wider than width, breaking between characters. */
	private static String[] wrap(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			int w = Config.font.charWidth(text.charAt(i));
			// i > start keeps at least one character on every line, so a character wider than the
			// width still moves on instead of making empty lines.
			if (lineWidth + w > width && i > start) {
				lines.addElement(text.substring(start, i));
				start = i;
				lineWidth = 0;
			}
			lineWidth += w;
		}
		// The last piece is always added, so even an empty text gives one line and a panel one
		// line high.
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
