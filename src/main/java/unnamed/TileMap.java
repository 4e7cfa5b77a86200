/*
 * Keeps a column-major byte grid of tiles and uses it for two jobs: testing whether a pixel
 * rectangle overlaps any cell whose value is exactly 1, and filling cells when drawing. Cells
 * change only through setCell. Draw fills every positive cell, so a value above 1 is drawn but
 * never blocks.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * 瓦片地图：单元值为1的瓦片视为阻挡，值大于0的瓦片绘制为实心块
 * cellWidth/cellHeight 为瓦片尺寸
 */
public final class TileMap extends Region {
    public int cellWidth, cellHeight;
    private byte[][] cells;

    public TileMap(int col, int row, int cw, int ch) {
        super(3);
        this.columns = col;
        rows = row;
        cellWidth = cw;
        cellHeight = ch;
        cells = new byte[columns][rows];
    }

    private int getCell(int col, int row) {
        if (col < 0 || col >= cells.length || row < 0 || row >= cells[0].length) return 0;
        return cells[col][row];
    }

    /// <summary>
    /// 矩形区域内是否有阻挡瓦片
    /// </summary>
    public final boolean isBlocked(int x, int y, int w, int h) {
        boolean blocked = false;
        int startCol = x / cellWidth, startRow = y / cellHeight;
        // End indices use x + w inclusively, so with cellWidth 16, x 0 and w 16 the scan reaches
        // column 1, a cell the rectangle only touches.
        int endCol = (x + w) / cellWidth, endRow = (y + h) / cellHeight;
        if (startCol < 0) startCol = 0;
        if (startRow < 0) startRow = 0;
        if (endCol >= columns) endCol = columns - 1;
        if (endRow >= rows) endRow = rows - 1;
        for (int y0 = startRow; y0 <= endRow; y0++) {
            for (int x0 = startCol; x0 <= endCol; x0++) {
                if (getCell(x0, y0) == 1) { blocked = true; break; }
            }
            if (blocked) break;
        }
        return blocked;
    }

    /// <summary>
    /// 只绘制屏幕内的瓦片
    /// </summary>
    @Override
    public final void draw(Graphics g, int viewX, int viewY) {
        int x0 = 0, y0 = 0;
        int xx0 = viewX + offsetX;
        int yy0 = viewY + offsetY;
        if (xx0 < 0) {
            // Skips whole columns left of the screen: with cellWidth 16 and xx0 -40, x0 becomes 2
            // and xx0 becomes -8.
            x0 += -xx0 / cellWidth;
            xx0 += cellWidth * x0;
        }
        if (yy0 < 0) {
            y0 += -yy0 / cellHeight;
            yy0 += cellHeight * y0;
        }
        // The extra column covers a partly visible cell at the right edge.
        int sx = x0 + (Config.screenWidth - xx0) / cellWidth + 1;
        int sy = y0 + (Config.screenHeight - yy0) / cellHeight + 1;
        if (sx > columns) sx = columns;
        if (sy > rows) sy = rows;
        g.setColor(0);
        for (int y = y0; y < sy; y++) {
            int xx = xx0;
            for (int x = x0; x < sx; x++) {
                if (cells[x][y] > 0) g.fillRect(xx, yy0, cellWidth, cellHeight);
                xx += cellWidth;
            }
            yy0 += cellHeight;
        }
    }

    public final void setCell(int col, int row, int v) {
        // Out-of-range coordinates are silently ignored, and v is cast to byte.
        if (col >= 0 && col < cells.length && row >= 0 && row < cells[0].length)
            cells[col][row] = (byte) v;
    }
}
