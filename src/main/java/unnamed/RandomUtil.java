package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

/**
 * Shared helpers: images by path, random numbers, hit tests and the menus' keys, the screen
 * fades, outlined text and bitmap numbers.
 */
public final class RandomUtil {
	private static final Random random = new Random();
	/** Alpha added per frame by the fades: 17 frames from clear to black. */
	private static final int FADE_STEP = 15;
	private static int fadeOutLevel;
	private static int fadeInLevel;
	private static int[] fillBuffer;
	/** The menus' keys by what they do: up, down, left, right, OK, back. */
	private static final int[][] MENU_KEYS = {{Config.keyUp, Config.keyNum2}, {Config.keyDown, Config.keyNum8}, {Config.keyLeft, Config.keyNum4}, {Config.keyRight, Config.keyNum6}, {Config.keyFire, Config.keyNum5, Config.keySoftLeft}, {Config.keySoftRight}};

	/** "/ui/num2" loads /ui/num2.png; null when there is no such image. */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path + ".png");
		} catch (IOException e) {
			// A missing image only prints a line; callers get null and must check for it.
			System.out.println("no image " + path);
			return null;
		}
	}

	/**
	 * Reads into buffer until it is full or the stream ends; one read may return fewer bytes than
	 * the stream holds.
	 */
	public static void readInto(InputStream in, byte[] buffer) throws IOException {
		int n = 0;
		int r;
		// The loop stops at the end of the stream without reporting it, so the buffer may stay
		// partly filled.
		while (n < buffer.length && (r = in.read(buffer, n, buffer.length - n)) > 0) {
			n += r;
		}
	}

	/** From min up to, but not including, max. */
	public static int nextInt(int min, int max) {
		// max must be greater than min, or Random.nextInt throws. nextInt(3, 6) gives 3, 4 or 5.
		return min + random.nextInt(max - min);
	}

	/** Whether the point lies in rect {x, y, w, h}. */
	public static boolean hitTest(int x, int y, int[] rect) {
		// The right and bottom edges are outside: {0, 0, 10, 10} hits x from 0 to 9.
		return x >= rect[0] && x < rect[0] + rect[2] && y >= rect[1] && y < rect[1] + rect[3];
	}

	/** As hitTest(x, y, rect) while the area is active. */
	public static boolean hitTest(int x, int y, int[] rect, boolean active) {
		return active && hitTest(x, y, rect);
	}

	/**
	 * A key of the menus: 0 up (or 2), 1 down (8), 2 left (4), 3 right (6), 4 OK (fire, 5, the left
	 * soft key), 5 back (the right soft key); -1 for any other key.
	 */
	public static int menuKey(int key) {
		// The first row that holds the key wins, so a key listed twice maps to the lower index.
		for (int i = 0; i < MENU_KEYS.length; i++) {
			for (int j = 0; j < MENU_KEYS[i].length; j++) {
				if (MENU_KEYS[i][j] == key) {
					return i;
				}
			}
		}
		return -1;
	}

	/** The same for a touch of the touch keys' areas, -1 outside them. */
	public static int menuTouch(int x, int y) {
		// The areas are in the same order as the menuKey codes, so touches and keys share one
		// code.
		int[][] areas = {Config.touchUp, Config.touchDown, Config.touchLeft, Config.touchRight, Config.touchArea, Config.backArea};
		for (int i = 0; i < areas.length; i++) {
			if (hitTest(x, y, areas[i])) {
				return i;
			}
		}
		return -1;
	}

	/** The first row shown of a list that shows rows at once, moved as little as keeps selected in view. */
	public static int scrollTop(int selected, int top, int rows) {
		// Example: selected 7, top 2 and 5 rows give top 3, showing rows 3 to 7.
		return selected < top ? selected : selected >= top + rows ? selected - rows + 1 : top;
	}

	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// The comparisons are strict, so rectangles whose edges only touch do not intersect.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * Darkens what the caller has drawn this frame one step further, to black. Call it once per
	 * frame; it returns true once, on the frame the screen is black, and the next call starts a
	 * new fade.
	 */
	public static boolean fadeOut(Graphics g) {
		fadeOutLevel += FADE_STEP;
		if (fadeOutLevel >= 255) {
			// The level is reset here, so the next call starts a fade from clear.
			fadeOutLevel = 0;
			g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
			g.setColor(0);
			g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
			return true;
		}
		// The level is the alpha byte of plain black: 15, 30 ... 240.
		fillTranslucentRect(g, 0, 0, Config.screenWidth, Config.screenHeight, fadeOutLevel << 24);
		return false;
	}

	/**
	 * Covers what the caller has drawn this frame with black that clears one step per call. It
	 * returns true once, on the frame nothing is covered any more, and the next call starts a new
	 * fade.
	 */
	public static boolean fadeIn(Graphics g) {
		fadeInLevel += FADE_STEP;
		if (fadeInLevel >= 255) {
			fadeInLevel = 0;
			return true;
		}
		// Alpha 240 on the first call, then 15 less per call.
		fillTranslucentRect(g, 0, 0, Config.screenWidth, Config.screenHeight, (255 - fadeInLevel) << 24);
		return false;
	}

	/** Fills with a 0xAARRGGBB colour over what is there. */
	public static void fillTranslucentRect(Graphics g, int x, int y, int w, int h, int argb) {
		if (w <= 0 || h <= 0) {
			return;
		}
		// The buffer only grows and is shared by all fills; it holds w * h pixels.
		if (fillBuffer == null || fillBuffer.length < w * h) {
			fillBuffer = new int[w * h];
		}
		Arrays.fill(fillBuffer, 0, w * h, argb);
		// The last argument makes drawRGB blend by alpha instead of copying the pixels over.
		g.drawRGB(fillBuffer, 0, w, x, y, w, h, true);
	}

	/** The text in color with a one-pixel outline in outline; anchor as in Graphics.drawString. */
	public static void drawText(Graphics g, String s, int x, int y, int anchor, int color, int outline) {
		// The outline is drawn first, shifted one pixel each way, so the text in color covers its
		// middle.
		g.setColor(outline);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Draws value with digit cells cut from a strip of ten cellW x cellH glyphs, "0" to "9". With
	 * left the number starts at x, else it ends at x. second takes the glyphs from the strip's
	 * second row; gap is the space between digits.
	 */
	public static void drawNumber(Image digits, Graphics g, int value, int x, int y, int cellW, int cellH, boolean left, boolean second, int gap) {
		String s = String.valueOf(value);
		// Example: 123 with 7-pixel cells and gap 1 is 3 * 8 - 1 = 23 pixels wide.
		int width = s.length() * (cellW + gap) - gap;
		int cx = left ? x : x - width;
		int row = second ? cellH : 0;
		for (int i = 0; i < s.length(); i++) {
			// A minus sign gives no glyph but still takes a cell's space.
			int digit = s.charAt(i) - '0';
			if (digit >= 0 && digit <= 9) {
				g.setClip(cx, y, cellW, cellH);
				// The strip is shifted left by digit * cellW (and up by a row for second), so the
				// clip shows just that glyph.
				g.drawImage(digits, cx - digit * cellW, y - row, 20);
			}
			cx += cellW + gap;
		}
		// The clip is left at the full screen for whatever draws next.
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}
}
