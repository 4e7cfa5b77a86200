package unnamed;

/**
 * The story layout of the field maps, run by the map scene: onEnter places the units and markers
 * of the current step when a map is set up, and onTimeout runs every frame to see whether the
 * player touched the marker that starts the step's chapter.
 */
public abstract class Scene {
	/**
	 * Called when a map is set up, before onTimeout runs for it.
	 */
	public abstract void onEnter();

	public abstract void onTimeout();
}
