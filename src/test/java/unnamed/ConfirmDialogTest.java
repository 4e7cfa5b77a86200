/*
 * Drives ConfirmDialog directly against a 640x360 ARGB bitmap under Robolectric's native graphics,
 * after setting the shared Config font size and colour tables it draws with. Input goes in through
 * onKey and onPointer. Each show call both draws the box and reports whether it has been closed.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.engine.ui.graphics.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The modal box closes only on input that comes after it was shown, and reset readies it again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfirmDialogTest {

	@Test
	public void closesOnFireOrTapAfterItShows() {
		Config.fontSize = 32;
		Config.setColors(new int[] {0x280000, 0xFFFD86, 0x280000, 0x8C886644});
		Config.setFontColors(new int[] {0xFFFFFF, 0, 0x2A1A0B, 0xFFFFFF, 0});
		Graphics g = new Graphics(Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
		ConfirmDialog box = new ConfirmDialog();
		// A fire key and a centre tap given before the first show are not counted, so that show
		// still returns false.
		box.onKey(Config.keyFire);
		box.onPointer(320, 180);
		assertFalse(box.show("text", g, true));
		// Up and the right soft key are not closing keys, so the box stays open.
		box.onKey(Config.keyUp);
		box.onKey(Config.keySoftRight);
		assertFalse(box.show("text", g, true));
		box.onKey(Config.keyFire);
		assertTrue(box.show("text", g, true));
		// After reset, even the earlier fire no longer counts; a new tap after the next show is
		// needed.
		box.reset();
		assertFalse(box.show("text", g, false));
		box.onPointer(320, 180);
		assertTrue(box.show("text", g, false));
	}
}
