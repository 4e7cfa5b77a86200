/*
 * Keeps an off-screen buffer two tiles wider and taller than the screen, filled from the added
 * tile layers. scrollTo redraws the whole buffer for a pixel position; moveBy then shifts the
 * buffer's contents with copyArea and asks each layer to redraw only the columns or rows that were
 * uncovered. draw copies the buffer to the screen offset by the pixel remainder within a tile.
 * originCol and originRow hold the negated whole-tile part of the position, and the partial
 * redraws rely on them.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

public final class TileScroller {
    private ObjectList layers;
    public int tileWidth;
    public int tileHeight;
    public int bufferCols;
    public int bufferRows;
    public Image buffer;
    public Graphics bufferGraphics;
    public int subX;
    public int subY;
    public int originCol;
    public int originRow;

    public TileScroller(int tileWidth, int tileHeight) {
        layers = new ObjectList();
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // Example: a 240-pixel screen with 16-pixel tiles gives 15 + 2 = 17 columns, enough to
        // cover the screen at any remainder.
        bufferCols = Config.screenWidth / tileWidth + 2;
        bufferRows = Config.screenHeight / tileHeight + 2;
        buffer = Image.createImage(bufferCols * tileWidth, bufferRows * tileHeight);
        bufferGraphics = buffer.getGraphics();
        subX = 0;
        subY = 0;
        originCol = 0;
        originRow = 0;
    }

    // shifts the buffer sideways and redraws only the uncovered columns
    private void scrollColumns(int newOriginCol) {
        if (newOriginCol > 0) {
            // A positive delta copies the buffer left by that many tiles, then each layer redraws
            // the last delta columns using map columns counted from the already updated originCol.
            bufferGraphics.copyArea(tileWidth * newOriginCol, 0, (bufferCols - newOriginCol) * tileWidth, bufferRows * tileHeight, 0, 0, 20);
            for (int i = 0; i < layers.size; i++) {
                TileLayer layer = (TileLayer) layers.get(i);
                for (int k = 0; k < newOriginCol; k++)
                    layer.drawColumn(bufferGraphics, (bufferCols - newOriginCol) + k, bufferRows, originCol + (bufferCols - newOriginCol) + k, originRow);
            }
            return;
        }
        if (newOriginCol < 0) {
            // A negative delta copies the buffer right, and the first |delta| columns are redrawn.
            bufferGraphics.copyArea(0, 0, (bufferCols + newOriginCol) * tileWidth, bufferRows * tileHeight, -(tileWidth * newOriginCol), 0, 20);
            for (int j = 0; j < layers.size; j++) {
                TileLayer layer = (TileLayer) layers.get(j);
                for (int k = 0; k < Math.abs(newOriginCol); k++)
                    layer.drawColumn(bufferGraphics, k, bufferRows, originCol + k, originRow);
            }
            return;
        }
    }

    // shifts the buffer vertically and redraws only the uncovered rows
    private void scrollRows(int newOriginRow) {
        if (newOriginRow > 0) {
            bufferGraphics.copyArea(0, tileHeight * newOriginRow, bufferCols * tileWidth, (bufferRows - newOriginRow) * tileHeight, 0, 0, 20);
            for (int k = 0; k < layers.size; k++) {
                TileLayer layer = (TileLayer) layers.get(k);
                for (int l = 0; l < newOriginRow; l++)
                    layer.drawRow(bufferGraphics, (bufferRows - newOriginRow) + l, bufferCols, originCol, originRow + l + (bufferRows - newOriginRow));
            }

        }
        if (newOriginRow < 0) {
            bufferGraphics.copyArea(0, 0, bufferCols * tileWidth, (bufferRows + newOriginRow) * tileHeight, 0, -(tileHeight * newOriginRow), 20);
            for (int i = 0; i < layers.size; i++) {
                TileLayer layer = (TileLayer) layers.get(i);
                for (int l = 0; l < Math.abs(newOriginRow); l++)
                    layer.drawRow(bufferGraphics, l, bufferCols, originCol, originRow + l);
            }
        }
    }

    public final void release() {
        buffer = null;
        layers.clear();
        layers = null;
    }

    public final void scrollTo(int pixelX, int pixelY) {
        // Java division rounds toward zero: pixelX -50 with 16-pixel tiles gives -3, so alignedX
        // is -48, originCol 3 and subX -2.
        int alignedX = pixelX / tileWidth * tileWidth;
        int alignedY = pixelY / tileHeight * tileHeight;
        originCol = -(alignedX / tileWidth);
        originRow = -(alignedY / tileHeight);
        for (int i = 0; i < layers.size; i++) {
            TileLayer tileLayer = (TileLayer) layers.get(i);
            tileLayer.drawAll(bufferGraphics, alignedX, alignedY);
        }

        subX = pixelX % tileWidth;
        subY = pixelY % tileHeight;
    }

    public final void addLayer(TileLayer layer) {
        layers.add(layer);
    }

    public final void draw(Graphics graphics) {
        graphics.drawImage(buffer, subX, subY, 0);
    }

    /**
     * colDelta and rowDelta are taken before the origins change. originCol is updated before
     * scrollColumns, so new columns use the new origin with the old originRow; originRow is
     * updated before scrollRows. Example: with originCol 3, dx -82 gives a new column of 5, a
     * delta of 2 and subX -2. A delta of 0 copies nothing.
     */
    public final void moveBy(int dx, int dy) {
        int newCol = -(dx / tileWidth);
        int newRow = -(dy / tileHeight);
        int colDelta = newCol - originCol;
        int rowDelta = newRow - originRow;
        subX = dx % tileWidth;
        subY = dy % tileHeight;
        originCol = -(dx / tileWidth);
        scrollColumns(colDelta);
        originRow = -(dy / tileHeight);
        scrollRows(rowDelta);
    }
}
