package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.engine.ui.graphics.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The .sprite reader and the frame drawing, on the game's own files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {

	/** BattleMenu's member plate: frame f is cell f of the PNG, its anchor (20, 48) on x, y. */
	@Test
	public void drawsTheCurrentCellWithItsAnchorOnThePosition() {
		Bitmap png = BitmapFactory.decodeStream(getClass().getResourceAsStream("/ui/bl.png"));
		Bitmap screen = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(screen);
		Sprite s = new Sprite("/ui/bl.sprite", "/ui/bl.png");
		s.setPosition(100, 200);
		s.setFrame(2);
		Sprite copy = new Sprite(s);
		copy.setPosition(300, 200);
		copy.setFrame(3);
		copy.visible = false;
		s.draw(g);
		copy.draw(g);
		// Anchor (20, 48) with 40-wide cells: screen (100, 192) is cell 2's pixel (2 * 40 + 20,
		// 192 - 200 + 48 = 40).
		assertEquals(png.getPixel(2 * 40 + 20, 40), screen.getPixel(100, 192));
		assertEquals(png.getPixel(2 * 40 + 20, 47), screen.getPixel(100, 199));
		// An invisible sprite draws nothing; the copy keeps its own position and frame.
		assertEquals(0, screen.getPixel(300, 192));
		copy.visible = true;
		copy.draw(g);
		assertEquals(png.getPixel(3 * 40 + 20, 40), screen.getPixel(300, 192));
		// The frame cell is cut out: the next cell of the PNG does not show beside it.
		assertEquals(0, screen.getPixel(100 + 20, 192));
	}
}
