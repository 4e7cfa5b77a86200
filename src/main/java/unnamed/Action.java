/*
 * Abstract step: execute runs it, handle receives a Graphics.
 */
package unnamed;

import com.engine.ui.graphics.Graphics;

public abstract class Action {
    public abstract void execute();

    public abstract void handle(Graphics event);
}
