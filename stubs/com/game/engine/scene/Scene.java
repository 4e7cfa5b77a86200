/*
 * Stand-in for the J2ME runtime's displayable (MIDP lcdui Canvas); the game's canvases extend it.
 * The host renders the scene on screen once a frame; keys arrive as MIDP key codes and the pointer in
 * 640x360 screen coordinates.
 */
package com.game.engine.scene;

import com.engine.ui.graphics.Graphics;

public abstract class Scene {
	boolean repaintPending;

	/** One frame: advance and draw into the screen. */
	protected abstract void render(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	/** Asks for a frame; the host renders one each tick anyway. */
	public final void repaint() {
		repaintPending = true;
	}

	/** Renders an asked-for frame now, if this scene is on screen and no frame is being rendered. */
	public final void serviceRepaints() {
		SceneManager display = SceneManager.instance;
		if (repaintPending && display != null && display.current == this) {
			display.frame();
		}
	}

	public int getWidth() {
		return SceneManager.WIDTH;
	}

	public int getHeight() {
		return SceneManager.HEIGHT;
	}
}
