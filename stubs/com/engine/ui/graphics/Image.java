/*
 * Stand-in for the J2ME runtime's image (MIDP lcdui Image) over an android.graphics.Bitmap.
 * Only the members the game calls.
 */
package com.engine.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;

public final class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A mutable image, white as in MIDP. */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		return new Image(b);
	}

	/** The PNG at a resource path such as "/ui/menu.png"; IOException when there is none. */
	public static Image createImage(String path) throws IOException {
		InputStream in = Image.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("no resource " + path);
		}
		try {
			return createImage(in);
		} finally {
			in.close();
		}
	}

	public static Image createImage(InputStream in) throws IOException {
		Bitmap b = BitmapFactory.decodeStream(in);
		if (b == null) {
			throw new IOException("not an image");
		}
		return new Image(b.copy(Bitmap.Config.ARGB_8888, true));
	}

	/** A copy of a region; transform 2 mirrors it left to right (MIDP's TRANS_MIRROR), 0 keeps it. */
	public static Image createImage(Image src, int x, int y, int width, int height, int transform) {
		Matrix m = new Matrix();
		// Any transform but 2 copies unchanged; MIDP also rotates, for each of its eight
		// transforms.
		if (transform == 2) {
			m.setScale(-1, 1);
		}
		Bitmap b = Bitmap.createBitmap(src.bitmap, x, y, width, height, m, false);
		return new Image(b.copy(Bitmap.Config.ARGB_8888, true));
	}

	public Graphics getGraphics() {
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
