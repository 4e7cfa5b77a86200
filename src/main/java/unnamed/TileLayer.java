package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

/**
 * One tile layer of a map: a grid of tile numbers, indexed [column][row], drawn from a tile set
 * image whose tiles are numbered 0, 1, 2 ... row by row, left to right. A negative number is an
 * empty cell and draws nothing; cells outside the map are drawn black.
 */
public final class TileLayer {
	private final Image[] tiles;
	private final int[][] cells;
	private final int tileWidth;
	private final int tileHeight;

	public TileLayer(Image tileSet, int tileWidth, int tileHeight, int[][] cells) {
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.cells = cells;
		// Pixels left over past the last whole tile are dropped. A 100 px wide set of 32 px tiles
		// has 3 columns.
		int columns = tileSet.getWidth() / tileWidth;
		tiles = new Image[columns * (tileSet.getHeight() / tileHeight)];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = Image.createImage(tileSet, i % columns * tileWidth, i / columns * tileHeight, tileWidth, tileHeight, 0);
		}
	}

	/** Draws map column mapCol, rows mapRow on, into buffer column bufCol, rows 0 to rowCount - 1. */
	public final void drawColumn(Graphics g, int bufCol, int rowCount, int mapCol, int mapRow) {
		for (int r = 0; r < rowCount; r++) {
			drawTile(g, bufCol * tileWidth, r * tileHeight, mapCol, mapRow + r);
		}
	}

	/** Draws map row mapRow, columns mapCol on, into buffer row bufRow, columns 0 to colCount - 1. */
	public final void drawRow(Graphics g, int bufRow, int colCount, int mapCol, int mapRow) {
		for (int c = 0; c < colCount; c++) {
			drawTile(g, c * tileWidth, bufRow * tileHeight, mapCol + c, mapRow);
		}
	}

	/**
	 * Fills a buffer of the screen size plus one tile each side with the map seen from alignedX,
	 * alignedY, a whole number of tiles (negative as the view moves right and down).
	 */
	public final void drawAll(Graphics g, int alignedX, int alignedY) {
		// Two extra tiles cover the partly visible tiles at both edges while scrolling.
		int colCount = Config.screenWidth / tileWidth + 2;
		for (int r = 0; r < Config.screenHeight / tileHeight + 2; r++) {
			// With 32 px tiles, alignedX -64 puts map column 2 in buffer column 0.
			drawRow(g, r, colCount, -(alignedX / tileWidth), r - alignedY / tileHeight);
		}
	}

	private void drawTile(Graphics g, int x, int y, int col, int row) {
		// Rows are checked per column, so columns may differ in length.
		if (col < 0 || col >= cells.length || row < 0 || row >= cells[col].length) {
			g.setColor(0);
			g.fillRect(x, y, tileWidth, tileHeight);
		} else if (cells[col][row] >= 0) {
			g.drawImage(tiles[cells[col][row]], x, y, 0);
		}
	}
}
