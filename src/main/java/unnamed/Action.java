package unnamed;

/**
 * An action is run with execute and also receives game events through handle.
 */
public abstract class Action {
    public abstract void execute();

    public abstract void handle(com.game.engine.event.GameEvent event);
}
