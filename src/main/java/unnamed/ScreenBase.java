package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * Base of the world map: a screen of the game scene with a selected location, which starts at the
 * spot the map was left to (BaseScene.leaveTo).
 */
public abstract class ScreenBase {
	public GameCanvas host;
	public int selection;

	public ScreenBase(StartScreen2 host) {
		this.host = host;
		// host.battleScene must exist before the world map is built.
		selection = host.battleScene.bigMapSpot;
	}

	public abstract void release();

	public abstract void onPress(int x, int y);

	public abstract void paint(Graphics g);

	public abstract void onKeyPressed(int key);
}
