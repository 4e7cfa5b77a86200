package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * The battle's bag: the entries of ChanceRoll.items in a grid of cols x rows cells of 24 px whose
 * top left corner is x, y, one cell an entry in bag order, shown in the colour of the item's row
 * of TableLoader.numericRows. selectedIndex is the chosen entry; the grid scrolls by rows to keep
 * it in sight.
 */
public final class ItemGrid {
	public int selectedIndex;
	private int x;
	private int y;
	private int cols;
	private int rows;
	/** The first row shown. */
	private int topRow;

	public ItemGrid(int x, int y, int cols, int rows) {
		this.x = x;
		this.y = y;
		this.cols = cols;
		this.rows = rows;
	}

	private void select(int index) {
		// An index outside the bag leaves the selection where it is, so moves past either end stop
		// there; the scroll is still refitted to it.
		if (index >= 0 && index < ChanceRoll.items[0].size()) {
			selectedIndex = index;
		}
		topRow = RandomUtil.scrollTop(selectedIndex / cols, topRow, rows);
	}

	public final void draw(Graphics g) {
		for (int i = 0; i < cols * rows; i++) {
			// Cells count from the first row shown: with 4 cols and topRow 2, cell 5 is entry 13.
			int index = topRow * cols + i;
			int cellX = x + i % cols * 24;
			int cellY = y + i / cols * 24;
			g.setColor(0x404040);
			g.drawRect(cellX, cellY, 23, 23);
			if (index < ChanceRoll.items[0].size()) {
				// Each bag entry is an item id; column 0 of its row is the colour.
				g.setColor(TableLoader.numericRows[Integer.parseInt(ChanceRoll.items[0].elementAt(index).toString())][0]);
				g.fillRect(cellX + 3, cellY + 3, 18, 18);
			}
		}
	}

	public final void drawCursor(Graphics g) {
		if (ChanceRoll.items[0].size() != 0) {
			g.setColor(0xFF0000);
			// The cursor row is taken relative to topRow, so it stays inside the grid only while
			// select keeps the selection in sight.
			g.drawRect(x + selectedIndex % cols * 24, y + (selectedIndex / cols - topRow) * 24, 23, 23);
		}
	}

	/** A bar right of the grid when the bag holds more rows than it shows. */
	public final void drawScrollBar(Graphics g) {
		// Rows rounded up: 7 entries in 3 cols make 3 rows.
		int allRows = (ChanceRoll.items[0].size() + cols - 1) / cols;
		if (allRows > rows) {
			g.setColor(0x404040);
			g.fillRect(x + cols * 24 + 2, y, 4, rows * 24);
			g.setColor(0xFFFFFF);
			// The thumb is rows/allRows of the track: rows 3, allRows 6, topRow 2 put a 36 px
			// thumb 24 px down a 72 px track.
			g.fillRect(x + cols * 24 + 2, y + topRow * rows * 24 / allRows, 4, rows * rows * 24 / allRows);
		}
	}

	public final void keyPressed(int key) {
		if (key == Config.keyLeft || key == Config.keyNum4) {
			select(selectedIndex - 1);
		} else if (key == Config.keyRight || key == Config.keyNum6) {
			select(selectedIndex + 1);
		} else if (key == Config.keyUp || key == Config.keyNum2) {
			select(selectedIndex - cols);
		} else if (key == Config.keyDown || key == Config.keyNum8) {
			select(selectedIndex + cols);
		}
	}

	public final void pointerPressed(int px, int py) {
		if (px >= x && px < x + cols * 24 && py >= y && py < y + rows * 24) {
			// A tap on an empty cell past the bag's end selects nothing.
			select((topRow + (py - y) / 24) * cols + (px - x) / 24);
		}
	}

	public final void reset() {
		selectedIndex = 0;
		topRow = 0;
	}

	/** The grid holds no images; releasing it leaves it on the first entry. */
	public final void release() {
		reset();
	}
}
