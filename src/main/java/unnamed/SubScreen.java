/*
 * Abstract base for screens that keep a GameCanvas and leave painting, pointer input and per-tick
 * updates to subclasses.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

public abstract class SubScreen {
    public GameCanvas game;

    public SubScreen(GameCanvas game) {
        this.game = game;
    }

    public abstract void paint(Graphics canvas);

    public abstract void onPointer(int x, int y);

    public abstract void update();
}
