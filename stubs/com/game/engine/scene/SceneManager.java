/*
 * Stand-in for the J2ME runtime's display (MIDP lcdui Display): the scene on screen and the 640x360
 * screen it renders into. The runtime's activity (org.meteoroid.core.MeteoroidActivity) drives it:
 * frames, keys and the pointer.
 */
package com.game.engine.scene;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.engine.ui.graphics.Graphics;

import javax.microedition.midlet.MIDlet;

public final class SceneManager {
	public static final int WIDTH = 640, HEIGHT = 360;

	private static SceneManager instance;

	private final MIDlet midlet;
	private final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private Scene current;

	private SceneManager(MIDlet midlet) {
		this.midlet = midlet;
		screen.eraseColor(Color.BLACK);
	}

	/** The display of this MIDlet. */
	public static SceneManager getInstance(MIDlet midlet) {
		// Only one MIDlet's display is kept: asking for another replaces it, whereas MIDP keeps
		// one per MIDlet.
		if (instance == null || instance.midlet != midlet) {
			instance = new SceneManager(midlet);
		}
		return instance;
	}

	public void setScene(Scene scene) {
		current = scene;
	}

	/** The screen, as the last frame left it. */
	public Bitmap getScreen() {
		return screen;
	}

	/** One frame: the scene on screen renders into the screen, with the clip on the whole screen. */
	public void frame() {
		if (current != null) {
			current.render(new Graphics(screen));
		}
	}

	public void keyPressed(int keyCode) {
		if (current != null) {
			current.keyPressed(keyCode);
		}
	}

	public void keyReleased(int keyCode) {
		if (current != null) {
			current.keyReleased(keyCode);
		}
	}

	public void pointerPressed(int x, int y) {
		if (current != null) {
			current.pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (current != null) {
			current.pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (current != null) {
			current.pointerReleased(x, y);
		}
	}
}
