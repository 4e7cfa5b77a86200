package unnamed;

import com.engine.ui.graphics.Graphics;

/**
 * The loading page shown between modes. Its owner paints it each frame until progress reaches
 * 100, then releases it.
 */
public abstract class LoadingPanel {
	public Object data;
	/**
	 * A percentage; at 100 the owner stops painting the page and releases it.
	 */
	public int progress;
	public LoadingCallback callback;

	public final void setCallback(LoadingCallback callback) {
		this.callback = callback;
	}

	public abstract void release();

	public abstract void paint(Graphics g);
}
