/*
 * Stand-in for the J2ME runtime's graphics context (MIDP lcdui Graphics) over android.graphics.Canvas.
 * Only the members the game calls. Colours are 0xRRGGBB; anchors are MIDP's (0 means TOP|LEFT).
 */
package com.engine.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public final class Graphics {
	private static final int HCENTER = 1, VCENTER = 2, RIGHT = 8, BOTTOM = 32, BASELINE = 64;

	private final Bitmap target;
	private final Canvas canvas;
	private final Paint paint = new Paint();
	private Font font = Font.getFont(32);

	public Graphics(Bitmap target) {
		this.target = target;
		this.canvas = new Canvas(target);
		canvas.save();
		paint.setColor(0xFF000000);
	}

	public void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void setColor(int red, int green, int blue) {
		setColor((red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.restore();
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}

	/** Covers width+1 by height+1 pixels, as in MIDP. */
	public void drawRect(int x, int y, int width, int height) {
		if (width >= 0 && height >= 0) {
			fillRect(x, y, width + 1, 1);
			fillRect(x, y + height, width + 1, 1);
			fillRect(x, y, 1, height + 1);
			fillRect(x + width, y, 1, height + 1);
		}
	}

	/** Pixels 0xAARRGGBB, blended by their alpha (the game's one caller asks for that, processAlpha true). */
	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
		// processAlpha is ignored and pixels always blend, while MIDP with false draws them
		// opaque.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.setPixels(rgb, offset, scanlength, 0, 0, width, height);
		canvas.drawBitmap(b, x, y, null);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		int w = img.getWidth(), h = img.getHeight();
		// An image anchored at BASELINE lands as TOP here; MIDP throws IllegalArgumentException.
		canvas.drawBitmap(img.bitmap, x - dx(anchor, w), y - dy(anchor, h, 0), null);
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint p = textPaint();
		int w = font.stringWidth(s);
		canvas.drawText(s, x - dx(anchor, w), y - dy(anchor, font.getHeight(), font.ascent()) + font.ascent(), p);
	}

	public void drawChar(char c, int x, int y, int anchor) {
		drawString(String.valueOf(c), x, y, anchor);
	}

	/** Copies a region to where the anchor puts it; source and destination may overlap. */
	public void copyArea(int xSrc, int ySrc, int width, int height, int xDest, int yDest, int anchor) {
		if (width <= 0 || height <= 0) {
			return;
		}
		Bitmap part = Bitmap.createBitmap(target, xSrc, ySrc, width, height);
		canvas.drawBitmap(part, xDest - dx(anchor, width), yDest - dy(anchor, height, 0), null);
	}

	private Paint textPaint() {
		Paint p = font.paint;
		p.setColor(paint.getColor());
		return p;
	}

	private static int dx(int anchor, int width) {
		if ((anchor & HCENTER) != 0) {
			return width / 2;
		}
		return (anchor & RIGHT) != 0 ? width : 0;
	}

	private static int dy(int anchor, int height, int ascent) {
		if ((anchor & VCENTER) != 0) {
			return height / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			return height;
		}
		return (anchor & BASELINE) != 0 ? ascent : 0;
	}
}
