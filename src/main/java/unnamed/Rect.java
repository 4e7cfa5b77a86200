package unnamed;

/**
 * A rectangle: top left corner and size.
 */
public final class Rect {
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Only the corner moves; the size stays.
	 */
	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
