/*
 * Checks, under Robolectric's native graphics, how TileLayer fills a scroll buffer of 16-pixel
 * tiles from a map laid out as [column][row]. It also checks that TileScroller ends in the same
 * state whether it moves to a spot or is placed there. The first test paints a two-tile sheet and
 * reads single pixels back after drawAll at two view origins, then after drawColumn and drawRow.
 * The second test compares two whole buffers pixel by pixel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.engine.ui.graphics.Graphics;
import com.engine.ui.graphics.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Which map cell lands where in the scroll buffer, as TileScroller asks for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileLayerTest {
	/**
	 * These are opaque ARGB values, as getPixel returns them; Graphics.setColor adds the 0xFF
	 * alpha to the 0xRRGGBB colours drawn below.
	 */
	private static final int RED = 0xFFFF0000;
	private static final int BLUE = 0xFF0000FF;
	private static final int GREY = 0xFF808080;

	@Test
	public void drawsMapCellsFromTheViewOrigin() {
		Image tiles = Image.createImage(32, 16);
		Graphics tg = tiles.getGraphics();
		tg.setColor(0xFF0000);
		tg.fillRect(0, 0, 16, 16);
		tg.setColor(0x0000FF);
		tg.fillRect(16, 0, 16, 16);
		// 3 columns x 2 rows, [column][row]: tile 0 red, tile 1 blue, -1 empty
		TileLayer layer = new TileLayer(tiles, 16, 16, new int[][] {{0, 1}, {1, -1}, {0, 0}});
		Bitmap buffer = Bitmap.createBitmap(42 * 16, 24 * 16, Bitmap.Config.ARGB_8888);
		buffer.eraseColor(GREY);
		Graphics g = new Graphics(buffer);

		layer.drawAll(g, 0, 0);
		assertEquals(RED, buffer.getPixel(8, 8));
		assertEquals(BLUE, buffer.getPixel(24, 8));
		assertEquals(BLUE, buffer.getPixel(8, 24));
		// Cell (1,1) is -1, so nothing is drawn there and the grey fill shows through.
		assertEquals(GREY, buffer.getPixel(24, 24));
		// x=56 is buffer column 3 and y=40 is row 2, both past the 3x2 map; the test expects black
		// there.
		assertEquals(0xFF000000, buffer.getPixel(56, 8));
		assertEquals(0xFF000000, buffer.getPixel(8, 40));

		// The view one tile to the right: buffer column 0 shows map column 1.
		buffer.eraseColor(GREY);
		// An origin of -16 shifts the view by one tile, so (24,24), buffer column 1 row 1, shows
		// map cell (2,1), tile 0.
		layer.drawAll(g, -16, 0);
		assertEquals(BLUE, buffer.getPixel(8, 8));
		assertEquals(GREY, buffer.getPixel(8, 24));
		assertEquals(RED, buffer.getPixel(24, 24));

		// A newly uncovered column and row.
		layer.drawColumn(g, 5, 2, 2, 0);
		assertEquals(RED, buffer.getPixel(5 * 16 + 8, 24));
		layer.drawRow(g, 7, 3, 0, 1);
		assertEquals(BLUE, buffer.getPixel(8, 7 * 16 + 8));
		// x=40 is buffer column 2, and the test expects map cell (2,1), tile 0, there.
		assertEquals(RED, buffer.getPixel(40, 7 * 16 + 8));
	}

	@Test
	public void aMoveOfSeveralTilesRedrawsEveryUncoveredColumnAndRow() {
		Image tiles = Image.createImage(48, 16);
		Graphics tg = tiles.getGraphics();
		for (int t = 0; t < 3; t++) {
			// Tile t gets 0xFF shifted left by 8t bits: blue, then green, then red.
			tg.setColor(0xFF << (8 * t));
			tg.fillRect(16 * t, 0, 16, 16);
		}
		int[][] cells = new int[50][30];
		for (int c = 0; c < 50; c++) {
			for (int r = 0; r < 30; r++) {
				cells[c][r] = (c + r) % 3;
			}
		}
		TileScroller moved = new TileScroller(16, 16);
		moved.addLayer(new TileLayer(tiles, 16, 16, cells));
		moved.scrollTo(0, 0);
		// -37 is two tiles plus 5 pixels and -35 is two tiles plus 3, so one move uncovers several
		// columns and rows.
		moved.moveBy(-37, -35);
		TileScroller drawn = new TileScroller(16, 16);
		drawn.addLayer(new TileLayer(tiles, 16, 16, cells));
		drawn.scrollTo(-37, -35);
		assertTrue(pixels(drawn).sameAs(pixels(moved)));
	}

	private static Bitmap pixels(TileScroller scroller) {
		Bitmap copy = Bitmap.createBitmap(scroller.buffer.getWidth(), scroller.buffer.getHeight(), Bitmap.Config.ARGB_8888);
		// The buffer Image is copied into a plain Bitmap so that sameAs can compare it. Anchor 20
		// is MIDP's TOP|LEFT, and none of its bits makes Graphics offset the image, so the copy
		// lands at 0,0.
		new Graphics(copy).drawImage(scroller.buffer, 0, 0, 20);
		return copy;
	}
}
