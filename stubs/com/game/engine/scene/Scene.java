/*
 * Stand-in for the J2ME runtime's displayable (MIDP lcdui Canvas); the game's canvases extend it.
 * The host renders the scene on screen once a frame; keys arrive as MIDP key codes and the pointer in
 * 640x360 screen coordinates.
 */
package com.game.engine.scene;

import com.engine.ui.graphics.Graphics;

public abstract class Scene {
	/** One frame: advance and draw into the screen. */
	protected abstract void render(Graphics g);

	/**
	 * No keyRepeated here, unlike MIDP's Canvas.
	 */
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

	/** After SceneManager.setScene: nothing more to do, as the host renders the scene on screen every tick. */
	public final void show() {
	}
}
