/*
 * Stand-in for the J2ME runtime's font (MIDP lcdui Font), drawn with android.graphics.
 * Only the members the game calls.
 */
package com.engine.ui.graphics;

import android.graphics.Paint;

public final class Font {
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;

	private Font(int pixelSize) {
		paint.setTextSize(pixelSize);
		Paint.FontMetricsInt m = paint.getFontMetricsInt();
		height = Math.max(pixelSize, m.descent - m.ascent);
	}

	/** A font whose characters are pixelSize pixels high. */
	public static Font getFont(int pixelSize) {
		return new Font(pixelSize);
	}

	public int getHeight() {
		return height;
	}

	public int charWidth(char c) {
		return (int) Math.ceil(paint.measureText(String.valueOf(c)));
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}

	int ascent() {
		return -paint.getFontMetricsInt().ascent;
	}
}
