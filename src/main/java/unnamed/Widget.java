/*
 * Abstract base for a component bound to a GameCanvas host, declaring callbacks for release,
 * painting, press, drag, and key press and release.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

public abstract class Widget {
	public GameCanvas host;
	public Widget(GameCanvas gameCanvas) {
		host = gameCanvas;
	}
	public abstract void release();
	public abstract void onPress(int x, int y);
	public abstract void paint(Graphics g);
	public abstract void onKeyPressed(int key);
	public abstract void onDrag(int x, int y);
	public abstract void onKeyReleased(int key);
}
