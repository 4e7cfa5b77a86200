package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * An animated sprite: a PNG cut into equal frame cells, and a ".sprite" file that names the cells
 * each action (animation) shows.
 *
 * The .sprite format is plain text (ASCII), one entry a line; blank lines and lines starting with
 * '#' are skipped, and numbers are separated by spaces:
 *
 * <pre>
 * cell W H         every frame is a W x H pixel cell of the PNG; the cells are numbered 0, 1, 2 ...
 *                  row by row, left to right, from the top left corner of the PNG
 * anchor X Y       the point of a cell, counted from its top left corner, that is drawn at the
 *                  sprite's x, y (bottom centre for figures: x is the middle, y is the feet; it
 *                  may lie outside the cell)
 * action C C C ... one line per action, numbered 0, 1, 2 ... in the order of the file: the cells
 *                  it shows, in order (a cell may be listed more than once)
 * </pre>
 *
 * For example "cell 48 56", "anchor 24 56", "action 0 1 2 1", "action 3 4 5 4" is a 48x56
 * figure standing on its x, y with two actions of four frames. update() steps to the next frame of
 * the current action and wraps from the last one to the first, so a caller that waits for frame N
 * needs an action of more than N frames.
 */
public final class Sprite {
	public int x;
	public int y;
	/** The current action. */
	public int animation;
	/** The current frame, an index into the current action. */
	public int frame;
	/** A sprite that is not visible draws nothing. */
	public boolean visible = true;
	/** While false, update() keeps the current frame. */
	public boolean animating = true;
	/** The PNG; callers set it to null to release it, after which the sprite draws nothing. */
	public Image image;
	private int cellWidth;
	private int cellHeight;
	private int anchorX;
	private int anchorY;
	/**
	 * actions[a][f] is the cell number that frame f of action a shows.
	 */
	private int[][] actions;

	public Sprite(String spriteFile, String pngFile) {
		// A missing PNG and a bad .sprite file both end as one unchecked exception naming the
		// .sprite file.
		try {
			image = Image.createImage(pngFile);
			read(spriteFile);
		} catch (IOException e) {
			throw new RuntimeException("sprite " + spriteFile + ": " + e.getMessage());
		}
	}

	/**
	 * A sprite sharing the other's image and actions, with its own position, action and frame.
	 */
	public Sprite(Sprite other) {
		// The image and the actions table are shared. Setting image to null on one sprite leaves
		// the other's image in place.
		image = other.image;
		cellWidth = other.cellWidth;
		cellHeight = other.cellHeight;
		anchorX = other.anchorX;
		anchorY = other.anchorY;
		actions = other.actions;
		x = other.x;
		y = other.y;
		animation = other.animation;
		frame = other.frame;
		visible = other.visible;
		animating = other.animating;
	}

	private void read(String spriteFile) throws IOException {
		Vector found = new Vector();
		Vector lines = lines(spriteFile);
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int[] numbers = numbers(line);
			// A line needs both its keyword and the exact count of numbers. "cell 48" or an
			// unknown word throws. A later cell or anchor line replaces an earlier one.
			if (line.startsWith("cell ") && numbers.length == 2) {
				cellWidth = numbers[0];
				cellHeight = numbers[1];
			} else if (line.startsWith("anchor ") && numbers.length == 2) {
				anchorX = numbers[0];
				anchorY = numbers[1];
			} else if (line.startsWith("action ") && numbers.length > 0) {
				found.addElement(numbers);
			} else {
				throw new IOException("bad line: " + line);
			}
		}
		// cell is required, since width and height stay 0 without it; anchor may be left out (0,
		// 0).
		if (cellWidth <= 0 || cellHeight <= 0 || found.size() == 0) {
			throw new IOException("no cell or no action");
		}
		actions = new int[found.size()][];
		found.copyInto(actions);
	}

	/**
	 * The entries of a plain-text data file (a .sprite file, a map file): its lines, trimmed,
	 * without the blank ones and those starting with '#'.
	 */
	static Vector lines(String file) throws IOException {
		InputStream in = Sprite.class.getResourceAsStream(file);
		if (in == null) {
			throw new IOException("no resource " + file);
		}
		StringBuffer read = new StringBuffer();
		try {
			int c;
			while ((c = in.read()) != -1) {
				// Each byte becomes one char, so only ASCII text reads as written.
				read.append((char) c);
			}
		} finally {
			in.close();
		}
		String text = read.toString();
		Vector lines = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			// trim also drops the '\r' of Windows line ends. A last line without '\n' is kept.
			String line = text.substring(start, end).trim();
			start = end + 1;
			if (line.length() != 0 && line.charAt(0) != '#') {
				lines.addElement(line);
			}
		}
		return lines;
	}

	/** The numbers after the first word of a line. */
	static int[] numbers(String line) {
		Vector words = new Vector();
		// Counting starts at the first space, so a line with no space gives no numbers. Runs of
		// spaces are skipped: "action  3 4" gives {3, 4}. A word that is not a number throws
		// NumberFormatException.
		int i = line.indexOf(' ');
		while (i >= 0 && i < line.length()) {
			while (i < line.length() && line.charAt(i) == ' ') {
				i++;
			}
			int end = line.indexOf(' ', i);
			if (end < 0) {
				end = line.length();
			}
			if (end > i) {
				words.addElement(line.substring(i, end));
			}
			i = end;
		}
		int[] numbers = new int[words.size()];
		for (int k = 0; k < numbers.length; k++) {
			numbers[k] = Integer.parseInt((String) words.elementAt(k));
		}
		return numbers;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	/** Moves up to step px on each axis towards x, y; true once it stands on x, y. */
	public final boolean moveToward(int x, int y, int step) {
		// Each axis is clamped to ±step. From 0 toward 10 with step 4: 4, 8, 10, then true.
		move(Math.max(-step, Math.min(step, x - this.x)), Math.max(-step, Math.min(step, y - this.y)));
		return this.x == x && this.y == y;
	}

	/** Starts an action from its first frame. */
	public final void setAnimation(int animation) {
		this.animation = animation;
		frame = 0;
	}

	public final void setFrame(int frame) {
		this.frame = frame;
	}

	/** Steps to the next frame of the current action, from the last one back to the first. */
	public final void update() {
		if (animating) {
			// With four frames, frame 3 steps to 0.
			frame = (frame + 1) % actions[animation].length;
		}
	}

	/** The number of frames of the current action. */
	public final int getFrameCount() {
		return actions[animation].length;
	}

	public final int height() {
		return cellHeight;
	}

	/** Draws the current frame with its anchor at x, y; the clip is the whole screen afterwards. */
	public final void draw(Graphics g) {
		if (!visible || image == null) {
			return;
		}
		int cell = actions[animation][frame];
		// A 192 px wide PNG with 48 px cells has 4 columns. Cell 5 is then column 1, row 1, and
		// the image is shifted 48 left and 56 up.
		int columns = image.getWidth() / cellWidth;
		int left = x - anchorX;
		int top = y - anchorY;
		// The clip limits drawing to one cell; afterwards it is set to the full screen, not to any
		// clip the caller had.
		g.setClip(left, top, cellWidth, cellHeight);
		g.drawImage(image, left - cell % columns * cellWidth, top - cell / columns * cellHeight, 0);
		g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
	}
}
