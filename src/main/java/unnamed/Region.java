package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * A map layer laid out on a grid: columns x rows cells, shown with its top left corner moved by
 * left, top (HitMap) or offsetX, offsetY (TileMap) from the view position it is drawn at.
 */
public abstract class Region {
	/** What the region holds: 2 hit rectangles (HitMap), 3 collision cells (TileMap). */
	public final int type;
	public int columns;
	public int rows;
	/**
	 * left and top move HitMap's content, offsetX and offsetY move TileMap's.
	 */
	public int left;
	public int top;
	public int offsetX;
	public int offsetY;

	public Region(int type) {
		this.type = type;
	}

	/** Draws the region with the view at x, y. */
	public abstract void draw(Graphics g, int x, int y);

	/** True when rectangle 1 (x1, y1, w1, h1) and rectangle 2 share at least one pixel. */
	public final boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Edges that only touch do not count, as in RandomUtil.intersects.
		return RandomUtil.intersects(x1, y1, w1, h1, x2, y2, w2, h2);
	}
}
