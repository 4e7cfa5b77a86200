/*
 * Stores rectangles given in grid cells as pixel rectangles, scaled by the cell size. draw
 * outlines each one, labelled with its index, in one packed RGB colour. findRect returns the first
 * stored rectangle that a pixel box overlaps.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

public final class HitMap extends Region {
	private ObjectList rects;
	private int color;
	private int cellWidth;
	private int cellHeight;

	public HitMap(int r, int gr, int b, int cellWidth, int cellHeight) {
		super(2);
		this.rects = new ObjectList();
		// Packs the components as 0xRRGGBB, so each one must be within 0–255. For example, 255, 0,
		// 0 gives 16711680.
		this.color = r << 16;
		this.color |= gr << 8;
		this.color |= b;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	/**
	 * With 16×16 cells, addRect(2, 3, 1, 1) stores a pixel rectangle at (32, 48) sized 16×16.
	 */
	public final void addRect(int x, int y, int w, int h) {
		this.rects.add(new Rect(x * this.cellWidth
				, y * this.cellHeight
				, w * this.cellWidth
				, h * this.cellHeight));
	}

	@Override
	public final void draw(Graphics g, int offx, int offy) {
		g.setColor(this.color);
		for (int i = 0; i < this.rects.size; i++) {
			Rect r = (Rect) this.rects.get(i);
			// left and top shift only the drawn position; findRect compares against the unshifted
			// rectangles.
			g.drawRect(r.x + offx + this.left, r.y + offy
					+ this.top, r.width,
					r.height);
			g.drawString("(" + i + ")",
					r.x + offx + this.left,
					r.y + offy + this.top, 0);
		}
	}

	/**
	 * Returns the lowest index whose rectangle overlaps the box, or -1 when none does or the list
	 * is empty.
	 */
	public final int findRect(int x, int y, int w, int h) {
		int rid = -1;
		for (int i = 0; i < this.rects.size; i++) {
			Rect r = (Rect) this.rects.get(i);
			if (intersects(x, y, w, h, r.x, r.y, r.width, r.height)) {
				rid = i;
				break;
			}
		}
		return rid;
	}
}
